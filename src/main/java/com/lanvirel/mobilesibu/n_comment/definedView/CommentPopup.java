/*
 * A popup menu with copy, reply and report items for a comment or one of its replies. show records
 * which comment and reply it was opened for, and a click dismisses the popup and reports the item
 * id with those positions; any dismissal also fires the vanish listener.
 */
package com.lanvirel.mobilesibu.n_comment.definedView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lanvirel.sibuhome_v3.R;

/**
 * 评论长按/点击后的弹出框：复制、回复、举报。
 */
public class CommentPopup extends PopupWindow implements View.OnClickListener {

	private OnPopupItemClickListener itemClickListener;
	private OnpopupVanishDisplayLinear vanishListener;
	private int fatherPosition;
	private int childPosition;

	public CommentPopup(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_comment, null), width, height);
		View view = getContentView();
		view.findViewById(R.id.popup_comment_copy).setOnClickListener(this);
		view.findViewById(R.id.popup_comment_reply).setOnClickListener(this);
		view.findViewById(R.id.popup_comment_report).setOnClickListener(this);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable, here transparent, is what lets PopupWindow close on outside
		// touches on older Android versions.
		setBackgroundDrawable(new ColorDrawable(0));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (vanishListener != null) {
					vanishListener.popupvanishDisplay();
				}
			}
		});
	}

	/**
	 * 在 anchor 内触摸点 y 的上方显示，水平居中于 anchor。
	 * @param popupWidth 弹出框宽度，<=0 时用构造时的宽度
	 * @param fatherPosition 评论位置
	 * @param childPosition 回复位置，-1 表示评论本身
	 */
	public void show(View anchor, int y, int popupWidth, int fatherPosition, int childPosition) {
		this.fatherPosition = fatherPosition;
		this.childPosition = childPosition;
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int width = popupWidth > 0 ? popupWidth : getWidth();
		// popupWidth only centers the window; its actual size stays the constructor width.
		// Example: anchor at (0, 400) and 720 wide, popupWidth 300, y 50 and height 120 give left
		// 210 and top 330.
		int left = location[0] + (anchor.getWidth() - width) / 2;
		int top = location[1] + y - getHeight();
		showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(left, 0), Math.max(top, 0));
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the vanish callback runs before the item callback; the child
		// position is passed before the father position.
		dismiss();
		if (itemClickListener != null) {
			itemClickListener.onPopupItemClick(v, v.getId(), childPosition, fatherPosition);
		}
	}

	public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setOnpopupVanishDisplayLinear(OnpopupVanishDisplayLinear listener) {
		this.vanishListener = listener;
	}

	/** 选中某项：layoutId 为 popup_comment_copy/reply/report */
	public interface OnPopupItemClickListener {
		void onPopupItemClick(View v, int layoutId, int postionChild, int postionFather);
	}

	/** 弹出框消失 */
	public interface OnpopupVanishDisplayLinear {
		void popupvanishDisplay();
	}
}
