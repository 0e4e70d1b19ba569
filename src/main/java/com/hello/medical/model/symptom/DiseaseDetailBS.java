/*
 * Fetches one disease's details by id. onExecute runs DiseaseDetailRSToken, and when a response
 * comes back, parse turns its "data" object into a DiseaseDetailModel that is stored in the model
 * field and returned.
 */
package com.hello.medical.model.symptom;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import org.json.JSONObject;

public class DiseaseDetailBS extends BizService {

	private Context context;
	private DiseaseDetailRSToken diseaseDetailRS;
	/**
	 * Stays null until parse runs, so a null response makes onExecute return null.
	 */
	private DiseaseDetailModel model;

	public DiseaseDetailBS(Context context,String diseaseId) {
		super(context);
		this.context = context;
		diseaseDetailRS = new DiseaseDetailRSToken(diseaseId);
	}

	@Override
	public Object onExecute() throws Exception {		
		
		Object result = diseaseDetailRS.syncExecute();
		// The status is ignored; parsing depends only on a non-null result.
		if (result!=null) {
			JSONObject jsonObject = new JSONObject(result.toString());
			parse(jsonObject);
			
		}
		return model;
	}
	
	/**
	 * When a key is missing from "data", each text field falls back to an empty string and the id
	 * falls back to 0.
	 */
	private void parse(JSONObject jsonObject){
		JSONObject object  = jsonObject.optJSONObject("data");
		model  = new DiseaseDetailModel();
		
		model.setId(object.optInt("id"));
		model.setComplication(object.optString("complication"));
		model.setInspect(object.optString("inspect"));
		model.setIntroduce(object.optString("introduce"));
		model.setSymptom(object.optString("symptom"));
		model.setTreatment(object.optString("treatment"));
		
	}

	
}
