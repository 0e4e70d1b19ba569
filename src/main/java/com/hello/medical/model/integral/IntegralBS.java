/*
 * Runs the IntegralRS request and, when its status is 100, re-parses the result's string form as a
 * JSONObject and hands it to Integral.parse. For any other status, the integral field is returned
 * unchanged, which is null unless an earlier call set it.
 */
package com.hello.medical.model.integral;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import org.json.JSONObject;

public class IntegralBS extends BizService {

    private Context context;

    private IntegralRS integralRS;

	private Integral integral;

    public IntegralBS(Context context) {
        super(context);
        this.context = context;

		integralRS = new IntegralRS();
    }
    @Override
	public Object onExecute() throws Exception {
		Object result = integralRS.syncExecute();
		// 100 is the server's success status
		if (integralRS.getResultStatus() == 100) {
			JSONObject jsonObject = new JSONObject(result.toString());
			integral = Integral.parse(jsonObject);
			
		}
		return integral;
	}
}
