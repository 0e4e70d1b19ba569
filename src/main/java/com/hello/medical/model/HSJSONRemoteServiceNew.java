/*
 * JSON base for endpoints that reply with a boolean success flag: onExecute throws
 * ServerInterfaceException unless "success" is true, and otherwise returns the whole response text
 * rather than a result member. Requests are built as in HSJSONRemoteService, with version,
 * terminal and token in extend, then addParam, and everything is sent as one "param" field.
 */
package com.hello.medical.model;

import com.hello.medical.common.Config;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.exception.ServerInterfaceException;
import com.oohla.android.common.exception.RemoteServiceException;
import com.oohla.android.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HSJSONRemoteServiceNew extends  HSStringRemoteService {

	protected int resultVersion;
	/**
	 * onExecute in this class does not assign resultStatus or resultVersion.
	 */
	protected int resultStatus;
	protected Boolean isSuccess;
	protected JSONObject extendParam = new JSONObject();
	protected JSONObject mainParam = new JSONObject();
	protected JSONObject param = new JSONObject();
	
	@Override
	public Object onExecute() throws RemoteServiceException {
		String result = (String)super.onExecute();
		try {
			JSONObject json = new JSONObject(result);
			// optBoolean gives false when success is missing or not boolean, so such replies also
			// throw.
			isSuccess =	json.optBoolean("success");
			if(!isSuccess){
				throw new ServerInterfaceException();
			}			
		
			// Returns the raw string, which subclasses or callers parse themselves.
			return result;
		} catch (JSONException e) {
			throw new RemoteServiceException(e);
		}
	}

	@Override
	protected Map<String, Object> getParams() {
		try {
			extendParam.put("version", Config.API_VERSION);
			extendParam.put("terminal", Config.TERMINAL_TYPE);
			
			User currentUser = NMApplicationContext.getInstance().getCurrentUser();
			if(currentUser != null) {
				extendParam.put("token", currentUser.getToken());
			}else{
				extendParam.put("token", "");
			}
			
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
