/*
 * Updates the user's name by running UserRSUpdate synchronously and returns only the request's
 * result status; the reply body is not read.
 */
package com.hello.medical.model.user;

import android.content.Context;

import com.oohla.android.common.service.BizService;

public class UserBSUpdate extends BizService {

	private Context context;
	private UserRSUpdate userRSUpdate;

	public UserBSUpdate(Context context, String name) {
		super(context);
		this.context = context;
		userRSUpdate = new UserRSUpdate(name);
	}

	@Override
	public Object onExecute() throws Exception {
		userRSUpdate.syncExecute();
		return userRSUpdate.getResultStatus();
	}

}
