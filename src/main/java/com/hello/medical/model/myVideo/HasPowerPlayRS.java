/*
 * Remote request that puts the given id under the "id" key of its inherited main parameters and
 * targets the HAS_POWER_PLAY address from Config.
 */
package com.hello.medical.model.myVideo;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class HasPowerPlayRS extends HSJSONRemoteService {

	private String id;
	private String item;
	public HasPowerPlayRS(String id) {
		super();
		this.id = id;
	}


	@Override
	protected void addParam() throws JSONException {
		mainParam.put("id", id);
		
	}

	@Override
	public String getURL() {
		return Config.HAS_POWER_PLAY;
	}

}
