/*
 * Fetches a video list by uid and item. onExecute runs MyVideoRS, and it parses the response text
 * into Video objects through Video.parse only when the request's status is 100.
 */
package com.hello.medical.model.myVideo;

import android.content.Context;

import com.hello.medical.model.doctordept.Video;
import com.oohla.android.common.service.BizService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyVideoBS  extends BizService {

	/**
	 * Starts as an empty list, so any status other than 100 returns an empty list rather than
	 * null.
	 */
	private List<Video> myVideoList = new ArrayList<Video>();
	private Context context;
	private MyVideoRS myVideoRS;

	public MyVideoBS(Context context,String uid,String item) {
		super(context);
		this.context = context;
		myVideoRS = new MyVideoRS(uid,item);
	}

	@Override
	public Object onExecute() throws Exception {		
		
		Object result = myVideoRS.syncExecute();
		
		if (myVideoRS.getResultStatus() == 100) {
			JSONObject jsonObject = new JSONObject(result.toString());
			myVideoList = Video.parse(jsonObject);
		
		}
		return myVideoList;
	}	
}
