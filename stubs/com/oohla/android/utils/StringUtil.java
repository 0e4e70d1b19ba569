// Stand-in for the maker's (com.oohla) framework library, which is not served: string helpers.
package com.oohla.android.utils;

public class StringUtil {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
