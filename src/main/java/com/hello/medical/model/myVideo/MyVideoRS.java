package com.hello.medical.model.myVideo;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class MyVideoRS extends HSJSONRemoteService {

	private String cid;
	private String item;
	public MyVideoRS(String cid,String item) {
		super();	
		this.cid = cid;
		this.item = item;
	}


	@Override
	protected void addParam() throws JSONException {
		// The cid value is sent under the key "uid", not "cid".
		mainParam.put("uid", cid);
		// The item value is passed through unchanged as the "item" parameter.
		mainParam.put("item", item);	
		
	}

	@Override
	public String getURL() {
		return Config.GET_MYVIDEO_LIST;
	}

}
