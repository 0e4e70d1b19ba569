/*
 * Describes the video-list request to Config.GET_DOCTORVIDEO_LIST. The cid, item and type given to
 * the constructor are stored and later written unchanged into mainParam by addParam.
 */
package com.hello.medical.model.doctorvideo;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class DoctorvideoRSList extends HSJSONRemoteService{
	private String cid;
	private String item;
	private String type;
	
	public DoctorvideoRSList(String cid,String item,String type){
		this.cid = cid;
		this.item = item;
		this.type = type;
	}
	@Override
	protected void addParam() throws JSONException {
		mainParam.put("cid", cid);
		mainParam.put("item", item);
		mainParam.put("type", type);
		
	}
	@Override
	public String getURL() {
		return Config.GET_DOCTORVIDEO_LIST;
	}


}
