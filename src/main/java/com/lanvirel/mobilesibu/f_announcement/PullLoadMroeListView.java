/*
 * ListView with pull-to-refresh on a padded text header and load-more at the bottom. While the
 * finger drags down at the top, the first header's top padding moves from -headerHeight (hidden)
 * toward 0 at half the finger's speed. Releasing past headerHeight calls onRefresh. When scrolling
 * stops with the last row visible, it calls onLoad. The isRefreshing and isLoading flags block new
 * triggers until the owner calls onRefreshComplete or onLoadComplete.
 */
package com.lanvirel.mobilesibu.f_announcement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

/**
 * 下拉刷新、滑到底部加载更多的ListView。
 * 头部: 刷新提示 + 第二个头(最新一条公告, 含 R.id.new_first_tv)；尾部: 加载更多提示。
 */
public class PullLoadMroeListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnLoadListener onLoadListener;
	private OnRefreshListener onRefreshListener;
	private TextView refreshHeader;
	private RelativeLayout secondHeaderView;
	private TextView footView;
	private int headerHeight;
	private boolean isLoading, isRefreshing;
	/**
	 * -1 means no drag start is recorded; a start is set only while the list shows its first row.
	 */
	private float startY = -1;
	private int pullDistance;
	/** 触发加载更多时列表所在的位置，加载完成后回到这里 */
	private int footPosition;

	public PullLoadMroeListView(Context context) {
		super(context);
		init(context);
	}

	public PullLoadMroeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullLoadMroeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 50 dp in pixels, e.g. 100 px at density 2.0. It is the height of both header and footer
		// and the release threshold.
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		refreshHeader = new TextView(context);
		refreshHeader.setGravity(Gravity.CENTER);
		refreshHeader.setHeight(headerHeight);
		refreshHeader.setText(R.string.content_pull_to_refresh);
		// A negative top padding equal to the height pushes the text out of view until it is
		// dragged.
		refreshHeader.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(refreshHeader, null, false);
		secondHeaderView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.annunce_first_header, this, false);
		addHeaderView(secondHeaderView, null, false);
		footView = new TextView(context);
		footView.setGravity(Gravity.CENTER);
		footView.setHeight(headerHeight);
		footView.setText(R.string.content_load_more);
		addFooterView(footView, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public RelativeLayout getSecondHeaderView() {
		return secondHeaderView;
	}

	public void onLoadComplete() {
		isLoading = false;
		footView.setText(R.string.content_load_more);
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		// Resets the saved position, so setSelectionfoot after a refresh goes to the top.
		footPosition = 0;
		refreshHeader.setText(R.string.content_pull_to_refresh);
		refreshHeader.setPadding(0, -headerHeight, 0, 0);
	}

	/** 重新设置适配器后回到加载更多前的位置 */
	public void setSelectionfoot() {
		setSelection(footPosition);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag counts as a pull only when the first row is showing. Otherwise -1 lets
			// ACTION_MOVE record the start once the list reaches the top.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			pullDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && !isRefreshing) {
				// Half the finger travel: moving 240 px down gives 120. With headerHeight 100 the
				// padding becomes 20 and the text switches to release-to-refresh.
				pullDistance = (int) ((ev.getY() - startY) / 2);
				if (pullDistance > 0) {
					refreshHeader.setPadding(0, pullDistance - headerHeight, 0, 0);
					refreshHeader.setText(pullDistance > headerHeight ? R.string.content_release_to_refresh : R.string.content_pull_to_refresh);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Without a refresh listener the header simply hides again. During a refresh the
			// padding stays at 0 until onRefreshComplete.
			if (!isRefreshing && pullDistance > headerHeight && onRefreshListener != null) {
				isRefreshing = true;
				refreshHeader.setPadding(0, 0, 0, 0);
				refreshHeader.setText(R.string.content_refreshing);
				onRefreshListener.onRefresh();
			} else if (!isRefreshing) {
				refreshHeader.setPadding(0, -headerHeight, 0, 0);
			}
			startY = -1;
			pullDistance = 0;
			break;
		}
		// The event always goes on to ListView, so normal scrolling keeps working alongside the
		// pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter count includes the two headers and the footer, so the last visible position
		// equals count-1 only when the footer is on screen.
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isRefreshing && onLoadListener != null
				&& getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
			isLoading = true;
			// Remembers the first visible row so setSelectionfoot can return there after the owner
			// resets the adapter.
			footPosition = getFirstVisiblePosition();
			footView.setText(R.string.content_loading_more);
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
