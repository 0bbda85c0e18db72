/*
 * A pager whose pages change only through setCurrentItem calls. Both touch handlers refuse every
 * event, and the one-argument setCurrentItem always jumps without animation.
 */
package com.raldezo.activity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 只能由顶部标签切换页面的 ViewPager：不响应左右滑动，使列表条目的侧滑不被翻页抢走。
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false in both handlers leaves every swipe to the child views, so a row's
		// sideways drag is never taken over by paging.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}
}
