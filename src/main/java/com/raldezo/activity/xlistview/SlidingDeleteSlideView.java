/*
 * A list row whose content can be dragged left to reveal a button holder placed beyond its right
 * edge. It does not handle touches itself; the list passes events to onRequireTouchEvent, which
 * decides whether the gesture is a horizontal drag. Scrolling follows the finger, and on release a
 * Scroller snaps the row fully open or fully shut. computeScroll then advances that Scroller frame
 * by frame. The listener hears START_SCROLL on each touch down and ON or OFF at the end of a drag.
 */
package com.raldezo.activity.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lanvirel.sibuhome_v3.R;

/**
 * 可侧滑的列表行：左滑露出右侧的两个按钮（R.id.delete、R.id.edit）。
 * 触摸事件由 SlidingDeleteListView 转交给 onRequireTouchEvent。
 */
public class SlidingDeleteSlideView extends ViewGroup {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private ViewGroup mViewContent;
	private View mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	/**
	 * mDownX and mDownY hold the touch-down point for the drag test. mLastX holds the x of the
	 * last scroll step.
	 */
	private float mDownX, mDownY, mLastX;
	private boolean mDragging = false;
	private int mTouchSlop;

	public SlidingDeleteSlideView(Context context) {
		this(context, null);
	}

	public SlidingDeleteSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// The platform's minimum finger travel before a move counts as a drag.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Inflates the merge layout into this view. Its children with view_content and holder ids
		// are required by measure and layout.
		View.inflate(context, R.layout.slide_view_merge, this);
		mViewContent = (ViewGroup) findViewById(R.id.view_content);
		mHolder = findViewById(R.id.holder);
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 平滑收回按钮 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** 立即收回按钮（行被复用时调用） */
	public void shrinkByFast() {
		mScroller.abortAnimation();
		scrollTo(0, 0);
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The duration is 2 ms per pixel. For example, closing from 80 px takes 160 ms.
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current offset, and postInvalidate asks for the next
		// frame until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * 处理列表转来的触摸事件，横向拖动时返回 true。
	 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		int holderWidth = mHolder.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running snap animation at the current offset.
			mScroller.abortAnimation();
			mDownX = mLastX = x;
			mDownY = y;
			mDragging = false;
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				float dx = Math.abs(x - mDownX);
				// A drag starts only when the horizontal move exceeds the slop and is more than
				// twice the vertical move. With the slop below 20, dx 20 and dy 8 starts a drag,
				// but dx 20 and dy 12 does not. mLastX is reset so the first step does not jump.
				if (dx > mTouchSlop && dx > 2 * Math.abs(y - mDownY)) {
					mDragging = true;
					mLastX = x;
				}
				break;
			}
			// A leftward move raises scrollX, clamped to between 0 and the holder width. For
			// example, scroll 50, mLastX 200 and x 170 give 80.
			int newScrollX = Math.max(0, Math.min(holderWidth, getScrollX() + (int) (mLastX - x)));
			scrollTo(newScrollX, 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// The row opens when more than half the holder shows. With a 160 px holder, 90
				// opens to 160 and 70 closes to 0.
				boolean open = getScrollX() > holderWidth / 2;
				smoothScrollTo(open ? holderWidth : 0);
				if (mOnSlideListener != null) {
					mOnSlideListener.onSlide(this, open ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
				}
				return true;
			}
			break;
		}
		// Returns false until a drag starts, so taps and vertical moves stay with the list.
		return mDragging;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The content takes the full width, and its height wraps its children within the parent's
		// limit.
		mViewContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT));
		int height = mViewContent.getMeasuredHeight();
		// The holder is measured at its natural width and forced to the content's height.
		mHolder.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		mViewContent.layout(0, 0, width, mViewContent.getMeasuredHeight());
		// The holder sits just past the right edge, so it becomes visible only as scrollX grows.
		mHolder.layout(width, 0, width + mHolder.getMeasuredWidth(), mHolder.getMeasuredHeight());
	}
}
