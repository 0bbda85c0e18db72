/*
 * Builds centered, non-cancelable dialogs from layouts. dialog2 shows a one-button notice that its
 * own button closes. alertDialog fills in an icon and a message, makes cancel close the dialog,
 * and returns the confirm view so the caller can attach its own action. dismiss closes only the
 * dialog from the latest alertDialog call, so alertDialog must have run first.
 */
package com.raldezo.activity.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

public class DialogShow {
	private Context context;
	private Dialog dialog;
	private Window window;
	private ImageView hint_icon;
	private TextView confirm, cancel, hint_content;


	public DialogShow(Context context) {
		this.context = context;
	}

	/**
	 * 显示重复登录提示框
	 */
	public void dialog2() {
		View view = View.inflate(context, R.layout.dialog_repetlogin, null);
		// This local dialog hides the field of the same name, so dismiss() cannot reach the dialog
		// shown by dialog2.
		final Dialog dialog = new Dialog(context, R.style.dialog_show_style);
		dialog.setContentView(view);
		// Back presses do not close these dialogs, so only their buttons can.
		dialog.setCancelable(false);
		dialog.show();

		window = dialog.getWindow();
		// 设置显示动画
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.my_style);

		// 初始化弹出窗口控件
		Button bt_repetlogin = (Button) view.findViewById(R.id.bt_repetlogin);
		bt_repetlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 显示带图标和提示文字的对话框
	 * @param imgres 图标资源
	 * @param hintStr 提示文字
	 * @return 确认按钮
	 */
	public TextView alertDialog(int imgres, String hintStr) {
		View view = View.inflate(context, R.layout.dialog_shouquan, null);

		// Overwrites the field, so dismiss() acts on the most recently shown alert.
		dialog = new Dialog(context, R.style.dialog_show_style);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();

		window = dialog.getWindow();
		// 设置显示动画
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.my_style);

		// 初始化弹出窗口控件
		hint_icon = (ImageView) view.findViewById(R.id.hint_icon);

		confirm = (TextView) view.findViewById(R.id.confirm);
		cancel = (TextView) view.findViewById(R.id.cancel);
		hint_content = (TextView) view.findViewById(R.id.hint_content);
		hint_icon.setBackgroundResource(imgres);
		hint_content.setText(hintStr);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Confirm gets no listener here, and the caller must attach one, including any call to
		// dismiss().
		return confirm;
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
