// Stand-in for the Easemob chat/call SDK (a cloud call service and a camera device, not rebuilt):
// the callback of a client call.
package com.hyphenate;

public interface EMCallBack {

	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
