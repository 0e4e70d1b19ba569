/*
 * Describes the feedback request to Config.SUGGEST. The suggestion text and phone number given at
 * construction are written into mainParam under "suggest" and "phone" when addParam runs.
 */
package com.hello.medical.model.feedback;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class FeedbackRS extends HSJSONRemoteService{

	private String suggest;
	private String phone;
	
	
	public FeedbackRS(String suggest, String phone) {
		super();
		this.suggest = suggest;
		this.phone = phone;
	}

	@Override
	protected void addParam() throws JSONException {
		mainParam.put("suggest", suggest);
		mainParam.put("phone", phone);
	}

	@Override
	protected String getURL() {
		return Config.SUGGEST;
	}
	
	
}
