// Stand-in for the maker's (com.oohla) framework library, which is not served: logging through
// android.util.Log under one tag. Levels as Config sets them: 2 debug and 4 all show everything,
// 1 info shows info and error, 3 error shows errors only, -1 shows nothing.
package com.oohla.android.utils;

import android.util.Log;

public class LogUtil {

	private static String tag = "LogUtil";
	/** Lowest kind shown: 0 debug, 1 info, 2 error, 3 none. */
	private static int lowest = 0;

	public static void setTag(String newTag) {
		tag = newTag;
	}

	public static void setLogLevel(int level) {
		lowest = level == 1 ? 1 : level == 3 ? 2 : level == -1 ? 3 : 0;
	}

	public static void debug(String msg) {
		if (lowest <= 0) {
			Log.d(tag, msg);
		}
	}

	public static void info(String msg) {
		if (lowest <= 1) {
			Log.i(tag, msg);
		}
	}

	public static void error(String msg, Throwable tr) {
		if (lowest <= 2) {
			Log.e(tag, msg, tr);
		}
	}
}
