/*
 * Login request that posts the account, password and a push registration ID to
 * Config.URL_LOGIN_USER. UserBSLogin builds it and parses the reply.
 */
package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class UserRSRequestToken extends HSJSONRemoteService {
	
	private String account;
	private String pwd;
	private String registrationId;

	public UserRSRequestToken(String account, String pwd, String registrationId) {
		this.account = account;
		this.pwd = pwd;
		this.registrationId = registrationId;
	}

	@Override
	protected void addParam() throws JSONException {
		mainParam.put("username", account);
		mainParam.put("password", pwd);
		// UserBSLogin fills registrationId from JPushInterface.getRegistrationID.
		mainParam.put("identify", registrationId);
	}

	@Override
	public String getURL() {
		return Config.URL_LOGIN_USER;
	}

}
