/*
 * Remote request that sends the uid and item under the "uid" and "item" keys of its main
 * parameters to the GET_MYVIDEO_LIST address from Config, and MyVideoBS builds and runs it.
 */
package com.hello.medical.model.myVideo;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class MyVideoRS extends HSJSONRemoteService {

	private String uid;
	private String item;
	public MyVideoRS(String uid,String item) {
		super();	
		this.uid = uid;
		this.item = item;
	}


	@Override
	protected void addParam() throws JSONException {
		mainParam.put("uid", uid);
		mainParam.put("item", item);	
		
	}

	@Override
	public String getURL() {
		return Config.GET_MYVIDEO_LIST;
	}

}
