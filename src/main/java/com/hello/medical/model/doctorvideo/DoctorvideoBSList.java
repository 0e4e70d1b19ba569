package com.hello.medical.model.doctorvideo;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches the video groups for the given cid, item and type and parses them with
 * Doctorvideo.parse.
 */
public class DoctorvideoBSList extends BizService{
	
	private Context context;
	
	private DoctorvideoRSList doctorvideoRSList;
	
	/**
	 * Starts empty, so a status other than 100 returns an empty list rather than null.
	 */
	private List<Doctorvideo> doctorvideoList = new ArrayList<Doctorvideo>();
	
	public DoctorvideoBSList(Context context,String cid,String item,String type) {
		super(context);
		this.context = context;
		
		// Parameters are fixed at construction; running again sends the same cid, item and type.
		doctorvideoRSList = new DoctorvideoRSList(cid,item,type);
	}
	
	@Override
	public Object onExecute() throws Exception {
		Object result = doctorvideoRSList.syncExecute();
		
		// 100 is the server's success status
		if (doctorvideoRSList.getResultStatus() == 100) {
			// Re-parsed from the string form of the result, whatever object type syncExecute
			// returns.
			JSONObject jsonObject = new JSONObject(result.toString());
			// Doctorvideo.parse never returns null, so the result stays non-null.
			doctorvideoList = Doctorvideo.parse(jsonObject);
		}
		return doctorvideoList;
	}

}
