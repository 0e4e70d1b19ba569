// Stand-in for the JPush push SDK (a push service, not rebuilt): the registration id is the
// app's package name, stable on every device.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static String getRegistrationID(Context context) {
		// Unlike JPush, whose id is assigned per device on registration, this stub returns the
		// package name.
		return context.getPackageName();
	}
}
