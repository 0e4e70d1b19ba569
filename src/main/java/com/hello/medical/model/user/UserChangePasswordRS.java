/*
 * Password request that posts six fields to Config.URL_RESET_PASSWORD. UserBSChangePassword builds
 * it, and its status is compared with that class's constants.
 */
package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class UserChangePasswordRS extends HSJSONRemoteService {

	private String type;
	private String userId;
	private String oldPassword;
	private String newPassword;
	private String username;
	private String validatecode;

	/**
	 * Unlike UserBSChangePassword's constructor, this one takes type first; arguments are stored
	 * without checks.
	 */
	public UserChangePasswordRS(String type, String userID, String oldPassword, String newPassword, String username, String validatecode) {
		this.userId = userID;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.type = type;
		this.username = username;
		this.validatecode = validatecode;
	}

	@Override
	protected void addParam() throws JSONException {
		// All six keys are put on every request, whatever the type; userID goes out as "userid".
		mainParam.put("type", type);
		mainParam.put("userid", userId);
		mainParam.put("username", username);
		mainParam.put("validatecode", validatecode);
		mainParam.put("oldpassword", oldPassword);
		mainParam.put("newpassword", newPassword);
	}

	@Override
	protected String getURL() {
		return Config.URL_RESET_PASSWORD;
	}

}
