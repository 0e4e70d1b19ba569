/*
 * Sends a single "name" field to Config.UPDATE_USERINFO. UserBSUpdate creates this request and
 * returns its result status.
 */
package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class UserRSUpdate extends HSJSONRemoteService {
	
	private String name;

	public UserRSUpdate(String name) {
		this.name = name;
	}

	@Override
	protected void addParam() throws JSONException {
		mainParam.put("name", name);
	}

	@Override
	public String getURL() {
		return Config.UPDATE_USERINFO;
	}

}
