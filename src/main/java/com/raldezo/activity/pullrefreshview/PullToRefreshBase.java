/*
 * Vertical container that stacks a header, the content view made by the subclass and a footer,
 * with negative top and bottom padding hiding both loading layouts. detectPull, used both for
 * interception and for touches the content leaves unhandled, picks a direction once a move passes
 * the touch slop and the subclass reports the content at that edge. Later moves scroll the
 * container at half the finger speed to reveal the header or footer. Release either settles at the
 * loading height and calls the listener, or scrolls back. The completion methods reset state and
 * scroll back, animated through the Scroller and computeScroll.
 */
package com.raldezo.activity.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 下拉刷新、上拉加载的容器：头部和底部藏在可见区域之外，拉动时整体滚动露出它们，
 * 松手超过头部高度即进入刷新状态并回调 OnRefreshListener，刷新结束由 onPullDownRefreshComplete /
 * onPullUpRefreshComplete 收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Finger distance is divided by this, so a 120 px drag scrolls 60 px.
	 */
	private static final float OFFSET_RADIO = 2.0f;

	protected T mRefreshableView;
	protected LoadingLayout mHeaderLayout;
	protected LoadingLayout mFooterLayout;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	/**
	 * Pull-down refresh is on by default; pull-up loading must be enabled.
	 */
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	/**
	 * True from the start of a load until onPullUpRefreshComplete; blocks new pulls and a second
	 * start.
	 */
	private boolean mPullUpLoading = false;
	/**
	 * 60 dp in pixels; serves both as the header and footer height and as the release threshold.
	 */
	private final int mLoadingHeight;
	private final int mTouchSlop;
	private final Scroller mScroller;
	/**
	 * -1 means no gesture start is known, so moves are ignored until the next down.
	 */
	private float mLastY = -1;
	/** 1 正在下拉，-1 正在上拉，0 没有拉动 */
	private int mPullDirection = 0;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
		mLoadingHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// Called from this constructor, before the subclass constructor body runs, so an
		// implementation cannot rely on the subclass's own fields being set.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
		// Weight 1 with zero height gives the content all the space left by the two fixed-height
		// loading layouts.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
		// 负的上下内边距把头部和底部推到可见区域之外
		setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已到顶部，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 内容是否已到底部，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public boolean isPullLoadEnabled() {
		return mPullLoadEnabled;
	}

	/** 是否滚动到底部时自动加载更多 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/** 设置头部“最后更新时间” */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	public void onPullDownRefreshComplete() {
		// Only a header in REFRESHING is reset, so a call made during an ongoing pull leaves the
		// hint alone.
		if (mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING) {
			mHeaderLayout.setState(ILoadingLayout.State.RESET);
		}
		// A negative scroll means the header is showing; no scroll back happens while a pull is in
		// progress, so completion does not fight the finger.
		if (getScrollY() < 0 && mPullDirection == 0) {
			smoothScrollTo(0);
		}
	}

	public void onPullUpRefreshComplete() {
		mPullUpLoading = false;
		if (mFooterLayout.getState() == ILoadingLayout.State.REFRESHING) {
			mFooterLayout.setState(ILoadingLayout.State.RESET);
		}
		// A positive scroll means the footer is revealed.
		if (getScrollY() > 0 && mPullDirection == 0) {
			smoothScrollTo(0);
		}
	}

	protected boolean isPullRefreshing() {
		return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING;
	}

	protected boolean isPullUpLoading() {
		return mPullUpLoading;
	}

	/** 开始加载更多（上拉松手或滚动到底部时） */
	protected void startLoading() {
		// Refuses to start while a load or a pull-down refresh is already running.
		if (mPullUpLoading || isPullRefreshing()) {
			return;
		}
		mPullUpLoading = true;
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void smoothScrollTo(int y) {
		// Cancels any running animation and animates from the current offset over 300 ms; going
		// from -120 to 0 scrolls by +120.
		mScroller.forceFinished(true);
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame applies the Scroller's position and schedules another frame until the
			// Scroller reports it is finished.
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return detectPull(ev);
	}

	/** 判断是否开始下拉或上拉，开始时返回 true */
	private boolean detectPull(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new gesture clears the direction and records its start.
			mLastY = ev.getY();
			mPullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// No pulls start during a refresh or a load, or without a known start point.
			if (mLastY < 0 || isPullRefreshing() || mPullUpLoading) {
				break;
			}
			float deltaY = ev.getY() - mLastY;
			// A down-pull needs more than the touch slop downward and an up-pull the same upward;
			// down is checked first.
			if (mPullRefreshEnabled && deltaY > mTouchSlop && isReadyForPullDown()) {
				mPullDirection = 1;
			} else if (mPullLoadEnabled && deltaY < -mTouchSlop && isReadyForPullUp()) {
				mPullDirection = -1;
			}
			if (mPullDirection != 0) {
				// Resetting mLastY starts the scroll from where the pull was recognised, so the
				// slop distance causes no jump; any settle animation is also stopped.
				mLastY = ev.getY();
				mScroller.forceFinished(true);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPullDirection == 0) {
			// 内容没有接收触摸（如空列表）时也由这里判断拉动
			return detectPull(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - mLastY;
			mLastY = ev.getY();
			// Pulling down 100 px from rest gives y = -50. The clamps keep a down-pull from
			// scrolling past rest into the footer, and an up-pull from scrolling into the header.
			int y = getScrollY() - (int) (deltaY / OFFSET_RADIO);
			if (mPullDirection == 1) {
				y = Math.min(0, y);
				scrollTo(0, y);
				// The header switches to release-to-refresh once the scroll reaches the loading
				// height: 120 px at density 2, which takes 240 px of finger movement.
				mHeaderLayout.setState(-y >= mLoadingHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
						: ILoadingLayout.State.PULL_TO_REFRESH);
			} else {
				y = Math.max(0, y);
				scrollTo(0, y);
				mFooterLayout.setState(y >= mLoadingHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
						: ILoadingLayout.State.PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The direction is copied and cleared before acting, so completion methods called from
			// the listener see no pull in progress and can scroll back.
			int direction = mPullDirection;
			mPullDirection = 0;
			mLastY = -1;
			if (direction == 1 && mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
				// Settles with the header fully visible while refreshing.
				smoothScrollTo(-mLoadingHeight);
				if (mRefreshListener != null) {
					mRefreshListener.onPullDownToRefresh(this);
				}
			} else if (direction == -1 && mFooterLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
				smoothScrollTo(mLoadingHeight);
				// The footer stays revealed until onPullUpRefreshComplete scrolls back.
				startLoading();
			} else {
				// Any other release, such as one short of the threshold, resets both hints and
				// scrolls back.
				mHeaderLayout.setState(ILoadingLayout.State.RESET);
				mFooterLayout.setState(ILoadingLayout.State.RESET);
				smoothScrollTo(0);
			}
			return true;
		}
		// Other actions during a pull are consumed as well.
		return true;
	}
}
