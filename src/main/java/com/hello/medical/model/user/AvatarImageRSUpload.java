/*
 * Describes the avatar upload: the signed-in user's token goes into extendParam, and the chosen
 * image is sent as one multipart part named "data" to Config.URL_UPLOAD_AVATAR.
 */
package com.hello.medical.model.user;

import com.hello.medical.common.Config;
import com.hello.medical.common.NMApplicationContext;
import com.hello.medical.model.HSJSONRemoteService;
import com.oohla.android.utils.HttpClientUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AvatarImageRSUpload extends HSJSONRemoteService {

	private File avatarFile;

	@Override
	protected void addParam() throws JSONException {
		// The token is read when the request is built, so a user must be signed in by then; a null
		// current user would throw NullPointerException here.
		String token = NMApplicationContext.getInstance().getCurrentUser()
				.getToken();
		extendParam.put("token", token);
	}

	@Override
	protected List<HttpClientUtil.FormFile> getFormFiles() {
		HttpClientUtil.FormFile formFile = new HttpClientUtil.FormFile();
		// avatarFile must already have been set through setAvatarFile.
		formFile.setFile(this.avatarFile);
		formFile.setName("data");

		List<HttpClientUtil.FormFile> formFiles = new ArrayList<HttpClientUtil.FormFile>();
		formFiles.add(formFile);

		return formFiles;
	}

	@Override
	protected String getURL() {
		return Config.URL_UPLOAD_AVATAR;
	}

	public void setAvatarFile(File avatarFile) {
		this.avatarFile = avatarFile;
	}

}
