/*
 * Loads the flat symptom list. onExecute runs SymptomRSToken, and when a response arrives,
 * parseToSymptom turns each element of its "data" array into a Symptom with id, code, name and
 * leaf.
 */
package com.hello.medical.model.symptom;

import android.content.Context;

import com.hello.medical.model.Symptom;
import com.oohla.android.common.service.BizService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SymptomBS extends BizService {

	private Context context;
	private SymptomRSToken symptomRS;
	
	/**
	 * Stays null after a null response, because only parseToSymptom assigns it.
	 */
	private List<Symptom> symptomList; 

	public SymptomBS(Context context) {
		super(context);
		this.context = context;
		symptomRS = new SymptomRSToken();
	}

	@Override
	public Object onExecute() throws Exception {		
		
		Object result = symptomRS.syncExecute();
		if (result!=null) {
			JSONObject jsonObject = new JSONObject(result.toString());
			parseToSymptom(jsonObject);
		}
		return symptomList;
	}
	
	
	private void parseToSymptom(JSONObject jsonObject) {
		
		// A new list is made on each parse, so a later run replaces earlier results rather than
		// adding to them.
		symptomList = new ArrayList<Symptom>();
		JSONArray itemArray = jsonObject.optJSONArray("data");
		int size = itemArray.length();
		for (int i = 0; i < size; i++) {
			Symptom sy = new Symptom();
			JSONObject item = itemArray.optJSONObject(i);
			sy.setId(item.optInt("id"));
			sy.setCode(item.optString("code"));
			sy.setName(item.optString("name"));
			// leaf counts as true when the key is absent, while a missing id gives 0 and missing
			// text gives an empty string.
			sy.setLeaf(item.optBoolean("leaf", true));
			symptomList.add(sy);
		}
	}
}
