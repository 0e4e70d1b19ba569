/*
 * Runs the avatar upload service synchronously inside a BizService and returns the uploaded
 * image's url string from the JSON result; setFile must supply the image before execution.
 */
package com.hello.medical.model;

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
		JSONObject result = (JSONObject)upload.syncExecute();
		// optString yields an empty string when the reply has no url member.
		return result.optString("url");
	}

	public int getStatus() {
		return upload.getResultStatus();
	}

	public void setFile(File file) {
		upload.setAvatarFile(file);
	}
}
