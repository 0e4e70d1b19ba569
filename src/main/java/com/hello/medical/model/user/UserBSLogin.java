package com.hello.medical.model.user;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.User;
import com.oohla.android.common.service.BizService;

import org.json.JSONObject;

/**
 * Logs in with account and password, then on status 100 stores the user on disk and as the current
 * user.
 */
public class UserBSLogin extends BizService {
	private Context context;
	private UserRSRequestToken userRSRequestToken;

	public UserBSLogin(Context context, String account, String pwd) {
		super(context);
		this.context = context;
		// The push registration id goes with the login as identify, tying this device to the
		// account.
		String registionId = JPushInterface.getRegistrationID(context);
		userRSRequestToken = new UserRSRequestToken(account, pwd, registionId);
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

	/**
	 * Missing fields become empty strings through optString; medical info stays unset when the
	 * response has no such object.
	 */
	private void parseToUser(JSONObject data) throws Exception {
		User mUser = new User();
		mUser.setUid(data.optString("uid"));
		mUser.setToken(data.optString("token"));
		mUser.setPass(data.optString("pass"));
		mUser.setProvince(data.optString("province"));
		mUser.setCity(data.optString("city"));
		mUser.setArea(data.optString("area"));
		mUser.setUsername(data.optString("username"));
		mUser.setNickname(data.optString("nickname"));
		mUser.setPhoto(data.optString("photo"));
		mUser.setLevel(data.optString("level"));
		mUser.setUser_type(data.optString("user_type"));
		mUser.setUser_status(data.optString("user_status"));
		mUser.setView_count(data.optString("view_count"));
		
		JSONObject medical_info = data.optJSONObject("medical_info");
		if (medical_info != null) {
			MedicalInfo mInfo = new MedicalInfo();
			mInfo.setCategory(medical_info.optString("category"));
			mInfo.setPosition(medical_info.optString("position"));
			mInfo.setOffice(medical_info.optString("office"));
			mInfo.setHospital(medical_info.optString("hospital"));
			mInfo.setIntroduce(medical_info.optString("introduce"));
			mUser.setMedical_info(mInfo);
		}

		// The user is written to disk before it becomes the current user, so a failed write leaves
		// the session unchanged.
		UserBSSave bizSave = new UserBSSave(context, mUser);
		bizSave.syncExecute();
		NMApplicationContext.getInstance().setCurrentUser(mUser);
	}
}
