/*
 * Describes the department-list request: it adds no parameters and targets the address held in
 * Config.GET_DOCTORDEPT_LIST.
 */
package com.hello.medical.model.doctordept;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class DoctordeptRSList extends HSJSONRemoteService{
	
	
	@Override
	protected void addParam() throws JSONException {

	}

	@Override
	public String getURL() {
		
		return Config.GET_DOCTORDEPT_LIST;
	}
	
}
