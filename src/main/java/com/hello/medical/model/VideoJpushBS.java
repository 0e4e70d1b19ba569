/*
 * Wraps VideoJpushRS in a BizService: it runs the push request for the given touser synchronously
 * and returns the request's status code.
 */
package com.hello.medical.model;

import android.content.Context;

import com.oohla.android.common.service.BizService;

public class VideoJpushBS extends BizService {

	private Context context;
	private VideoJpushRS videoJpushRS;
	
	public VideoJpushBS(Context context,String touser) {
		super(context);
		this.context = context;
		videoJpushRS = new VideoJpushRS(touser);
	}

	@Override
	public Object onExecute() throws Exception {
		videoJpushRS.syncExecute();
		// Status codes that HSJSONRemoteService maps to exceptions surface as exceptions, not as a
		// returned status.
		return videoJpushRS.getResultStatus();
	}

}
