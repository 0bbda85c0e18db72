/*
 * Header or footer for pull-to-refresh lists, built in code as a centred vertical pair of grey
 * text views: a hint and an optional last-updated line. The header flag chosen at construction
 * picks between refresh wording and load-more wording. setState changes the hint only when the
 * state actually changes. The package's list classes control the visible height through the layout
 * parameters' height.
 */
package com.raldezo.activity.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部 / 上拉加载的底部：提示文字加最后更新时间，按状态切换文字
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
	private final boolean mHeader;
	private final TextView mHintView;
	private final TextView mTimeView;
	/**
	 * 60 dp in pixels, reported by getContentSize as the height this layout needs to show fully.
	 */
	private final int mContentSize;
	private State mCurState = State.NONE;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		mHeader = header;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mContentSize = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHintView = new TextView(context);
		mHintView.setTextColor(Color.GRAY);
		addView(mHintView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mTimeView = new TextView(context);
		mTimeView.setTextColor(Color.GRAY);
		mTimeView.setTextSize(12);
		mTimeView.setVisibility(GONE);
		addView(mTimeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Because mCurState starts as NONE, this RESET call passes the equality check and sets the
		// initial hint.
		setState(State.RESET);
	}

	/** 最后更新时间 */
	public void setLastUpdatedLabel(CharSequence label) {
		// An empty or null label hides the time line entirely.
		mTimeView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
		mTimeView.setText(TextUtils.isEmpty(label) ? "" : "最后更新：" + label);
	}

	@Override
	public void setState(State state) {
		// Repeated calls with the same state, which happen on every move while pulling, do no
		// work.
		if (mCurState == state) {
			return;
		}
		mCurState = state;
		switch (state) {
		case RESET:
		case PULL_TO_REFRESH:
			mHintView.setText(mHeader ? "下拉可以刷新" : "上拉可以加载更多");
			break;
		case RELEASE_TO_REFRESH:
			mHintView.setText(mHeader ? "松开后刷新" : "松开后加载");
			break;
		case REFRESHING:
		case LOADING:
			mHintView.setText(mHeader ? "正在刷新..." : "正在加载...");
			break;
		// The header and footer share this text.
		case NO_MORE_DATA:
			mHintView.setText("没有更多数据了");
			break;
		default:
			break;
		}
	}

	@Override
	public State getState() {
		return mCurState;
	}

	@Override
	public void onPull(float scale) {
	}

	@Override
	public int getContentSize() {
		return mContentSize;
	}

	/** 设置露出的高度 */
	void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Does nothing until layout parameters exist; negative heights are clamped to 0.
		if (lp != null && lp.height != height) {
			lp.height = Math.max(0, height);
			setLayoutParams(lp);
		}
	}

	int getVisibleHeight() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// Returns the raw height, which can be a negative constant such as MATCH_PARENT or
		// WRAP_CONTENT rather than a pixel count.
		return lp == null ? 0 : lp.height;
	}
}
