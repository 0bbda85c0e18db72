/*
 * A TextView that always reports itself focused, so a marquee ellipsize keeps scrolling long text
 * even while another view holds the real focus.
 */
package com.lanvirel.mobilesibu.j_homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题文字：总是视为获得焦点，配合 ellipsize="marquee" 使过长的标题自动滚动。
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
