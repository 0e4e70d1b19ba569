/*
 * Base for text replies. onExecute optionally encodes the "param" field, delegates the HTTP call
 * to StringRemoteService, rejects empty replies, and optionally decodes the text with
 * DescPassUtils. Encoding is off by default, and decoding happens only when isDecoded and
 * needDecode are both true.
 */
package com.hello.medical.model;

import com.hello.medical.util.DescPassUtils;
import com.oohla.android.common.exception.RemoteDataEmptyException;
import com.oohla.android.common.exception.RemoteServiceException;
import com.oohla.android.common.service.StringRemoteService;
import com.oohla.android.utils.HttpClientUtil;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.StringUtil;

import java.util.Map;

public abstract class HSStringRemoteService extends StringRemoteService {
	private boolean isEncoded = false;
	private boolean isDecoded = false;
	/**
	 * Defaults to true, so setDecoded(true) alone turns decoding on, and setNeedDecode(false)
	 * turns it back off for this service.
	 */
	private boolean needDecode = true;
	
	@Override
	protected HttpClientUtil.HttpClientPostCallbackHandler getPostCallbackHandler() {
		return super.getPostCallbackHandler();
	}

	@Override
	public Object onExecute() throws RemoteServiceException {
        LogUtil.debug("Request url " + postUrl + " param " + params);
        Map<String, Object> origParams = params;
        
        if(isEncoded){
        	encodeParams(params);
        }
        
		String result = (String)super.onExecute();

		// A null, empty or literal "{}" reply raises RemoteDataEmptyException before any decoding;
		// "{ }" with a space passes this check.
		if(StringUtil.isNullOrEmpty(result) || result.equals("{}")){
			throw new RemoteDataEmptyException("Remote result is empty");
		}

        LogUtil.debug("Request url: " + postUrl + ", needDecode " + needDecode + ", encoded param " + params + ", encoded result " + result);
        
        // With the default isDecoded false, the reply text is returned unchanged.
        if(isDecoded && needDecode){
        	result = decodeResult(result);
        }

        LogUtil.debug("Request url " + postUrl + ", origParam " + origParams + ", result " + result);
        
		return result;
	}

	public boolean isNeedDecode() {
		return needDecode;
	}

	public void setNeedDecode(boolean needDecode) {
		this.needDecode = needDecode;
	}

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
	
	/**
	 * Replaces the "param" entry in place, so the params map itself ends up holding the encoded
	 * string.
	 */
	protected void encodeParams(Map<String, Object> params){
		String param = (String)params.get("param");
		
		param = DescPassUtils.encode(param);
		params.put("param", param);
	}
	
	protected String decodeResult(String orig){
		return DescPassUtils.decode(orig);
	}
	
}
