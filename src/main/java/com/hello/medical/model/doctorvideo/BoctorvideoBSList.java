package com.hello.medical.model.doctorvideo;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches the video groups for the given cid, item and type and parses them with
 * Boctorvideo.parse.
 */
public class BoctorvideoBSList extends BizService{
	
	private Context context;
	
	private BoctorvideoRSList boctorvideoRSList;
	
	/**
	 * Starts empty, so a status other than 100 returns an empty list rather than null.
	 */
	private List<Boctorvideo> boctorvideoList = new ArrayList<Boctorvideo>();
	
	public BoctorvideoBSList(Context context,String cid,String item,String type) {
		super(context);
		this.context = context;
		
		boctorvideoRSList = new BoctorvideoRSList(cid,item,type);
	}
	
	@Override
	public Object onExecute() throws Exception {
		Object result = boctorvideoRSList.syncExecute();
		
		// 100 is the server's success status
		if (boctorvideoRSList.getResultStatus() == 100) {
			// Re-parsed from the string form of the result, whatever object type syncExecute
			// returns.
			JSONObject jsonObject = new JSONObject(result.toString());
			boctorvideoList = Boctorvideo.parse(jsonObject);
		}
		return boctorvideoList;
	}

}
