/*
 * Sends a doctor's name, position, office, hospital and introduction to Config.UPDATE_DOCTOR, with
 * one mainParam key per field.
 */
package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;

import org.json.JSONException;

public class DoctorRSUpdate extends HSJSONRemoteService {
	
	private String name;
	private String position;
	private String office;
	private String hospital;
	private String introduce;

	public DoctorRSUpdate(String name, String positionStr, String officeStr, String hospitalStr, String introduceStr) {
		this.name = name;
		this.position = positionStr;
		this.office = officeStr;
		this.hospital = hospitalStr;
		this.introduce = introduceStr;
	}

	@Override
	protected void addParam() throws JSONException {
		// No checks are made here, so empty or null values reach the parameters exactly as they
		// were passed to the constructor.
		mainParam.put("name", name);
		mainParam.put("position", position);
		mainParam.put("office", office);
		mainParam.put("hospital", hospital);
		mainParam.put("introduce", introduce);
	}

	@Override
	public String getURL() {
		return Config.UPDATE_DOCTOR;
	}

}
