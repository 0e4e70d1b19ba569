/*
 * Builds the registration request: four text fields in mainParam plus the file at path as a
 * multipart part named "data", posted to Config.BUSINESS_REGISTER.
 */
package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.model.HSJSONRemoteService;
import com.oohla.android.utils.HttpClientUtil;
import com.oohla.android.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RegisterRSBusiness extends HSJSONRemoteService {
	
	private String account;
	private String pwd;
	private String numberStr;
	private String path;
	private String type;

	public RegisterRSBusiness(String account, String pwd, String numberStr, String path, String type) {
		this.account = account;
		this.pwd = pwd;
		this.numberStr = numberStr;
		this.path = path;
		this.type = type;
	}

	@Override
	protected void addParam() throws JSONException {
		mainParam.put("username", account);
		mainParam.put("password", pwd);
		// numberStr is sent under the key "codeidentity".
		mainParam.put("codeidentity", numberStr);
		mainParam.put("type", type);
	}

	@Override
	protected List<HttpClientUtil.FormFile> getFormFiles() {
		// There is always exactly one file part. path must be non-null, because new File(null)
		// throws NullPointerException; whether the file exists is not checked here.
		List<HttpClientUtil.FormFile> files= new ArrayList<HttpClientUtil.FormFile>();
		LogUtil.debug("image here path is " + path);
		HttpClientUtil.FormFile file = new HttpClientUtil.FormFile();
		file.setName("data");
		file.setFile(new File(path));
		files.add(file);
		return files;
	}

	@Override
	public String getURL() {
		return Config.BUSINESS_REGISTER;
	}

}
