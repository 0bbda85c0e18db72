/*
 * Scroll view with pull-to-refresh. Once a header child is registered, a downward drag while
 * scrolled to the top is intercepted and turned into extra top padding on the header, at half the
 * finger distance. On release, a pull of at least 60 dp holds the header at that height, marks
 * refreshing and calls the listener; a shorter pull snaps back. While refreshing, touches are
 * handled as plain scrolling until onRefreshComplete restores the header.
 */
package com.raldezo.activity.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView：滚动到顶部后继续下拉会拉长头部控件，松手时拉过阈值即回调 onRefresh，
 * 刷新结束由 onRefreshComplete 收回头部。
 */
public class MyScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private View mHeader;
	private int mHeaderPaddingTop;
	/**
	 * -1 means no down position is recorded; it is reset on each release.
	 */
	private float mDownY = -1;
	private boolean mRefreshing = false;
	private OnRefreshListener mListener;
	private final int mThreshold;
	private final int mTouchSlop;

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, e.g. 120 px at density 2.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 下拉时被拉长的头部控件（须是本控件内容中的一个子控件） */
	public void addHeaderChild(View header) {
		mHeader = header;
		// The original top padding is kept so pulls add to it and completion restores it exactly.
		mHeaderPaddingTop = header.getPaddingTop();
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		setPull(0);
	}

	private void setPull(int distance) {
		if (mHeader != null) {
			mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderPaddingTop + distance,
					mHeader.getPaddingRight(), mHeader.getPaddingBottom());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mHeader != null && !mRefreshing) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				mDownY = ev.getY();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0
					&& mDownY >= 0 && ev.getY() - mDownY > mTouchSlop) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeader == null || mRefreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// With no recorded down position, the pull is measured from this move, starting at
			// zero distance.
			if (mDownY < 0) {
				mDownY = ev.getY();
			}
			// Halving damps the pull: a 200 px drag adds 100 px of padding.
			int distance = (int) ((ev.getY() - mDownY) / 2);
			// Returning here skips the superclass, so the content does not scroll while being
			// pulled; upward moves, or moves while scrolled, fall through to normal scrolling.
			if (getScrollY() == 0 && distance > 0) {
				setPull(distance);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The pull is read back from the header padding, not from the finger position.
			int pulled = mHeader.getPaddingTop() - mHeaderPaddingTop;
			mDownY = -1;
			if (pulled >= mThreshold && mListener != null) {
				mRefreshing = true;
				setPull(mThreshold);
				mListener.onRefresh();
				return true;
			}
			setPull(0);
			// A pull short of the threshold is still consumed here rather than passed to the
			// superclass.
			if (pulled > 0) {
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
