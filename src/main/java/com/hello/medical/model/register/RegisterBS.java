/*
 * Registers an account by running RegisterRSRequestToken, and it returns a User whose uid is read
 * from the response only when the status is 100.
 */
package com.hello.medical.model.register;

import android.content.Context;

import com.hello.medical.model.User;
import com.oohla.android.common.service.BizService;

import org.json.JSONObject;

public class RegisterBS extends BizService {

	private Context context;
	private RegisterRSRequestToken registerRS;

	public RegisterBS(Context context,String account,String pwd,String numberStr) {
		super(context);
		this.context = context;
		registerRS = new RegisterRSRequestToken(account,pwd,numberStr);
	}

	@Override
	public Object onExecute() throws Exception {		
		
		// The User is created before the request, so a status other than 100 still returns a User,
		// just without a uid.
		User user = new User();
		Object result = registerRS.syncExecute();
		
		if (registerRS.getResultStatus() == 100) {
			JSONObject jsonObject = new JSONObject(result.toString());
			String uid = jsonObject.optString("uid");
			user.setUid(uid);
			return user;
		}
		return user;
	}
	
	/**
	 * Read this after onExecute, so the status comes from the completed registration request.
	 */
	public int getStatus(){
		return registerRS.getResultStatus();
	}

	
}
