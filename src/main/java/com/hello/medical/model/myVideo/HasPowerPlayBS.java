/*
 * Runs the id-based remote check when executed and returns that request's result status as the
 * result, without parsing any response body.
 */
package com.hello.medical.model.myVideo;

import android.content.Context;

import com.oohla.android.common.service.BizService;

public class HasPowerPlayBS extends BizService {

	
	private Context context;
	private HasPowerPlayRS hasPowerPlayRS;

	public HasPowerPlayBS(Context context,String id) {
		super(context);
		this.context = context;
		hasPowerPlayRS = new HasPowerPlayRS(id);
	}

	@Override
	public Object onExecute() throws Exception {		
		
		hasPowerPlayRS.syncExecute();
		return hasPowerPlayRS.getResultStatus();
		
	}	
}
