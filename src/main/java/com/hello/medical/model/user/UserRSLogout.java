/*
 * Logout call to Config.URL_USER_LOGOUT that adds no parameters of its own; UserBSLogout sends it
 * on a repeating timer.
 */
package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class UserRSLogout extends HSJSONRemoteService {
	
	@Override
	protected void addParam() throws JSONException {

	}
	@Override
	protected String getURL() {
		return Config.URL_USER_LOGOUT;
	}
}
