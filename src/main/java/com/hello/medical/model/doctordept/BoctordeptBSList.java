package com.hello.medical.model.doctordept;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the department list and turns its "item" array into Boctordept objects.
 */
public class BoctordeptBSList extends BizService{
	
	private Context context;
	
	private BoctordeptRSList boctordeptRSList;
	
	private List<Boctordept> boctordeptList;
	
	public BoctordeptBSList(Context context) {
		super(context);
		this.context = context;
		
		boctordeptRSList = new BoctordeptRSList();
	}
	
	@Override
	public Object onExecute() throws Exception {
		JSONObject result = (JSONObject)boctordeptRSList.syncExecute();
		
		// 100 is the server's success status
		if (boctordeptRSList.getResultStatus() == 100) {
			JSONArray itemArray= result.optJSONArray("item");
			parseToUser(itemArray);
		}
		
		// Returns null when the status is not 100 or the response has no "item" array, and an
		// empty list for an empty array.
		return boctordeptList;
	}
	private void parseToUser(JSONArray  itemArray) throws Exception {
		if (itemArray!=null) {
			int size = itemArray.length();
			
			// The list is created only once an array is present, so a missing array leaves the
			// result null.
			boctordeptList = new ArrayList<Boctordept>();
			for (int i = 0; i < size; i ++) {
				JSONObject itemJson = itemArray.optJSONObject(i);
				Boctordept boctordept = new Boctordept();
				
				boctordept.setId(itemJson.optInt("id"));
				boctordept.setName(itemJson.optString("name"));
				boctordeptList.add(boctordept);
				}
		}
	}

}
