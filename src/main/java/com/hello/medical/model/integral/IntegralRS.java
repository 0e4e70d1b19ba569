/*
 * Describes the request to Config.GET_JIFEN_INFO; it adds nothing to mainParam.
 */
package com.hello.medical.model.integral;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class IntegralRS extends HSJSONRemoteService {

	@Override
	protected void addParam() throws JSONException {
	}
	
	@Override
	public String getURL() {
		return Config.GET_JIFEN_INFO;
	}

}
