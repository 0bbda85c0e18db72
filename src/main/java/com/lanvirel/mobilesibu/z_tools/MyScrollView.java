/*
 * A ScrollView with pull-to-refresh. addHeaderChild builds a header and hides it above the content
 * with negative top padding. While the view is scrolled to the top, dragging down reveals the
 * header at half the finger distance. The header moves through pull, release and refreshing
 * states. Releasing past the header's height calls the listener, and the header stays open until
 * onRefreshComplete puts it back to DONE. Without a header or a listener, touches behave as in a
 * plain ScrollView.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新的 ScrollView。addHeaderChild 传入 ScrollView 里的内容布局，刷新头加在它的最前面；
 * 滚到顶部后下拉超过刷新头高度并松手即回调 OnRefreshListener.onRefresh，
 * 数据加载完后调用 onRefreshComplete 收起刷新头。
 */
public class MyScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * DONE means hidden; PULL_TO_REFRESH means partly shown; RELEASE_TO_REFRESH means fully
	 * revealed; REFRESHING means held open until onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与刷新头露出距离之比 */
	private static final int RATIO = 2;

	private LinearLayout headerView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ProgressBar progressBar;
	private int headerHeight;
	private int state = DONE;
	private boolean isRecord;
	private int startY;
	private OnRefreshListener refreshListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 把刷新头加到内容布局的最前面 */
	public void addHeaderChild(ViewGroup content) {
		Context context = getContext();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, padding, 0, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headerView.addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(padding, 0, 0, 0);
		tipsTextView = new TextView(context);
		tipsTextView.setText("下拉刷新");
		lastUpdatedTextView = new TextView(context);
		lastUpdatedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		lastUpdatedTextView.setVisibility(View.GONE);
		texts.addView(tipsTextView);
		texts.addView(lastUpdatedTextView);
		headerView.addView(texts);

		// The header is measured before any layout to get its natural height, padding included;
		// that height is both the hiding offset and the pull threshold.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		// Negative top padding equal to the header's height hides it above the content.
		headerView.setPadding(0, -headerHeight, 0, 0);
		content.addView(headerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 刷新结束，收起刷新头 */
	public void onRefreshComplete() {
		// Does nothing before addHeaderChild, since there is no header yet to close.
		if (headerView == null) {
			return;
		}
		state = DONE;
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		lastUpdatedTextView.setVisibility(View.VISIBLE);
		changeHeaderViewByState();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (headerView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The start point is recorded here too, because a child that consumes the press would
			// keep it from reaching onTouchEvent.
			isRecord = getScrollY() == 0;
			startY = (int) ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerView == null || refreshListener == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isRecord = getScrollY() == 0;
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) ev.getY();
			// A drag that began lower down starts counting only from the point where the view
			// reaches the top.
			if (!isRecord && getScrollY() == 0) {
				isRecord = true;
				startY = y;
			}
			if (state != REFRESHING && isRecord) {
				// The header shows half of the finger's travel. With a 60px header and a 150px
				// drag, the offset is 75, which is at least 60, so the state becomes
				// RELEASE_TO_REFRESH and the top padding becomes 15.
				int offset = (y - startY) / RATIO;
				if (offset > 0) {
					state = offset >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					changeHeaderViewByState();
					headerView.setPadding(0, offset - headerHeight, 0, 0);
					// Consuming the move stops the ScrollView from scrolling while the header is
					// being pulled.
					return true;
				} else if (state != DONE) {
					state = DONE;
					changeHeaderViewByState();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecord = false;
			// Releasing past the threshold holds the header open and calls the listener once;
			// releasing short of it just hides the header.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				refreshListener.onRefresh();
				return true;
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero padding shows the whole header for as long as the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			break;
		default:
			headerView.setPadding(0, -headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		}
	}
}
