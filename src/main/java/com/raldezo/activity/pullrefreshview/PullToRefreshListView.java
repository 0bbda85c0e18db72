/*
 * Pull-to-refresh wrapper around a ListView it creates itself. Its top and bottom checks decide
 * when the base class may start a pull. With scroll loading enabled, it also listens to the list's
 * scrolling: coming to rest with the last position visible expands a list footer showing the
 * loading text and starts a load. onPullUpRefreshComplete collapses that footer again. Several
 * setters forward straight to the list.
 */
package com.raldezo.activity.pullrefreshview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView；开启滚动加载后，列表滚动到底部时在列表末尾显示“正在加载...”并回调上拉加载。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private LoadingLayout mListFooter;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered after the base constructor has created the list; setting another scroll
		// listener on the list would stop scroll loading.
		mRefreshableView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	public ListView getListView() {
		return mRefreshableView;
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		// The footer is created only once; disabling later leaves it in the list but stops new
		// scroll-triggered loads.
		if (scrollLoadEnabled && mListFooter == null) {
			// 列表末尾的“正在加载...”，平时高度为 0
			mListFooter = new LoadingLayout(getContext(), false);
			mListFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
			// Added with no data and as not selectable, so clicks on it are not item clicks.
			mRefreshableView.addFooterView(mListFooter, null, false);
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		if (mListFooter != null) {
			// Collapses the list footer again after a load.
			mListFooter.setVisibleHeight(0);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		Adapter adapter = mRefreshableView.getAdapter();
		// With no rows shown, the list counts as at its top, so an empty list can still be pulled
		// down.
		if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
			return true;
		}
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		Adapter adapter = mRefreshableView.getAdapter();
		int childCount = mRefreshableView.getChildCount();
		// An empty list never allows a pull-up.
		if (adapter == null || adapter.isEmpty() || childCount == 0) {
			return false;
		}
		// At the bottom only when the last adapter position is visible and its bottom lies within
		// the padded list area.
		return mRefreshableView.getLastVisiblePosition() == adapter.getCount() - 1
				&& mRefreshableView.getChildAt(childCount - 1).getBottom()
						<= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isScrollLoadEnabled() && scrollState == SCROLL_STATE_IDLE && !isPullUpLoading() && !isPullRefreshing()
				&& view.getAdapter() != null && view.getLastVisiblePosition() >= view.getAdapter().getCount() - 1) {
			if (mListFooter != null) {
				mListFooter.setState(ILoadingLayout.State.REFRESHING);
				// Expanding to the 60 dp content size makes the loading text visible at the end of
				// the list.
				mListFooter.setVisibleHeight(mListFooter.getContentSize());
			}
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void setDivider(Drawable divider) {
		mRefreshableView.setDivider(divider);
	}

	public void setCacheColorHint(int color) {
		mRefreshableView.setCacheColorHint(color);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
