/*
 * Calls Config.JOIN_ACTIVE with one fixed parameter, "type" set to "2"; the constructor sets
 * nothing.
 */
package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class JoinRS extends HSJSONRemoteService {

	public JoinRS() {

	}

	@Override
	protected void addParam() throws JSONException {
		mainParam.put("type", "2");
	}

	@Override
	public String getURL() {
		return Config.JOIN_ACTIVE;
	}

}
