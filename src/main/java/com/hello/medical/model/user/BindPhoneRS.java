package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class BindPhoneRS extends HSJSONRemoteService {
	
	private String account;
	private String numberStr;

	public BindPhoneRS(String account, String numberStr) {
		this.account = account;
		this.numberStr = numberStr;
	}

	@Override
	protected void addParam() throws JSONException {
		// The account is sent as the phone number and numberStr as the code.
		mainParam.put("phonenumber", account);
		mainParam.put("code", numberStr);
	}

	@Override
	public String getURL() {
		return Config.UPDATE_PHONENUMBER;
	}

}
