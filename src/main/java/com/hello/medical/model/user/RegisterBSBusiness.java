/*
 * Registers an account through RegisterRSBusiness, passing the credentials, numberStr, an image
 * path and a type. It returns a User that holds only the new uid.
 */
package com.hello.medical.model.user;

import android.content.Context;

import com.hello.medical.model.User;
import com.oohla.android.common.service.BizService;

import org.json.JSONObject;

public class RegisterBSBusiness extends BizService {

	private Context context;
	private RegisterRSBusiness registerRS;

	public RegisterBSBusiness(Context context, String account, String pwd, String numberStr, String path, String type) {
		super(context);
		this.context = context;
		registerRS = new RegisterRSBusiness(account, pwd, numberStr, path, type);
	}

	@Override
	public Object onExecute() throws Exception {
		User user = new User();
		Object result = registerRS.syncExecute();
		// On any status other than 100, the returned User has no uid set, so callers read
		// getStatus to tell success from failure.
		if (registerRS.getResultStatus() == 100) {
			JSONObject data = new JSONObject(result.toString());
			user.setUid(data.optString("uid"));
		} 
		return user;
	}
	public int getStatus() {
		return registerRS.getResultStatus();
	}
}
