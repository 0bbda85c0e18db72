/*
 * Shows a centered, cancelable message dialog with text given by the caller. Each showDialog call
 * builds and shows a new dialog on the stored context, which must be able to host a window.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

/**
 * 设置密保 结果  显示提示框
 */
public class ShowErrorDialog {
	private Context context;
	
	public ShowErrorDialog(Context context) {
		this.context=context;
	}
	
	/**
	 * 显示提示框
	 * @param content 提示内容
	 */
	public void showDialog(String content){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_wallet_error, null);
		final Dialog dialogShow = new Dialog(context, R.style.dialog_show_style);
		dialogShow.setContentView(view);
		dialogShow.setCancelable(true);// 返回键可退出dialog
		dialogShow.show();
		Window window = dialogShow.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		
		LinearLayout dialog_wallet_error_layout=(LinearLayout) view.findViewById(R.id.dialog_wallet_error_layout);
		TextView dialog_wallet_error_tv=(TextView) view.findViewById(R.id.dialog_wallet_error_tv);
		dialog_wallet_error_tv.setText(content);
		// Only a tap on the message layout or the back key closes it. Unlike
		// WalletResultActivity.showDialogError, no dismiss listener is set, so closing has no
		// further effect.
		dialog_wallet_error_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogShow.dismiss();
			}
		});
	}
}
