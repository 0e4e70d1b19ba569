/*
 * Sends a single "username" field to Config.URL_ENROL_CHECKUSER. UserBSGetValidateCodeNew fills
 * that field with the phone number.
 */
package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class UserRSGetValidateCodeNew extends HSJSONRemoteService {

	private String userName;

	public UserRSGetValidateCodeNew(String userName) {
		this.userName = userName;
	}

	@Override
	protected void addParam() throws JSONException {
		mainParam.put("username", userName);
	}

	@Override
	public String getURL() {
		return Config.URL_ENROL_CHECKUSER;
	}

}
