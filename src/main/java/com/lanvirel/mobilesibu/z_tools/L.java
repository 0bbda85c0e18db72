/*
 * Writes error-level log lines only while the public isDebug flag is true, under a fixed tag or a
 * tag the caller gives.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.util.Log;

/**
 * 日志工具：isDebug 为 false 时不输出
 */
public class L {
	public static boolean isDebug = true;
	private static final String TAG = "mobilesibu";

	public static void e(String msg) {
		// String.valueOf logs a null message as "null" instead of failing.
		if (isDebug) Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (isDebug) Log.e(tag, String.valueOf(msg));
	}
}
