package com.hello.medical.model.user;

import android.content.Context;

import com.oohla.android.common.service.BizService;

/**
 * Updates the user's name and returns the result status.
 */
public class UserBSUpdate extends BizService {

	private Context context;
	private UserRSUpdate userRSRequestToken;

	public UserBSUpdate(Context context, String name) {
		super(context);
		this.context = context;
		userRSRequestToken = new UserRSUpdate(name);
	}

	@Override
	public Object onExecute() throws Exception {
		userRSRequestToken.syncExecute();
		int status = userRSRequestToken.getResultStatus();
		return status;
	}

}
