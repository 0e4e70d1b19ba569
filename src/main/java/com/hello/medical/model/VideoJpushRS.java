/*
 * Sends the target user id as "touser" in the main section to Config.VIDEO_JPUSH, and inherits its
 * status handling from HSJSONRemoteService.
 */
package com.hello.medical.model;

import com.hello.medical.common.Config;

import org.json.JSONException;

public class VideoJpushRS extends HSJSONRemoteService {
	private String touser;
	
	public VideoJpushRS(String touser) {
		this.touser = touser;
	}

	@Override
	protected void addParam() throws JSONException {
		mainParam.put("touser", touser);
	}

	@Override
	public String getURL() {
		return Config.VIDEO_JPUSH;
	}

}
