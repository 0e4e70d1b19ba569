/*
 * Runs an AvatarImageRSUpload for the file passed to setFile and returns the reply's "photo"
 * field, while getStatus exposes the status of that same request.
 */
package com.hello.medical.model.user;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import java.io.File;

import org.json.JSONObject;

public class AvatarImageBSUpLoader extends BizService {

	private AvatarImageRSUpload upload = new AvatarImageRSUpload();

	public AvatarImageBSUpLoader(Context context) {
		super(context);
	}

	@Override
	public Object onExecute() throws Exception {
		JSONObject json = (JSONObject) upload.syncExecute();
		// optString returns "" when the reply has no "photo" key, so a missing field gives an
		// empty string rather than null.
		return json.optString("photo");
	}

	public int getStatus() {
		return upload.getResultStatus();
	}

	public void setFile(File file) {
		upload.setAvatarFile(file);
	}
}
