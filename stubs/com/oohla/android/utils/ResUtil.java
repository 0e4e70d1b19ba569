// Stand-in for the maker's (com.oohla) framework library, which is not served: resources looked
// up by name in the context's package.
package com.oohla.android.utils;

import android.content.Context;

public class ResUtil {

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static String getString(Context context, String name) {
		return context.getString(getStringId(context, name));
	}
}
