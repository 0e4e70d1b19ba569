/*
 * Request that posts the sum as the jifen parameter to Config.PAY_JIFEN; AlipayBS runs it and
 * checks its result status.
 */
package com.hello.medical.model.alipay;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class AlipayToken extends HSJSONRemoteService {

	private String sum;

	public AlipayToken(String sum) {
		this.sum =sum;
	}
	
	@Override
	protected void addParam() throws JSONException {
		mainParam.put("jifen", sum);
	}


	public String getURL() {
		return Config.PAY_JIFEN;
	}
}
