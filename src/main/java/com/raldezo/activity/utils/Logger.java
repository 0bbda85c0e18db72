/*
 * Writes info logs under one fixed tag, and only while the public isDebug switch, which starts as
 * true, stays on.
 */
package com.raldezo.activity.utils;

import android.util.Log;

public class Logger {
	public static boolean isDebug = true;
	private static final String TAG = "raldezo";

	public static void i(String msg) {
		if (isDebug) Log.i(TAG, String.valueOf(msg));
	}
}
