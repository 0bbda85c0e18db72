/*
 * Text field that shows a clear icon at its right end only while it has focus and holds text.
 * Every constructor loads and sizes the icon, and text and focus callbacks re-decide whether it is
 * shown. A touch released over the icon area empties the text.
 */
package com.raldezo.activity.defineview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示删除图标，点击图标清空内容。
 */
public class EditTextWithDelete extends EditText {
	private Drawable mDeleteDrawable;

	public EditTextWithDelete(Context context) {
		super(context);
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mDeleteDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon side is 1.4 times the text size in pixels, so 40 px text gives a 56 px square
		// icon; setCompoundDrawables needs explicit bounds, which is why they are set here.
		int size = (int) (getTextSize() * 1.4f);
		mDeleteDrawable.setBounds(0, 0, size, size);
		updateDeleteIcon();
	}

	private void updateDeleteIcon() {
		// Guards callbacks that arrive before init has loaded the icon.
		if (mDeleteDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = isFocused() && length() > 0 ? mDeleteDrawable : null;
		// The left, top and bottom drawables are passed back unchanged, so only the right slot is
		// replaced.
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateDeleteIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDeleteIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - mDeleteDrawable.getBounds().width()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
