/*
 * Request for the symptom tree at the URL_ALL_TREE address from Config; addParam adds nothing, and
 * SymptomTreeBS runs it.
 */
package com.hello.medical.model.symptom;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteServiceNew;

import org.json.JSONException;

public class SymptomTreeRSToken extends HSJSONRemoteServiceNew {

	@Override
	protected void addParam() throws JSONException {
		
	}

	@Override
	public String getURL() {
		return Config.URL_ALL_TREE;
	}

}
