/*
 * Books a doctor by running an OrderDoctorRS with the uid, time, long value and remark, returning
 * only the request's result status.
 */
package com.hello.medical.model.doctor;

import android.content.Context;

import com.oohla.android.common.service.BizService;

/*
 * 预定名医
 */
public class OrderDoctorBS extends BizService {

    private Context context;

    private OrderDoctorRS orderDoctorRS;

    public OrderDoctorBS(Context context, String uid, String time, String longStr, String remark) {
        super(context);
        this.context = context;
        orderDoctorRS = new OrderDoctorRS(uid, time, longStr, remark);
    }

    //返回更新的状态码
    public Object onExecute() throws Exception {
        // The reply body is dropped; only the status reaches the caller.
        orderDoctorRS .syncExecute();
        return orderDoctorRS .getResultStatus();
    }
}
