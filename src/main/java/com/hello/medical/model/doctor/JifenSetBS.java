/*
 * Saves a doctor's two jifen rule values by running a JifenSetRS request and handing back only its
 * result status.
 */
package com.hello.medical.model.doctor;

import android.content.Context;

import com.oohla.android.common.service.BizService;

/*
 * 名医设置积分
 */
public class JifenSetBS extends BizService {

    private Context context;

    private JifenSetRS jifenSetRS;

    public JifenSetBS(Context context, String jifen_rule1, String jifen_rule2) {
        super(context);
        this.context = context;
        jifenSetRS = new JifenSetRS(jifen_rule1,jifen_rule2);
    }

    //返回更新的状态码
    public Object onExecute() throws Exception {
        // The reply body is discarded; callers see just the status from the next line.
        jifenSetRS .syncExecute();
        return jifenSetRS .getResultStatus();
    }
}
