package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

/**
 * Order-list request that sends cid as "item" and picks its URL from userType.
 */
public class RetRS extends HSJSONRemoteService {
	
	private String cid;
	private String userType;
    
	public RetRS(String cid, String userType) {
		this.cid = cid;
		this.userType = userType;
	}

	@Override
	protected void addParam() throws JSONException {
		mainParam.put("item", cid);
	}
	
	@Override
	public String getURL() {
		String url;
		// "1" selects GET_USER_ORDERLIST. Any other value selects GET_DOCTOR_ORDERLIST, null
		// included, since "1".equals is null-safe.
		if ("1".equals(userType)) {
			url = Config.GET_USER_ORDERLIST;
		} else {
			url = Config.GET_DOCTOR_ORDERLIST;
		}
		return url;
	}
}
