/*
 * Sends the uid under "uid" to Config.GET_DOCTOR_VIEWCOUNT. GetViewCountBS builds this request and
 * parses its reply.
 */
package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class GetViewCountRS extends HSJSONRemoteService {
	
	private String uid;

	public GetViewCountRS(String uid) {
		this.uid = uid;
	}

	@Override
	protected void addParam() throws JSONException {
		mainParam.put("uid", uid);
	}

	@Override
	public String getURL() {
		return Config.GET_DOCTOR_VIEWCOUNT;
	}

}
