/*
 * Signs a user in with UserRSRequestToken and, on status 100, turns the reply into a User, saves
 * it with UserBSSave and makes it the current user; the status is returned either way. Setting the
 * current user also stops any logout retry timer from UserBSLogout, whose task cancels once a
 * current user exists.
 */
package com.hello.medical.model.user;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.oohla.android.common.service.BizService;

import org.json.JSONObject;

public class UserBSLogin extends BizService {
	private Context context;
	private UserRSRequestToken userRSRequestToken;

	public UserBSLogin(Context context, String account, String pwd) {
		super(context);
		this.context = context;
		String registrationId = JPushInterface.getRegistrationID(context);
		userRSRequestToken = new UserRSRequestToken(account, pwd, registrationId);
	}

	@Override
	public Object onExecute() throws Exception {
		Object result = userRSRequestToken.syncExecute();
		int status = userRSRequestToken.getResultStatus();
		if (status == 100) {
			JSONObject data = new JSONObject(result.toString());
			parseToUser(data);
		} 
		return status;
	}

	private void parseToUser(JSONObject data) throws Exception {
		User user = new User();
		// optString gives "" for any missing key, so absent fields become empty strings, not null.
		user.setUid(data.optString("uid"));
		user.setToken(data.optString("token"));
		user.setPass(data.optString("pass"));
		user.setProvince(data.optString("province"));
		user.setCity(data.optString("city"));
		user.setArea(data.optString("area"));
		user.setUsername(data.optString("username"));
		user.setNickname(data.optString("nickname"));
		user.setPhoto(data.optString("photo"));
		user.setLevel(data.optString("level"));
		user.setUser_type(data.optString("user_type"));
		user.setUser_status(data.optString("user_status"));
		user.setView_count(data.optString("view_count"));
		
		// medical_info is optional: when it is absent or not an object, optJSONObject returns null
		// and the User keeps no MedicalInfo.
		JSONObject medicalInfoJson = data.optJSONObject("medical_info");
		if (medicalInfoJson != null) {
			MedicalInfo medicalInfo = new MedicalInfo();
			medicalInfo.setCategory(medicalInfoJson.optString("category"));
			medicalInfo.setPosition(medicalInfoJson.optString("position"));
			medicalInfo.setOffice(medicalInfoJson.optString("office"));
			medicalInfo.setHospital(medicalInfoJson.optString("hospital"));
			medicalInfo.setIntroduce(medicalInfoJson.optString("introduce"));
			user.setMedical_info(medicalInfo);
		}

		// The User is saved before it becomes current, so if the write throws, the exception
		// leaves onExecute and the current user stays unchanged.
		UserBSSave bizSave = new UserBSSave(context, user);
		bizSave.syncExecute();
		NMApplicationContext.getInstance().setCurrentUser(user);
	}
}
