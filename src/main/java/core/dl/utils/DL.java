/*
 * Puts Android logging behind one switch: every method writes to Log only when isDebug_DL is true,
 * so changing that flag turns all output on or off at once.
 */
package core.dl.utils;

import android.util.Log;

/**
 * <p/>
 * DL自己log，只用来测试DL
 *
 */
public class DL {

	/**
	 * host宿主调试所有插件
	 */
	public static boolean isDebug_DL = false;

	/**
	 * The fully qualified class name, used by the overloads that take no tag.
	 */
	private static final String TAG = DL.class.getName();

	public static void i(String msg) {
		if (isDebug_DL)
			Log.i(TAG, msg);
	}

	public static void d(String msg) {
		if (isDebug_DL)
			Log.d(TAG, msg);
	}

	public static void e(String msg) {
		if (isDebug_DL)
			Log.e(TAG, msg);
	}

	public static void v(String msg) {
		if (isDebug_DL)
			Log.v(TAG, msg);
	}

	/**
	 * These overloads tag with the given class's name; the last group takes an explicit tag
	 * instead.
	 */
	public static void i(Class<?> cls, String msg) {
		if (isDebug_DL)
			Log.i(cls.getName(), msg);
	}

	public static void d(Class<?> cls, String msg) {
		if (isDebug_DL)
			Log.d(cls.getName(), msg);
	}

	public static void e(Class<?> cls, String msg) {
		if (isDebug_DL)
			Log.e(cls.getName(), msg);
	}

	public static void v(Class<?> cls, String msg) {
		if (isDebug_DL)
			Log.v(cls.getName(), msg);
	}

	public static void i(String TAG, String msg) {
		if (isDebug_DL)
			Log.i(TAG, msg);
	}

	public static void d(String TAG, String msg) {
		if (isDebug_DL)
			Log.d(TAG, msg);
	}

	public static void e(String TAG, String msg) {
		if (isDebug_DL)
			Log.e(TAG, msg);
	}

	public static void v(String TAG, String msg) {
		if (isDebug_DL)
			Log.v(TAG, msg);
	}

}
