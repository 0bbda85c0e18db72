/*
 * Vertical LinearLayout whose first inflated child is a collapsible header above the content.
 * onInterceptTouchEvent takes over a mostly vertical drag past the touch slop when it can shrink
 * the header (upward drag, header not closed) or grow it (downward drag, header not fully open,
 * listener says the content is at its top). onTouchEvent then changes the header height by each
 * move's delta and on release snaps it to 0 or the original height. The original height is taken
 * once, on the first layout where the header has a measured height.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可收起头部的竖直布局：布局文件里的第一个子 View 是头部，第二个是内容（如列表）。
 * 向上滑动时先收起头部，头部收起后滑动交给内容；内容滚到顶部（由 OnGiveUpTouchEventListener 判断）
 * 后向下滑动再展开头部。松手时头部按过半与否展开或收起。
 */
public class StickyLayout extends LinearLayout {

	public interface OnGiveUpTouchEventListener {
		/** 内容是否已滚到顶部，返回 true 时向下滑动由 StickyLayout 处理 */
		boolean giveUpTouchEvent(MotionEvent event);
	}

	private View mHeader;
	/**
	 * -1 until taken; intercepting and resizing stay off while it is not positive.
	 */
	private int mOriginalHeaderHeight = -1;
	/**
	 * Currently shown height, kept between 0 and the original height.
	 */
	private int mHeaderHeight;
	private final int mTouchSlop;
	/**
	 * mLastY is the previous y for height deltas; the intercept coordinates stay at the DOWN
	 * point, so the slop is measured from the gesture start.
	 */
	private int mLastY;
	private int mLastXIntercept;
	private int mLastYIntercept;
	private OnGiveUpTouchEventListener mGiveUpTouchEventListener;

	public StickyLayout(Context context) {
		this(context, null);
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Header comes from the inflated children; it stays null when the layout is not inflated.
		mHeader = getChildAt(0);
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener l) {
		mGiveUpTouchEventListener = l;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only the first measured height is kept, so later layouts after the header shrinks do not
		// lower the maximum.
		if (mOriginalHeaderHeight < 0 && mHeader != null && mHeader.getMeasuredHeight() > 0) {
			mOriginalHeaderHeight = mHeader.getMeasuredHeight();
			mHeaderHeight = mOriginalHeaderHeight;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		boolean intercepted = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastXIntercept = x;
			mLastYIntercept = y;
			// Seeds mLastY here because onTouchEvent does not see this DOWN when a child handles
			// it, and the first taken-over move needs it.
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastXIntercept;
			int deltaY = y - mLastYIntercept;
			// Example: slop 16, dx 5, dy -30 passes and goes to the collapse branch; dx 40, dy -30
			// is treated as horizontal and passed on.
			if (mOriginalHeaderHeight > 0 && Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY) > Math.abs(deltaX)) {
				if (deltaY < 0 && mHeaderHeight > 0) {
					intercepted = true; // 收起头部
				} else if (deltaY > 0 && mHeaderHeight < mOriginalHeaderHeight && mGiveUpTouchEventListener != null
						&& mGiveUpTouchEventListener.giveUpTouchEvent(event)) {
					intercepted = true; // 展开头部
				}
			}
			break;
		default:
			break;
		}
		return intercepted || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving up (y decreasing) shrinks the header by the same number of pixels;
			// setHeaderHeight clamps the result.
			setHeaderHeight(mHeaderHeight + y - mLastY);
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example with original height 200: 100 is not above half, so it collapses to 0; 101
			// expands back to 200.
			setHeaderHeight(mHeaderHeight <= mOriginalHeaderHeight * 0.5 ? 0 : mOriginalHeaderHeight);
			break;
		}
		// Consumes every event, DOWN included, when no child took the touch.
		return true;
	}

	private void setHeaderHeight(int height) {
		// Ignored until the header and its original height are known.
		if (mHeader == null || mOriginalHeaderHeight <= 0) {
			return;
		}
		mHeaderHeight = Math.max(0, Math.min(height, mOriginalHeaderHeight));
		ViewGroup.LayoutParams params = mHeader.getLayoutParams();
		params.height = mHeaderHeight;
		mHeader.setLayoutParams(params);
	}
}
