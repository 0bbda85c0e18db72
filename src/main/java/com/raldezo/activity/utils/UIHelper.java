/*
 * Keeps at most one loading dialog in a static field. Showing a dialog first hides the previous
 * one. Hiding clears the field before dismissing, and the dismiss is moved to the main thread when
 * needed.
 */
package com.raldezo.activity.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局唯一的"加载中"对话框
 */
public class UIHelper {
	private static ProgressDialog dialog;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Creates and shows the dialog directly, so it must run on the main thread. Touching outside
	 * never cancels the dialog; only back press can, and only when cancelable is true.
	 */
	public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
		hideDialogForLoading();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 关闭加载框，可在任何线程调用 */
	public static void hideDialogForLoading() {
		// The field is read and cleared first, so a second hide returns at once, and a show that
		// runs before a posted dismiss keeps its new dialog.
		final ProgressDialog current = dialog;
		dialog = null;
		if (current == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismiss(current);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					dismiss(current);
				}
			});
		}
	}

	private static void dismiss(ProgressDialog d) {
		try {
			if (d.isShowing()) {
				d.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// 所在的 Activity 已经销毁
		}
	}
}
