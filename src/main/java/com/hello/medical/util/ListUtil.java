/*
 * A null list and an empty list both count as empty.
 */
package com.hello.medical.util;

import java.util.List;

public class ListUtil {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
