/*
 * Fetches payment parameters for a points sum: onExecute runs the AlipayToken request
 * synchronously and, on status 100, parses the reply into an AlipayModel.
 */
package com.hello.medical.model.alipay;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import org.json.JSONObject;

public class AlipayBS extends BizService {

	private Context context;

	private AlipayModel model;

	private AlipayToken alipayToken;

	public AlipayBS(Context context, String sum) {
		super(context);
		this.context = context;
		alipayToken = new AlipayToken(sum);
	}


	public Object onExecute() throws Exception {
		Object result = alipayToken.syncExecute();
		if (alipayToken.getResultStatus() == 100) {
			JSONObject jsonObject = new JSONObject(result.toString());
			model = parseToModel(jsonObject);
		}
		// A status other than 100 returns null, or the model kept from an earlier successful call
		// on this instance.
		return model;
	}

	/*
	 * 说明：
	 * 该JSONObject是返回的json串
	 */
	private AlipayModel parseToModel(JSONObject jsonObject) throws Exception {

		AlipayModel model = new AlipayModel();
		model.setOrderid(jsonObject.optString("orderid"));
		// The pay_params key fills paystr, not pay_str.
		model.setPaystr(jsonObject.optString("pay_params"));
		model.setPay_str(jsonObject.optString("pay_str"));

		return model;
	}
}
