/*
 * A ListView with a pull-down header, a "more" footer and sideways-sliding rows. onTouchEvent
 * first offers each gesture to the row under the finger. If the row does not take it, the event
 * drives the header height, and a release past 60 dp starts a refresh. Refresh and load-more each
 * stay flagged until the owner calls stopRefresh or stopLoadMore. While either flag is set, a new
 * load-more cannot start, and a refresh cannot start again until the refreshing flag is cleared.
 */
package com.raldezo.activity.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新、底部加载更多和行侧滑的列表。
 * 头部占列表第 0 个位置，所以条目点击的 position 要减 1。
 */
public class SlidingDeleteListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * onRefresh fires after a release past the threshold, and onLoadMore after a footer click or
	 * when the list settles at its end. onScrollListener gets the first visible position on every
	 * scroll. onScrollListenerBottom fires when scrolling stops with the last row visible.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onScrollListener(int position);

		void onScrollListenerBottom();
	}

	/**
	 * Finger travel is divided by this value before it grows the header. For example, a 90 px drag
	 * adds 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private LinearLayout mHeaderContainer;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * A pull must pass this height to trigger a refresh, and the header rests at this height while
	 * refreshing. At density 2 it is 120 px.
	 */
	private int mHeaderHeight;
	private TextView mFooterView;
	private boolean mFooterAdded = false;
	private boolean mEnablePullLoad = false;
	private boolean mEnableSlidingDelete = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	/**
	 * -1 means there is no previous Y. It is set back to -1 on up and cancel.
	 */
	private float mLastY = -1;
	/**
	 * The row that received the current ACTION_DOWN. It is set only when sliding is enabled and
	 * that row is a SlidingDeleteSlideView.
	 */
	private SlidingDeleteSlideView mFocusedItemView;
	private boolean mSliding = false;
	private boolean mPulling = false;

	public SlidingDeleteListView(Context context) {
		this(context, null);
	}

	public SlidingDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		LinearLayout header = new LinearLayout(context);
		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderContainer.addView(mHeaderHint);
		mHeaderContainer.addView(mHeaderTime);
		// The container starts at height 0, so the header is invisible until pulled.
		// setHeaderHeight changes this layout height.
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, but the header still takes adapter position 0.
		addHeaderView(header, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		// The footer is three quarters of the header threshold, for example 45 dp.
		mFooterView.setHeight(mHeaderHeight * 3 / 4);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Registered through super, because detecting the bottom depends on these scroll
		// callbacks.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/** 是否允许侧滑出行按钮 */
	public void setEnableSlidingDelete(boolean enable) {
		mEnableSlidingDelete = enable;
	}

	/** 是否显示底部的“查看更多” */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// The footer is added once at most. After that only its visibility changes.
		if (enable && !mFooterAdded) {
			addFooterView(mFooterView, null, false);
			mFooterAdded = true;
		}
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
		}
		// Collapsing to 0 after the flag is cleared also resets the hint to the pull text.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		// Clearing the flag lets the next end-of-list or footer click call onLoadMore again.
		mLoading = false;
		mFooterView.setText("查看更多");
	}

	private void startLoadMore() {
		// Skips the call while disabled, already loading or refreshing, so onLoadMore fires once
		// until stopLoadMore.
		if (!mEnablePullLoad || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// The height is clamped at 0. The hint switches to the release text above mHeaderHeight,
		// except while refreshing, when the loading text stays.
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
		if (!mRefreshing) {
			mHeaderHint.setText(lp.height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mEnableSlidingDelete) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				// pointToPosition gives an adapter position, and subtracting the first visible
				// position turns it into a child index.
				View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				mFocusedItemView = child instanceof SlidingDeleteSlideView ? (SlidingDeleteSlideView) child : null;
				mSliding = false;
			}
			// The row sees every event of the gesture, because its method is called first.
			// mSliding keeps the list consuming events once a drag has begun.
			if (mFocusedItemView != null && (mFocusedItemView.onRequireTouchEvent(ev) || mSliding)) {
				if (!mSliding) {
					// 横向拖动开始：取消列表自身的按下、滚动
					mSliding = true;
					// A one-time synthetic cancel clears the ListView's pressed state and stops
					// its scroll.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
					mSliding = false;
				}
				return true;
			}
		}
		// Seeds the last Y when no down was seen here.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A pull applies only when not refreshing, at the top, and with the header already
			// open or the finger moving down. Moving up while open shrinks the header.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// For example, a header of 30 px with deltaY 18 grows to 30 + 18 / 1.8 = 40 px.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				// Keeps the header row pinned at the top while it grows.
				setSelection(0);
				if (!mPulling) {
					// 开始下拉：取消列表自身的按下状态，松手时不触发条目点击
					mPulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// With a 120 px threshold, a release at 130 px starts a refresh and snaps the header
			// to exactly 120 px. A release at 100 px collapses it to 0.
			if (!mRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() > mHeaderHeight) {
					mRefreshing = true;
					mHeaderHint.setText("正在加载...");
					setHeaderHeight(mHeaderHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			// A pulling gesture's release is consumed, because the ListView already received a
			// cancel for it.
			if (mPulling) {
				mPulling = false;
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so once the footer is added the last
		// position is the footer itself.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			if (mListViewListener != null) {
				mListViewListener.onScrollListenerBottom();
			}
			if (mFooterAdded) {
				// startLoadMore still checks mEnablePullLoad, so a footer that was added and then
				// hidden does not load.
				startLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mListViewListener != null) {
			mListViewListener.onScrollListener(firstVisibleItem);
		}
	}
}
