/*
 * Pull-to-refresh container: a vertical LinearLayout whose header, built in code, is added as
 * child 0 and hidden by a negative top margin equal to its height; the list must be the next
 * child. On the first layout that finds the list, it installs itself as the list's touch listener.
 * onTouch first checks that the list is at its top, then turns downward drags into a larger top
 * margin and moves through the pull, release, refreshing and finished statuses. A release past the
 * threshold starts a background thread that calls onRefresh. finishRefreshing stores the time
 * under a key built from the id and hides the header on the UI thread.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新控件：布局里包一个 ListView（或其它 AbsListView），列表滚到顶部后下拉、松手即刷新。
 * PullToRefreshListener.onRefresh 在子线程中调用，完成后调用 finishRefreshing。
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {

	public interface PullToRefreshListener {
		/** 在子线程中执行，可以直接做耗时操作 */
		void onRefresh();
	}

	/**
	 * Cycle: FINISHED, then PULL or RELEASE while dragging, REFRESHING after a release in RELEASE,
	 * and back to FINISHED through hideHeader.
	 */
	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;
	/**
	 * Prefix joined with mId, so each id keeps its own last-update time; id 3 gives the key
	 * updated_at3.
	 */
	private static final String UPDATED_AT = "updated_at";

	private PullToRefreshListener mListener;
	private SharedPreferences preferences;
	private final LinearLayout header;
	private final ProgressBar progressBar;
	private final TextView description;
	private final TextView updateAt;
	private LayoutParams headerLayoutParams;
	private AbsListView listView;
	/**
	 * Stays -1 until setOnRefreshListener, so the key is then updated_at-1.
	 */
	private int mId = -1;
	/**
	 * Negative header height; a topMargin equal to this puts the header fully above the view.
	 */
	private int hideHeaderHeight;
	private int currentStatus = STATUS_REFRESH_FINISHED;
	private float yDown;
	private final int touchSlop;
	/**
	 * Set once the list is found, so later layouts neither reset the margin nor register the
	 * listener again.
	 */
	private boolean loadOnce;
	private boolean ableToPull;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// One preferences file for all instances; entries differ only by id.
		preferences = context.getSharedPreferences("refreshable_view", Context.MODE_PRIVATE);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, padding, 0, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		header.addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(padding, 0, 0, 0);
		description = new TextView(context);
		description.setText("下拉刷新");
		updateAt = new TextView(context);
		updateAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		texts.addView(description);
		texts.addView(updateAt);
		header.addView(texts);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Added in the constructor, before the inflater adds the layout's children, so the list
		// ends up at index 1 as onLayout expects.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The header height is known only after layout, so the hide offset is computed here and
		// not in the constructor.
		if (changed && !loadOnce && getChildCount() > 1 && getChildAt(1) instanceof AbsListView) {
			hideHeaderHeight = -header.getHeight();
			headerLayoutParams = (LayoutParams) header.getLayoutParams();
			headerLayoutParams.topMargin = hideHeaderHeight;
			header.setLayoutParams(headerLayoutParams);
			listView = (AbsListView) getChildAt(1);
			listView.setOnTouchListener(this);
			loadOnce = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Must run first: it sets ableToPull and rebases yDown when the list has just reached its
		// top.
		setIsAbleToPull(event);
		// Returning false leaves the event to the list; while refreshing, every touch goes to the
		// list.
		if (!ableToPull || currentStatus == STATUS_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = (int) (event.getRawY() - yDown);
			// 向上滑动且刷新头已完全隐藏时，交给列表处理
			if (distance <= 0 && headerLayoutParams.topMargin <= hideHeaderHeight) {
				return false;
			}
			// Downward moves shorter than the touch slop are ignored, so taps and small jitter do
			// not open the header.
			if (distance < touchSlop) {
				return false;
			}
			// Status comes from the margin before this move: a positive margin means the header is
			// fully shown with room to spare, so releasing will refresh.
			currentStatus = headerLayoutParams.topMargin > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
			// Margin follows half the finger distance: with a header of 80 (hide -80), a 200 px
			// drag gives 100 - 80 = 20, and the next move then sees a positive margin and switches
			// to RELEASE.
			headerLayoutParams.topMargin = (distance / 2) + hideHeaderHeight;
			header.setLayoutParams(headerLayoutParams);
			updateHeaderView();
			// Clears press and focus so the row under the finger is not highlighted while pulling.
			listView.setPressed(false);
			listView.setFocusable(false);
			listView.setFocusableInTouchMode(false);
			return true;
		case MotionEvent.ACTION_UP:
		// UP and any other action, CANCEL included, end the gesture: a release in RELEASE
		// refreshes, a release in PULL hides the header.
		default:
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				startRefreshing();
			} else if (currentStatus == STATUS_PULL_TO_REFRESH) {
				hideHeader();
			}
			break;
		}
		// Consumes the event only while dragging, so the list does not scroll at the same time;
		// after UP the status is REFRESHING or FINISHED, so it returns false.
		return currentStatus == STATUS_PULL_TO_REFRESH || currentStatus == STATUS_RELEASE_TO_REFRESH;
	}

	/**
	 * 注册下拉刷新监听
	 * @param id 区分不同界面的上次更新时间
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
		mId = id;
		// Shows the stored time for this id right away.
		refreshUpdatedAtValue();
	}

	/** 刷新完成，可在任何线程调用 */
	public void finishRefreshing() {
		// commit writes synchronously on the calling thread; the view change is posted because
		// this may run on the refresh thread.
		preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
		post(new Runnable() {
			@Override
			public void run() {
				hideHeader();
			}
		});
	}

	private void startRefreshing() {
		currentStatus = STATUS_REFRESHING;
		// Margin 0 keeps the header fully visible with the progress bar while refreshing;
		// REFRESHING makes onTouch pass every touch to the list until hideHeader.
		headerLayoutParams.topMargin = 0;
		header.setLayoutParams(headerLayoutParams);
		updateHeaderView();
		new Thread() {
			@Override
			public void run() {
				if (mListener != null) {
					// Runs off the UI thread; the listener itself has to call finishRefreshing to
					// close the header.
					mListener.onRefresh();
				}
			}
		}.start();
	}

	private void hideHeader() {
		currentStatus = STATUS_REFRESH_FINISHED;
		// Null before the first layout that finds the list; then only the texts are reset.
		if (headerLayoutParams != null) {
			headerLayoutParams.topMargin = hideHeaderHeight;
			header.setLayoutParams(headerLayoutParams);
		}
		updateHeaderView();
	}

	/** 列表是否滚到了顶部 */
	private void setIsAbleToPull(MotionEvent event) {
		View firstChild = listView.getChildAt(0);
		// An empty list counts as at top; otherwise position 0 must be first and its top must not
		// be above the list's top padding.
		boolean atTop = firstChild == null
				|| (listView.getFirstVisiblePosition() == 0 && firstChild.getTop() >= listView.getPaddingTop());
		// Rebases yDown on the first event at the top, so a drag that began mid-list is measured
		// from here and not from its own DOWN.
		if (atTop && !ableToPull) {
			yDown = event.getRawY();
		}
		// Leaving the top snaps a partly shown header back to hidden.
		if (!atTop && headerLayoutParams.topMargin != hideHeaderHeight) {
			headerLayoutParams.topMargin = hideHeaderHeight;
			header.setLayoutParams(headerLayoutParams);
		}
		ableToPull = atTop;
	}

	private void updateHeaderView() {
		if (currentStatus == STATUS_PULL_TO_REFRESH) {
			description.setText("下拉刷新");
			progressBar.setVisibility(View.GONE);
		} else if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
			description.setText("释放立即刷新");
			progressBar.setVisibility(View.GONE);
		} else if (currentStatus == STATUS_REFRESHING) {
			description.setText("正在刷新…");
			progressBar.setVisibility(View.VISIBLE);
		} else {
			description.setText("下拉刷新");
			progressBar.setVisibility(View.GONE);
		}
		refreshUpdatedAtValue();
	}

	private void refreshUpdatedAtValue() {
		// -1 means no time was ever stored for this id.
		long lastUpdateTime = preferences.getLong(UPDATED_AT + mId, -1);
		updateAt.setText(lastUpdateTime == -1 ? "暂未更新过"
				: "上次更新于" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(lastUpdateTime)));
	}
}
