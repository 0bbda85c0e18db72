/*
 * Shows a message as a short-duration toast in the given context.
 */
package com.lanvirel.mobilesibu.f_seller.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtil {
	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
