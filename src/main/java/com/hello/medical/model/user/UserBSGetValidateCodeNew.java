/*
 * Requests a validation code for a phone number through UserRSGetValidateCodeNew and returns only
 * that request's result status.
 */
package com.hello.medical.model.user;

import android.content.Context;

import com.oohla.android.common.service.BizService;

public class UserBSGetValidateCodeNew extends BizService {
	private UserRSGetValidateCodeNew getter;

	public UserBSGetValidateCodeNew(Context context, String phoneNumber) {
		super(context);
		getter = new UserRSGetValidateCodeNew(phoneNumber);
		// The flag is set before syncExecute, so it applies to this request; setDecoded is
		// inherited, as UserRSGetValidateCodeNew does not declare it.
		getter.setDecoded(false);
	}

	@Override
	protected Object onExecute() throws Exception {
		getter.syncExecute();
		return getter.getResultStatus();
	}
}
