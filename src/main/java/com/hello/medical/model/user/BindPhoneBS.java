package com.hello.medical.model.user;

import android.content.Context;

import com.oohla.android.common.service.BizService;

/**
 * Binds a phone number to the account and returns the raw result status.
 */
public class BindPhoneBS extends BizService {

	private Context context;
	private BindPhoneRS userRSRequestToken;

	public BindPhoneBS(Context context, String account, String numberStr) {
		super(context);
		this.context = context;
		userRSRequestToken = new BindPhoneRS(account, numberStr);
	}

	@Override
	public Object onExecute() throws Exception {
		userRSRequestToken.syncExecute();
		int status = userRSRequestToken.getResultStatus();
		return status;
	}

}
