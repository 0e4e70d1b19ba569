/*
 * Binds a phone number to the account by running BindPhoneRS synchronously with the number and
 * code, then returns only the server's result status.
 */
package com.hello.medical.model.user;

import android.content.Context;

import com.oohla.android.common.service.BizService;

public class BindPhoneBS extends BizService {

	private Context context;
	private BindPhoneRS bindPhoneRS;

	public BindPhoneBS(Context context, String phoneNumber, String code) {
		super(context);
		this.context = context;
		bindPhoneRS = new BindPhoneRS(phoneNumber, code);
	}

	@Override
	public Object onExecute() throws Exception {
		bindPhoneRS.syncExecute();
		return bindPhoneRS.getResultStatus();
	}

}
