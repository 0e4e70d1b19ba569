package com.hello.medical.model.user;

import android.content.Context;

import com.hello.medical.common.NMApplicationContext;
import com.oohla.android.common.service.BizService;
import com.oohla.android.common.service.Service;
import com.oohla.android.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 退出
 * 
 */
public class UserBSLogout extends BizService {

	private Context context;

	public UserBSLogout(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public Object onExecute() throws Exception {
		// Clears the stored user file and in-memory user first, so the local logout holds even if
		// the server call fails.
		UserBSSave bizSave = new UserBSSave(context, null);
		bizSave.syncExecute();
		NMApplicationContext.getInstance().setCurrentUser(null);
		logoutFromServer();
		return true;
	}

	/**
	 * Retries the server logout every minute, starting at once, until one attempt succeeds;
	 * failures are ignored and the timer keeps running, until a user signs in again (the request
	 * would then carry that session's token).
	 */
	private void logoutFromServer() {
		final Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (NMApplicationContext.getInstance().getCurrentUser() != null) {
					timer.cancel();
					return;
				}
				UserRSLogout logout = new UserRSLogout();
				logout.setOnSuccessHandler(new Service.OnSuccessHandler() {
					@Override
					public void onSuccess(Service service, Object result) {
						timer.cancel();
						LogUtil.debug("User logout timer stop");
					}
				});
				logout.setOnFaultHandler(new Service.OnFaultHandler() {
					@Override
					public void onFault(Service service, Exception ex) {
					}
				});
				logout.asyncExecute();
			}
		}, 0, 1 * 60 * 1000);
	}
}
