/*
 * Posts the phone number and code under "phonenumber" and "code" to Config.UPDATE_PHONENUMBER,
 * holding no state beyond the two constructor values.
 */
package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class BindPhoneRS extends HSJSONRemoteService {
	
	private String phoneNumber;
	private String code;

	public BindPhoneRS(String phoneNumber, String code) {
		this.phoneNumber = phoneNumber;
		this.code = code;
	}

	@Override
	protected void addParam() throws JSONException {
		mainParam.put("phonenumber", phoneNumber);
		mainParam.put("code", code);
	}

	@Override
	public String getURL() {
		return Config.UPDATE_PHONENUMBER;
	}

}
