/*
 * Shows a centered, non-cancelable dialog whose button closes the dialog and finishes the calling
 * screen; the context must be an Activity because of the cast.
 */
package com.lanvirel.sibuhome_v3.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.lanvirel.sibuhome_v3.R;

public class DownFailDialog {

	public static void show(final Context context) {
		View dialog_view = View.inflate(context, R.layout.dialog_repetlogin, null);// 实例化dialog
		final Dialog dialog = new Dialog(context, R.style.dialog_show_style);
		dialog.setContentView(dialog_view);// 设置dialog的布局样式
		dialog.setCancelable(false);// 点击返回不会让dialog消失
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);// 设置dialog在界面中的位置
		Button bt_repetlogin = (Button) dialog_view.findViewById(R.id.bt_repetlogin);

		bt_repetlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((Activity)context).finish();
			}
		});

	}

}
