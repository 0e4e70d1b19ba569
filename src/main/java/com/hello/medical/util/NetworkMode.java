/*
 * Sorts the device's active network into one of three int codes: 0 for none, 1 for any mobile
 * type, 2 for Wi-Fi. getNetworkMode reads ConnectivityManager, and isMobileNetworkConnected
 * compares its result with the mobile code.
 */
package com.hello.medical.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oohla.android.utils.LogUtil;

public class NetworkMode {

	private static int NO_NETWORK = 0;

	private static int NETWORK_3G = 1;

	private static int NETWORK_WIFI = 2;

	public static int getNetworkMode(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// 有网络连接
		if (ni != null) {
			LogUtil.debug(" network type = " + ni.getType() + ", state = " + ni.getState());
			// CONNECTING counts as connected, so a network still being set up is reported as
			// mobile or Wi-Fi.
			if (ni.getState() == NetworkInfo.State.CONNECTED || ni.getState() == NetworkInfo.State.CONNECTING) {// 连接成功
				if ((ni.getType() == ConnectivityManager.TYPE_MOBILE)
					|| (ni.getType() == ConnectivityManager.TYPE_MOBILE_SUPL)
					|| (ni.getType() == ConnectivityManager.TYPE_MOBILE_DUN)
					|| (ni.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI)
					|| (ni.getType() == ConnectivityManager.TYPE_MOBILE_MMS)) /* 检查网络类型 */{
					 return NETWORK_3G;
				}
				if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
					return NETWORK_WIFI;
				}
				// A connected network of any other type, such as Ethernet or Bluetooth, gives 0,
				// the same as no network.
				return NO_NETWORK;
			}
			// 没有网络连接
			return NO_NETWORK;
		}
		// 没有网络连接
		return NO_NETWORK;
	}
	
	public static boolean isMobileNetworkConnected(Context context) {
		LogUtil.debug("isMobileNetworkConnected = " + getNetworkMode(context));
		// The mode is read again here, apart from the log line, so the logged and returned values
		// can differ if connectivity changes in between.
		return getNetworkMode(context) == NetworkMode.NETWORK_3G;
	}
}
