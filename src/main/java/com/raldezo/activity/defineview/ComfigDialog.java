/*
 * Shows two centred, non-cancelable dialogs with the same style and window animation: a one-button
 * notice that closes itself, and a prompt with an icon, hint text, confirm and cancel views whose
 * click handling is left to the caller. alertDialog must run before cancelTextView or dismiss,
 * because it creates the dialog and views those methods use.
 */
package com.raldezo.activity.defineview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

public class ComfigDialog {

	private Dialog dialog;
	private Context context;
	private Window window;
	private ImageView hint_icon;
	private TextView confirm;
	private TextView cancel;
	private TextView hint_content;

	public ComfigDialog(Context context) {
		this.context = context;
	}

	/**
	 * Each call shows a new dialog held only in a local variable, so only its own button can close
	 * it.
	 */
	public void dialog2() {
		View view = View.inflate(context, R.layout.dialog_repetlogin, null);
		final Dialog repeatLoginDialog = new Dialog(context, R.style.dialog_show_style);
		repeatLoginDialog.setContentView(view);
		repeatLoginDialog.setCancelable(false);
		repeatLoginDialog.show();
		window = repeatLoginDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.my_style);
		Button bt_repetlogin = (Button) view.findViewById(R.id.bt_repetlogin);
		bt_repetlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				repeatLoginDialog.dismiss();
			}
		});

	}

	/**
	 * Returns the confirm view so the caller can attach a listener; a later call replaces the
	 * stored dialog, and dismiss then closes only the newest one.
	 */
	public TextView alertDialog(int img, String hint) {
		View inflate = View.inflate(context, R.layout.dialog_shouquan, null);
		dialog = new Dialog(context, R.style.dialog_show_style);
		dialog.setContentView(inflate);
		dialog.setCancelable(false);
		dialog.show();
		window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.my_style);
		hint_icon = (ImageView) inflate.findViewById(R.id.hint_icon);
		confirm = (TextView) inflate.findViewById(R.id.confirm);
		cancel = (TextView) inflate.findViewById(R.id.cancel);
		hint_content = (TextView) inflate.findViewById(R.id.hint_content);
		hint_icon.setBackgroundResource(img);
		hint_content.setText(hint);
		return confirm;
	}

	public TextView cancelTextView() {
		return cancel;
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
