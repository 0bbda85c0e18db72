/*
 * Draws a pinned group header over an ExpandableListView: after the list draws its rows, one extra
 * header view, supplied by OnHeaderUpdateListener, is drawn on top at the top edge. The class
 * registers itself as the list's own scroll listener, so each scroll with at least one item calls
 * refreshHeader. refreshHeader asks the listener to fill the header for the group of the first
 * visible row, and shifts the header upward when the next group's row reaches it. An outside
 * scroll listener is kept aside and still receives both callbacks. The header size is taken in
 * onMeasure and reused by onLayout, refreshHeader and the partial invalidate.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 组头悬停的 ExpandableListView：列表顶部始终画着当前第一个可见组的组头，
 * 下一个组滚上来时把它顶上去。组头 View 和内容由 OnHeaderUpdateListener 提供。
 */
public class MyStickyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * getPinnedHeader is called once for each setOnHeaderUpdateListener call with a non-null
	 * listener, while updatePinnedHeader runs on every refresh, so it should only rebind the view
	 * it is given.
	 */
	public interface OnHeaderUpdateListener {
		/** 返回悬停的组头 View，整个列表只调用一次 */
		View getPinnedHeader();

		/** 把组头更新为 firstVisibleGroupPos 组的内容 */
		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	/**
	 * Measured, laid out and drawn by this class itself in onMeasure, onLayout, refreshHeader and
	 * dispatchDraw.
	 */
	private View mHeaderView;
	/**
	 * Both sizes stay zero until the next measure pass after a header is set; refreshHeader uses
	 * the height as the push-up threshold.
	 */
	private int mHeaderWidth;
	private int mHeaderHeight;
	/**
	 * The caller's listener; the superclass slot holds this object, so the header keeps updating
	 * on scroll.
	 */
	private OnScrollListener mScrollListener;
	private OnHeaderUpdateListener mHeaderUpdateListener;

	public MyStickyExpandableListView(Context context) {
		super(context);
		// The override below only stores outside listeners, so this super call is what routes
		// scroll events to this class.
		super.setOnScrollListener(this);
	}

	public MyStickyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Does not call super, so the internal header refresh keeps receiving scrolls and then
		// forwards them to l.
		mScrollListener = l;
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		// A null listener clears the header and its size, so dispatchDraw and refreshHeader stop
		// touching it.
		if (listener == null) {
			mHeaderView = null;
			mHeaderWidth = mHeaderHeight = 0;
			return;
		}
		mHeaderView = listener.getPinnedHeader();
		requestRefreshHeader();
		// Fills the header at once, then requests a layout so onMeasure sets its real width and
		// height.
		requestLayout();
	}

	/** 第一个可见项的位置 */
	public int getfristItemId() {
		return getFirstVisiblePosition();
	}

	/** 选中（滚动到）指定位置 */
	public void setSelection_s(int position) {
		setSelection(position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView == null) {
			return;
		}
		// Measured with the list's own specs, so the header can be as wide as the list.
		measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		mHeaderWidth = mHeaderView.getMeasuredWidth();
		mHeaderHeight = mHeaderView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// Keeps the vertical offset last set by refreshHeader, so a relayout does not snap a
			// half-pushed header back to 0.
			int delta = mHeaderView.getTop();
			mHeaderView.layout(0, delta, mHeaderWidth, mHeaderHeight + delta);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the rows so it sits above them; skipped when the adapter has no groups.
		if (mHeaderView != null && getAdapter() != null && getExpandableListAdapter().getGroupCount() > 0) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/** 按第一个可见组更新组头，并在下一组到达时把组头顶上去 */
	protected void refreshHeader() {
		if (mHeaderView == null || mHeaderUpdateListener == null || getExpandableListAdapter() == null
				|| getExpandableListAdapter().getGroupCount() == 0) {
			return;
		}
		int firstVisiblePos = getFirstVisiblePosition();
		// Converts the flat position to a packed position and takes its group; a negative group
		// leaves the header unchanged.
		int groupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
		if (groupPos < 0) {
			return;
		}
		mHeaderUpdateListener.updatePinnedHeader(mHeaderView, groupPos);
		int nextGroupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos + 1));
		// The next group's flat position minus the first visible position gives its child index;
		// getChildAt returns null when that row is not on screen.
		View nextGroup = getChildAt(nextGroupFlatPos - firstVisiblePos);
		int delta = 0;
		// The push only applies when a next group exists and its row has reached the header's
		// bottom edge.
		if (groupPos + 1 < getExpandableListAdapter().getGroupCount() && nextGroup != null
				&& nextGroup.getTop() <= mHeaderHeight) {
			// Example: header height 60 and next group top 40 give delta -20, so the header spans
			// -20 to 40 and its bottom meets the next group's row.
			delta = nextGroup.getTop() - mHeaderHeight;
		}
		mHeaderView.layout(0, delta, mHeaderWidth, mHeaderHeight + delta);
		// Invalidates the whole view so dispatchDraw repaints the header at its new offset.
		invalidate();
	}

	/**
	 * Entry point for updating the header outside scroll events.
	 */
	public void requestRefreshHeader() {
		refreshHeader();
		invalidate(0, 0, mHeaderWidth, mHeaderHeight);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Skips empty lists before updating the header.
		if (totalItemCount > 0) {
			refreshHeader();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
