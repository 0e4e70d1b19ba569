/*
 * Runs the department-list request through DoctordeptRSList and, when the reported status is 100,
 * turns each element of the response's "item" array into a Doctordept holding its id and name.
 * onExecute waits for the request to finish before parseDeptList reads the result. The returned
 * list stays null when the status differs or "item" is absent.
 */
package com.hello.medical.model.doctordept;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the department list and turns its "item" array into Doctordept objects.
 */
public class DoctordeptBSList extends BizService{
	
	private Context context;
	
	private DoctordeptRSList doctordeptRSList;
	
	private List<Doctordept> doctordeptList;
	
	public DoctordeptBSList(Context context) {
		super(context);
		this.context = context;
		
		doctordeptRSList = new DoctordeptRSList();
	}
	
	@Override
	public Object onExecute() throws Exception {
		JSONObject result = (JSONObject)doctordeptRSList.syncExecute();
		
		// 100 is the server's success status
		if (doctordeptRSList.getResultStatus() == 100) {
			JSONArray itemArray= result.optJSONArray("item");
			parseDeptList(itemArray);
		}
		
		return doctordeptList;
	}
	private void parseDeptList(JSONArray  itemArray) throws Exception {
		if (itemArray!=null) {
			int size = itemArray.length();
			
			// The list is created only once the array is known to exist, so an empty array gives
			// an empty list rather than null.
			doctordeptList = new ArrayList<Doctordept>();
			for (int i = 0; i < size; i ++) {
				JSONObject itemJson = itemArray.optJSONObject(i);
				Doctordept doctordept = new Doctordept();
				
				doctordept.setId(itemJson.optInt("id"));
				doctordept.setName(itemJson.optString("name"));
				doctordeptList.add(doctordept);
				}
		}
	}

}
