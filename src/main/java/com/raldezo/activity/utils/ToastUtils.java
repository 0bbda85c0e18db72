/*
 * Shows a short toast and can be called from any thread.
 */
package com.raldezo.activity.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

	/** 可在任何线程调用：不在主线程时转到主线程显示 */
	public static void showToast(final Context context, final String text) {
		// Off the main thread, the same call is posted to the main looper and this call returns.
		// On that second run the looper check passes and the toast is shown.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(context, text);
				}
			});
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
