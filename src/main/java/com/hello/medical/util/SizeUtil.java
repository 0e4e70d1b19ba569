/*
 * Converts dp to pixels, rounded to nearest: 10dp at density 1.5 gives 15.
 */
package com.hello.medical.util;

import android.content.Context;

public class SizeUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
