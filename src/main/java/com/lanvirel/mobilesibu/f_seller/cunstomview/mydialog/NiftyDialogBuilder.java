/*
 * A dialog built entirely in code: a white, rounded, vertical card holding an optional icon, an
 * optional message and a slot for a custom view. The card sits centred in a padded frame sized to
 * 85% of the screen width. The with methods return this for chaining and take effect if called
 * before show. When the dialog shows, onShow plays the chosen entrance effect on the card.
 */
package com.lanvirel.mobilesibu.f_seller.cunstomview.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带出场动画的对话框：顶部图标、可选的文字和自定义内容
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {
	private final LinearLayout mMain;
	private final ImageView mIcon;
	private final TextView mMessage;
	private final FrameLayout mCustomView;
	/**
	 * null and -1 mean unset; onShow then falls back to Newspager and 700 ms.
	 */
	private Effectstype type = null;
	private int mDuration = -1;

	public NiftyDialogBuilder(Context context, int theme) {
		super(context, theme);
		float density = context.getResources().getDisplayMetrics().density;
		// 16 dp in pixels, e.g. 32 at density 2.0; half of it pads the message above and below.
		int pad = (int) (16 * density);
		mMain = new LinearLayout(context);
		mMain.setOrientation(LinearLayout.VERTICAL);
		mMain.setGravity(Gravity.CENTER_HORIZONTAL);
		mMain.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		mMain.setBackgroundDrawable(bg);
		mIcon = new ImageView(context);
		// The icon starts hidden and appears only after withIcon gets a non-null drawable.
		mIcon.setVisibility(View.GONE);
		mMain.addView(mIcon, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
		mMessage = new TextView(context);
		mMessage.setTextColor(Color.DKGRAY);
		mMessage.setPadding(0, pad / 2, 0, pad / 2);
		mMain.addView(mMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mCustomView = new FrameLayout(context);
		mMain.addView(mCustomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		FrameLayout root = new FrameLayout(context);
		root.setPadding(pad, pad, pad, pad);
		root.addView(mMain, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The width is computed once at construction, e.g. a 1080 px wide screen gives 918 px.
		setContentView(root, new ViewGroup.LayoutParams(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setOnShowListener(this);
	}

	/** 文字为 null 时不显示文字 */
	public NiftyDialogBuilder withMessage(CharSequence msg) {
		mMessage.setText(msg);
		mMessage.setVisibility(msg == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		mIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/** 动画时长（毫秒） */
	public NiftyDialogBuilder withDuration(int duration) {
		this.mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		this.type = type;
		return this;
	}

	/** 用 view 替换自定义内容区 */
	public NiftyDialogBuilder setCustomView(View view, Context context) {
		mCustomView.removeAllViews();
		// A view still attached elsewhere is detached first, because addView throws for a view
		// that already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mCustomView.addView(view);
		return this;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		Effectstype effect = type == null ? Effectstype.Newspager : type;
		// This runs on every show, so the effect replays each time the dialog is shown again.
		effect.start(mMain, mDuration != -1 ? mDuration : 700);
	}
}
