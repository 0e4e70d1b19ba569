/*
 * Runs JoinRS synchronously and returns its result status. It takes no user input, since JoinRS
 * fixes its only parameter.
 */
package com.hello.medical.model.user;

import android.content.Context;

import com.oohla.android.common.service.BizService;

public class JoinBS extends BizService {

	private Context context;
	private JoinRS joinRS;

	public JoinBS(Context context) {
		super(context);
		this.context = context;
		joinRS = new JoinRS();
	}

	@Override
	public Object onExecute() throws Exception {
		joinRS.syncExecute();
		return joinRS.getResultStatus();
	}

}
