/*
 * Updates a booking order's status and reply by running an UpdateOrderStatusRS with the id, status
 * and reply, then returning its result status.
 */
package com.hello.medical.model.doctor;

import android.content.Context;

import com.oohla.android.common.service.BizService;

/*
 * 更新订单状态
 */
public class UpdateOrderStatusBS extends BizService {

    private Context context;

    private UpdateOrderStatusRS updateOrderStatusRS;

    public UpdateOrderStatusBS(Context context, String id, String status,String reply) {
        super(context);
        this.context = context;
        updateOrderStatusRS = new UpdateOrderStatusRS(id, status,reply);
    }

    //返回更新的状态码
    public Object onExecute() throws Exception {

        // The reply body is ignored; the caller checks the status only.
        updateOrderStatusRS.syncExecute();
        return updateOrderStatusRS.getResultStatus();
    }
}
