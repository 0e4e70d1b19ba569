/*
 * Builds a multipart avatar upload to Config.URL_UPLOAD_AVATAR: the image goes in a form field
 * named "data", and the current user's token goes into the extend section.
 */
package com.hello.medical.model;

import com.hello.medical.common.Config;
import com.hello.medical.common.NMApplicationContext;
import com.oohla.android.utils.HttpClientUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AvatarImageRSUpload extends HSJSONRemoteService {
	private File avatarFile;

	@Override
	protected void addParam() throws JSONException {
		// Runs after the base class has set token, so this value is the one that is sent.
		String token = NMApplicationContext.getInstance().getCurrentUser().getToken();
		extendParam.put("token", token);
	}
	
	@Override
	protected List<HttpClientUtil.FormFile> getFormFiles() {
		HttpClientUtil.FormFile file = new HttpClientUtil.FormFile();
		file.setFile(avatarFile);
		file.setName("data");
		
		List<HttpClientUtil.FormFile> fileList = new ArrayList<HttpClientUtil.FormFile>();
		fileList.add(file);
		return fileList;
	}
	
	@Override
	protected String getURL(){
		return Config.URL_UPLOAD_AVATAR;
	}

	public void setAvatarFile(File file) {
		this.avatarFile = file;
	}
}
