/*
 * Base for JSON services. A request is sent as one form field "param" holding {"main":…,
 * "extend":…}, and the response is parsed, checked against status codes and reduced to its
 * "result" member. getParams fills the shared extend fields, then calls addParam so subclasses can
 * add their own main or extend values. onExecute gets its text from HSStringRemoteService, which
 * already rejects empty or "{}" replies.
 */
package com.hello.medical.model;

import com.hello.medical.common.Config;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.exception.AccountCanNotAccessException;
import com.hello.medical.model.exception.AccountCanNotSpeakException;
import com.hello.medical.model.exception.AccountIsNotActivateException;
import com.hello.medical.model.exception.InvalidTokenException;
import com.hello.medical.model.exception.OppositeAccountIsNotActivateException;
import com.hello.medical.model.exception.ServerInterfaceException;
import com.hello.medical.model.exception.ServerInternalException;
import com.oohla.android.common.exception.RemoteServiceException;
import com.oohla.android.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HSJSONRemoteService extends  HSStringRemoteService {

	/**
	 * resultVersion and resultStatus are set by onExecute and read through the getters after
	 * execution.
	 */
	protected int resultVersion;
	protected int resultStatus;
	protected JSONObject extendParam = new JSONObject();
	protected JSONObject mainParam = new JSONObject();
	protected JSONObject param = new JSONObject();
	
	@Override
	public Object onExecute() throws RemoteServiceException {
		String result = (String)super.onExecute();
		try {
			JSONObject json = new JSONObject(result);

			// A missing status reads as 0, which passes every check below.
			resultStatus = json.optInt("status", 0);
			resultVersion = json.optInt("resultversion", 0);

			if (resultStatus == 999) {
				throw new InvalidTokenException();
			}
			if(resultStatus == 901){
				throw new AccountCanNotAccessException();
			}
			if(resultStatus == 902){
				throw new AccountCanNotSpeakException();
			}
			if(resultStatus == 903){
				throw new AccountIsNotActivateException();
			}
			if(resultStatus == 910){
				throw new OppositeAccountIsNotActivateException();
			}
			if(resultStatus == -100){
				throw new ServerInternalException();
			}
			// Status 200 is also mapped to ServerInterfaceException; only codes outside the listed
			// ones reach the return, so 0 returns the result while 903 throws
			// AccountIsNotActivateException.
			if( resultStatus == 200) {
				
				throw new ServerInterfaceException();
			}
		
			
			// opt returns null when the result member is absent, so callers can receive null.
			return json.opt("result");
		} catch (JSONException e) {
			throw new RemoteServiceException(e);
		}
	}

	@Override
	protected Map<String, Object> getParams() {
		try {
			// extendParam is a field, so repeated calls overwrite these keys in the same object
			// rather than starting fresh.
			extendParam.put("version", Config.API_VERSION);
			extendParam.put("terminal", Config.TERMINAL_TYPE);
			
			User currentUser = NMApplicationContext.getInstance().getCurrentUser();
			if(currentUser != null) {
				extendParam.put("token", currentUser.getToken());
			}else{
				extendParam.put("token", "");
			}
			
			// Runs after the defaults, so a subclass put can replace version, terminal or token.
			addParam();

			param.put("main", mainParam);
			param.put("extend", extendParam);
		} catch (JSONException e) {
			LogUtil.error("拼写json失败",e);
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("param", param.toString());
		return params;
	}

	protected abstract void addParam() throws JSONException;

	public int getResultVersion() {
		return resultVersion;
	}
	
	public int getResultStatus() {
		return resultStatus;
	}
	
	
}
