/*
 * A ViewPager that turns pages on a timer posted to the main thread. Each tick moves one page in
 * the chosen direction, wraps around at either end, and posts the next tick. Pressing a finger on
 * the pager pauses the timer, and lifting it resumes the timer, but only if the press was what
 * paused it. Detaching from the window removes any pending tick.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，到最后一页后回到第一页；
 * 手指按住时暂停，抬起后继续。
 */
public class AutoScrollViewPager extends ViewPager {
	/** 向前（上一页）翻 */
	public static final int LEFT = 0;
	/** 向后（下一页）翻 */
	public static final int RIGHT = 1;

	private long interval = 3000;
	private int direction = RIGHT;
	private boolean isAutoScroll = false;
	private boolean stopByTouch = false;
	/**
	 * Bound to the main looper, so ticks run on the UI thread whichever thread calls start.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Each tick posts the next one with the current interval, so a new interval applies from the
	 * following tick.
	 */
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 翻页间隔（毫秒） */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** LEFT 往前翻，其它值往后翻 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first means that calling start twice still leaves only one pending tick.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	/** 翻一页，两端循环 */
	public void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// With zero or one page there is nothing to turn, but the timer keeps running.
		if (count <= 1) {
			return;
		}
		int current = getCurrentItem();
		// Wrapping jumps without animation. With 4 pages going RIGHT, page 3 goes straight to page
		// 0; going LEFT, page 0 goes straight to page 3. Steps inside the range are animated.
		int next = direction == LEFT ? current - 1 : current + 1;
		if (next < 0) {
			setCurrentItem(count - 1, false);
		} else if (next >= count) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// stopByTouch remembers that the touch paused the timer, so lifting a finger does not
		// start a timer that was never running.
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			stopByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stopByTouch) {
			stopByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
