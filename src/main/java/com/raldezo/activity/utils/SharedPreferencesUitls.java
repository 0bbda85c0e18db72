/*
 * Stores string, int and long settings in one private preferences file named by NAME. Each getter
 * returns the caller's default when the key is absent. Each saver opens its own editor and writes
 * one key.
 */
package com.raldezo.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息等配置的存取，全部存在同一个 SharedPreferences 文件中（键名见 ConfigKeyName）
 */
public class SharedPreferencesUitls {
	private static final String NAME = "config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		// commit() writes to disk synchronously and blocks the calling thread until it finishes.
		// The int and long savers work the same way.
		sp(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return sp(context).getLong(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}
}
