/*
 * Builds a small rounded white dialog entirely in code, with no window title bar: an indeterminate
 * spinner above a centered title. The alert type passed to the constructor only decides whether
 * the spinner is shown. setTitleText fills the title and returns the dialog, so calls can be
 * chained before show().
 */
package com.lanvirel.mobilesibu.f_seller.cunstomview.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 提示对话框；类型 PROGRESS_TYPE 时显示转圈的进度条和标题
 */
public class SweetAlertDialog extends Dialog {
	public static final int PROGRESS_TYPE = 5;

	private final TextView mTitleTextView;

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Sizes are given in dp and scaled by density. At density 2.0 the padding is 40 px, the
		// corner radius 12 px and the gap above the title 20 px.
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (20 * density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(6 * density);
		root.setBackgroundDrawable(bg);
		ProgressBar progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		// Any type other than PROGRESS_TYPE hides the spinner, leaving only the title.
		progress.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
		root.addView(progress);
		mTitleTextView = new TextView(context);
		mTitleTextView.setTextColor(Color.DKGRAY);
		mTitleTextView.setGravity(Gravity.CENTER);
		mTitleTextView.setPadding(0, pad / 2, 0, 0);
		root.addView(mTitleTextView);
		setContentView(root);
		// The window background is made transparent so that only the rounded drawable shows behind
		// the content.
		if (getWindow() != null) {
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleTextView.setText(text);
		return this;
	}
}
