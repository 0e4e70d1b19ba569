/*
 * Registration request whose addParam maps the account, pwd and numberStr values onto the
 * "username", "password" and "codeidentity" keys, sent to the URL_USER_REGISTER address from
 * Config.
 */
package com.hello.medical.model.register;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class RegisterRSRequestToken extends HSJSONRemoteService {

	private String account;
	private String pwd;
	private String numberStr;

	public RegisterRSRequestToken(String account,String pwd,String numberStr) {
		super();
		this.account = account;
		this.pwd = pwd;
		this.numberStr = numberStr;
	}

	
	@Override
	protected void addParam() throws JSONException {
		mainParam.put("username", account);
		mainParam.put("password", pwd);	
		mainParam.put("codeidentity", numberStr);	
		
	}

	@Override
	public String getURL() {
		return Config.URL_USER_REGISTER;
	}

}
