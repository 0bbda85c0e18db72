/*
 * A LinearLayout that forwards every size change to an optional listener, which can compare old
 * and new height, for instance to notice the soft keyboard opening.
 */
package com.lanvirel.mobilesibu.n_comment.definedView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根布局：尺寸变化(如软键盘弹出/收起)时通知监听器。
 */
public class LinearRootLayout extends LinearLayout {

	private OnResizeChangedListener listener;

	public LinearRootLayout(Context context) {
		super(context);
	}

	public LinearRootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeChangedListener(OnResizeChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// On the first layout the old width and height arrive as 0.
		if (listener != null) {
			listener.OnResize(w, h, oldw, oldh);
		}
	}

	public interface OnResizeChangedListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}
}
