/*
 * Sends a suggestion and phone number through FeedbackRS and returns the request's result status
 * as a boxed Integer. No response body is read, so callers must judge success from that status
 * alone.
 */
package com.hello.medical.model.feedback;

import android.content.Context;

import com.oohla.android.common.service.BizService;

public class FeedbackBS extends BizService{
	
	private Context context;
	
	private FeedbackRS feedbackRS;
	
	
	
	public FeedbackBS(Context context,String suggest,String phone) {
		super(context);
		this.context = context;
		
		feedbackRS = new FeedbackRS(suggest,phone);
	}
	
	@Override
	public Object onExecute() throws Exception {
		feedbackRS.syncExecute();
		
		int status = feedbackRS.getResultStatus();
		return status;
	}

}
