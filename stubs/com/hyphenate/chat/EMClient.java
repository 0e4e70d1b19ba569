// Stand-in for the Easemob chat/call SDK (a cloud call service and a camera device, not rebuilt):
// the client. There is no chat server: login records the user and answers success.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {

	private static final EMClient instance = new EMClient();

	private final EMCallManager callManager = new EMCallManager();
	private String currentUser;

	public static EMClient getInstance() {
		return instance;
	}

	public void init(Context context, EMOptions options) {
	}

	public void setDebugMode(boolean debugMode) {
	}

	/**
	 * This stub calls onSuccess at once on the caller's thread, while Easemob logs in
	 * asynchronously.
	 */
	public void login(String username, String password, EMCallBack callback) {
		currentUser = username;
		callback.onSuccess();
	}

	public EMCallManager callManager() {
		return callManager;
	}
}
