/*
 * Base for services whose reply is read as an InputStream rather than as text. Parameters are
 * built like those of the JSON services but without a token. They are encoded with DescPassUtils
 * before sending unless setEncoded(false) is called. getParams is final, so subclasses shape
 * requests only through addParam and the two JSON sections.
 */
package com.hello.medical.model;

import com.hello.medical.common.Config;
import com.hello.medical.util.DescPassUtils;
import com.oohla.android.common.exception.RemoteServiceException;
import com.oohla.android.common.service.StreamRemoteService;
import com.oohla.android.utils.LogUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HSStreamRemoteService extends StreamRemoteService {

	/**
	 * Encoding is on by default here, unlike HSStringRemoteService.
	 */
	private boolean isEncoded = true;
	private boolean isDecoded = false;
	
	protected JSONObject extendParam = new JSONObject();
	protected JSONObject mainParam = new JSONObject();
	
	@Override
	public Object onExecute() throws RemoteServiceException {
        LogUtil.debug("Request url " + postUrl + " param " + params);

        if(isEncoded){
        	encodeParams(params);
        }

        LogUtil.debug("Request url " + postUrl + " encoded param " + params);
        
        // The stream is returned as is; onExecute does not apply decodeResult.
        InputStream result = (InputStream)super.onExecute();
        
		return result;
	}

	@Override
	protected final Map<String, Object> getParams() {
		JSONObject param = new JSONObject();
		
		try {
			extendParam.put("version", Config.API_VERSION);
			extendParam.put("terminal", Config.TERMINAL_TYPE);
			addParam();
			
			param.put("main", mainParam);
			param.put("extend", extendParam);
		} catch (JSONException e) {
			LogUtil.error("\u93b7\u714e\u5553json\u6fb6\u8fab\u89e6",e);
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("param", param.toString());
		return params;
	}
	
	protected abstract void addParam() throws JSONException;

	public boolean isEncoded() {
		return isEncoded;
	}

	public void setEncoded(boolean isEncoded) {
		this.isEncoded = isEncoded;
	}

	public boolean isDecoded() {
		return isDecoded;
	}

	public void setDecoded(boolean isDecoded) {
		this.isDecoded = isDecoded;
	}
	
	protected void encodeParams(Map<String, Object> params){
		// Replaces the "param" entry in place, so the given map is changed; it must already hold a
		// String under "param".
		String param = (String)params.get("param");
		
		param = DescPassUtils.encode(param);
		params.put("param", param);
	}
	
	/**
	 * Returns its input unchanged unless a subclass overrides it.
	 */
	protected InputStream decodeResult(InputStream result){
		return result;
	}
}
