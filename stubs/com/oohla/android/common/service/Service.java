// Stand-in for the maker's (com.oohla) framework library, which is not served: a small working
// service base written from its callers. onExecute() runs here (syncExecute) or on a background
// thread (asyncExecute), whose result or exception goes to the handlers on the main looper.
package com.oohla.android.common.service;

import android.os.Handler;
import android.os.Looper;

public abstract class Service {

	public interface OnSuccessHandler {
		void onSuccess(Service service, Object result);
	}

	public interface OnFaultHandler {
		void onFault(Service service, Exception e);
	}

	private OnSuccessHandler onSuccessHandler;
	private OnFaultHandler onFaultHandler;

	public void setOnSuccessHandler(OnSuccessHandler onSuccessHandler) {
		this.onSuccessHandler = onSuccessHandler;
	}

	public void setOnFaultHandler(OnFaultHandler onFaultHandler) {
		this.onFaultHandler = onFaultHandler;
	}

	protected abstract Object onExecute() throws Exception;

	/** Runs right before onExecute(). */
	protected void beforeExecute() {
	}

	public Object syncExecute() throws Exception {
		beforeExecute();
		return onExecute();
	}

	public void asyncExecute() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					final Object result = syncExecute();
					handler.post(new Runnable() {
						public void run() {
							if (onSuccessHandler != null) {
								onSuccessHandler.onSuccess(Service.this, result);
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							if (onFaultHandler != null) {
								onFaultHandler.onFault(Service.this, e);
							}
						}
					});
				}
			}
		}.start();
	}
}
