/*
 * Remote request that puts the given item under the "item" key of its main parameters and targets
 * the GET_PAY_LOGS address from Config, and PaylogBS creates and runs it.
 */
package com.hello.medical.model.paylogs;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class PaylogRS extends HSJSONRemoteService {

	private String item;
	public PaylogRS(String item) {
		super();
		this.item = item;
	}


	@Override
	protected void addParam() throws JSONException {
		mainParam.put("item", item);		
	}

	@Override
	public String getURL() {
		return Config.GET_PAY_LOGS;
	}

}
