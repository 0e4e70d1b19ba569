/*
 * Changes or resets a password through UserChangePasswordRS and returns the raw result status,
 * which callers compare against the constants declared here.
 */
package com.hello.medical.model.user;

import android.content.Context;

import com.hello.medical.common.Config;
import com.oohla.android.common.service.BizService;
import com.oohla.android.utils.LogUtil;

public class UserBSChangePassword extends BizService {

	/**
	 * Status values to compare with the result of onExecute.
	 */
	public static final int SUCCESS = 100;
	public static final int FAILED = 200;

	public static final int EXPIRE_VALIDATE_CODE = 302;
	public static final int INVALID_NEW_PASSWORD = 207;
	public static final int INVALID_PASSWORD = 203;

	UserChangePasswordRS changePasswordRS;

	public UserBSChangePassword(Context context, String id, String oldPassword, String newPassword, String type, String username, String validatecode) {
		super(context);
		// The argument order differs: type is fifth here but first in UserChangePasswordRS, so
		// keep the two in step when editing either signature.
		changePasswordRS = new UserChangePasswordRS(type, id, oldPassword, newPassword, username, validatecode);
		LogUtil.debug("UserChangePasswordRS : url = " + Config.URL_RESET_PASSWORD);
	}

	@Override
	protected Object onExecute() throws Exception {
		changePasswordRS.syncExecute();
		return changePasswordRS.getResultStatus();
	}

}
