/*
 * Fetches a doctor's view count for a uid through GetViewCountRS and returns it as a string.
 */
package com.hello.medical.model.user;

import android.content.Context;

import com.oohla.android.common.service.BizService;

import org.json.JSONObject;

public class GetViewCountBS extends BizService {

	private Context context;
	private GetViewCountRS viewCountRS;

	public GetViewCountBS(Context context, String uid) {
		super(context);
		this.context = context;
		viewCountRS = new GetViewCountRS(uid);
	}

	@Override
	public Object onExecute() throws Exception {
		String viewCount = "";
		Object result = viewCountRS.syncExecute();
		// Only status 100 is parsed. Any other status, or a reply without "view_count", yields the
		// empty string; for example, a 200 status returns "".
		if (viewCountRS.getResultStatus() == 100) {
			JSONObject data = new JSONObject(result.toString());
			viewCount = data.optString("view_count");
		}
		return viewCount;
	}

}
