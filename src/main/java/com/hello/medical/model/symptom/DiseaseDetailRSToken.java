/*
 * Request for one disease's details that adds no parameters and puts the disease id in the URL
 * path instead; it extends HSJSONRemoteServiceNew, not HSJSONRemoteService.
 */
package com.hello.medical.model.symptom;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteServiceNew;

import org.json.JSONException;

public class DiseaseDetailRSToken extends HSJSONRemoteServiceNew {

	
	private String diseaseId;

	public DiseaseDetailRSToken(String diseaseId) {
		super();
		this.diseaseId = diseaseId;
	}

	@Override
	protected void addParam() throws JSONException {
	}

	@Override
	public String getURL() {
		// Example: a diseaseId of 12 gives the DISEASE_DETAIL value followed by "/12".
		return Config.DISEASE_DETAIL+"/"+diseaseId;
	}

}
