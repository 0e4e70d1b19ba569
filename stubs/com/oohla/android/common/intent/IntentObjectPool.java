// Stand-in for the maker's (com.oohla) framework library, which is not served: hands objects
// between screens of one process. The object stays in a static map; the intent carries only its
// token as a string extra.
package com.oohla.android.common.intent;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IntentObjectPool {

	private static final Map<String, Object> pool = new HashMap<String, Object>();

	public static void putObjectExtra(Intent intent, String key, Object value) {
		String token = UUID.randomUUID().toString();
		pool.put(token, value);
		intent.putExtra(key, token);
	}

	public static Object getObjectExtra(Intent intent, String key, Object defaultValue) {
		String token = intent.getStringExtra(key);
		return token != null && pool.containsKey(token) ? pool.get(token) : defaultValue;
	}
}
