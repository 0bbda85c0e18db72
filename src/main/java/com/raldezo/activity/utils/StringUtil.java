/*
 * Checks for blank text, where whitespace-only strings count as empty. For example, "  " gives
 * false.
 */
package com.raldezo.activity.utils;

public class StringUtil {

	/** 非 null 且去掉首尾空白后不为空 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}
}
