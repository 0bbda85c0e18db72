/*
 * Shows short debug toasts while a static flag is on, and shows a fixed placeholder message when
 * the text is null.
 */
package com.raldezo.activity.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Debug使用的工具类
 */
public class DebugUtils {

	/** 是否显示调试提示 */
	private static boolean flag = true;

	/**
	 * 弹出文本
	 */
	public static void toast(String text, Context ct) {
		if (flag) {
			// A null text is replaced with a placeholder so that a toast still appears.
			if (null == text) {
				Toast.makeText(ct, "文本内容为空", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ct, text, Toast.LENGTH_SHORT).show();
			}

		}

	}

}
