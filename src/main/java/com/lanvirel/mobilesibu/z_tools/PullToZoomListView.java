/*
 * Extends ListView with a zooming header and a load-more footer. Touch events stretch the header.
 * ACTION_DOWN records the start Y and the scale bounds. ACTION_MOVE resizes the header container
 * while its bottom is at or below the base header height. ACTION_UP or ACTION_CANCEL then hands
 * the current height to ScalingRunnalable, which posts itself each frame to ease the header back
 * toward its base height. The view also listens to its own scroll state and calls the
 * OnLoadListener when scrolling stops with the footer as the last visible row; setResultSize then
 * picks the footer message and whether more loads may follow.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvirel.mobilesibu.j_homepage.MTextView;
import com.lanvirel.sibuhome_v3.R;

@SuppressLint("NewApi")
public class PullToZoomListView extends ListView implements OnScrollListener {


	public static final int LOAD = 1;
	/**
	 * Quintic ease-out f(t) = (t-1)^5 + 1, so f(0) = 0, f(1) = 1 and f(0.5) = 1 - 0.03125 =
	 * 0.96875: fast at first, slowing near the end.
	 */
	private static final Interpolator sInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float input) {
			input -= 1.0f;
			return input * input * input * input * input + 1;
		}
	};

	/**
	 * Pointer followed during a drag; it is -1 until ACTION_DOWN or ACTION_CANCEL sets it, and
	 * ACTION_MOVE skips its work when the id is not in the event.
	 */
	int mActivePointerId = -1;
	private FrameLayout mHeaderContainer; // 关键属性，Zoom的时候其高度会改变的 根布局
	private ImageView mHeaderImage; // header内部具体的内容--布局一---图片
	private LinearLayout secondView;
	private MTextView mTextView;
	private ImageView mShadow; // header底部的阴影图片
	
	// 用户拖拽高度放大或者缩小的requestLayout
	// 用户手指放开后，自动缩小到原始大小
	private ScalingRunnalable mScalingRunnalable;
	/**
	 * Base header height in pixels that every scale is measured against; setHeaderViewSize sets
	 * it, and onLayout fills it from the laid-out container only while it is still 0.
	 */
	private int mHeaderHeight;
	private int mScreenHeight;
	/**
	 * Y of the previous move event; -1 marks it unset, so the first move uses its own Y and gets a
	 * zero delta.
	 */
	float mLastMotionY = -1; 
	/**
	 * mLastScale is the header's current scale, where 1 means base height, and mMaxScale is its
	 * upper clamp; ACTION_DOWN recomputes both.
	 */
	float mLastScale = -1;
	float mMaxScale = -1;

	/**
	 * Each constructor builds the header before the footer, so the header container is the list's
	 * first row.
	 */
	public PullToZoomListView(Context context) {
		super(context);
		init(context);
		initFoodView(context);
	}

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		initFoodView(context);
	}

	public PullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		initFoodView(context);
	}

	/**
	 * The context must be an Activity, because the cast reads the screen size from its window
	 * manager. The header starts at full screen width with a 16:9 height, e.g. 1080 px wide gives
	 * (int)(0.5625 * 1080) = 607 px.
	 */
	private void init(Context context) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		mScreenHeight = localDisplayMetrics.heightPixels;
		mHeaderContainer = new FrameLayout(context);

		mHeaderImage = new ImageView(context);
		int mHeaderWidth = localDisplayMetrics.widthPixels;
		int mHeaderHeight = (int) ((9.0f / 16.0f) * mHeaderWidth);
		setHeaderViewSize(mHeaderWidth, mHeaderHeight);

		mShadow = new ImageView(context);
		secondView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.title_news_info, null);
		mTextView = (MTextView) secondView.findViewById(R.id.news_titlestr);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		
		// Bottom gravity keeps the shadow on the header's lower edge as the container grows.
		layoutParams.gravity = Gravity.BOTTOM;
		mShadow.setLayoutParams(layoutParams);
		mHeaderContainer.addView(mHeaderImage);
		mHeaderContainer.addView(mShadow);
		secondView.setGravity(Gravity.BOTTOM);
		// Added last, so the title layout draws over the image and the shadow.
		mHeaderContainer.addView(secondView);

		
		// The container becomes a list row, which is why setHeaderViewSize gives it
		// AbsListView.LayoutParams when it has none.
		addHeaderView(mHeaderContainer);

		mScalingRunnalable = new ScalingRunnalable();
		super.setOnScrollListener(this);

	}

	public ImageView getHeaderView() {
		return mHeaderImage;
	}

	public MTextView getSecondHeaderView() {
		return mTextView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) { // 让触摸向下传播事件
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) { // 在layout完成后,根据图片的保持的宽高比设置其高度
		super.onLayout(changed, l, t, r, b);
		if (mHeaderHeight == 0) {
			mHeaderHeight = mHeaderContainer.getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		Log.d("mmm",(paramMotionEvent.getAction() & MotionEvent.ACTION_MASK)+"");
		switch (paramMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
		
		
		// Zooming happens only while the header's bottom is at or below its base height, so the
		// header is fully shown; otherwise the move just updates mLastMotionY and the list
		// scrolls.
		case MotionEvent.ACTION_MOVE:
			Log.d("mmm", "mActivePointerId" + mActivePointerId);
			int pointerIndex = paramMotionEvent
					.findPointerIndex(mActivePointerId);
			if (pointerIndex == -1) {
				Log.e("PullToZoomListView", "Invalid pointerId="
						+ mActivePointerId + " in onTouchEvent");
				break;
			}
			float y = paramMotionEvent.getY(pointerIndex);
			
			if (mLastMotionY == -1) {
				mLastMotionY = paramMotionEvent.getY(pointerIndex);
			}

			if (mHeaderContainer.getBottom() >= mHeaderHeight) {
				ViewGroup.LayoutParams localLayoutParams = mHeaderContainer
						.getLayoutParams();
				// Example: header 600 px, bottom at 600, finger moved 60 px down, last scale 1.0.
				// The raw scale is (60+600)/600 = 1.1, so the new scale is halfway, 1.05; halving
				// damps the pull.
				// (“偏移的Y轴距离+原始图片的height”)/原始图片的height=缩放系数，与上次缩放系数的差值减半
				float scale = ((paramMotionEvent.getY(pointerIndex)
						- mLastMotionY + mHeaderContainer.getBottom())
						/ mHeaderHeight - mLastScale) / 2.0F + mLastScale;
				// 判断图片的伸缩
				if ((mLastScale <= 1.0D) && (scale < mLastScale)) {
					// Pushing up while already at scale 1 or below pins the header to its base
					// height and falls through to super, so the list scrolls instead.
					localLayoutParams.height = mHeaderHeight;
					mHeaderContainer.setLayoutParams(localLayoutParams);
					break;
				}
				// 需要修改的是mLastScale(上次的缩放比例)
				mLastScale = Math.min(Math.max(scale, 1.0F), mMaxScale);
				// The scale was clamped to [1, mMaxScale] just above; e.g. a raw 0.9 becomes 1,
				// and a raw 4 with cap 3 becomes 3, giving 1800 px for a 600 px header.
				localLayoutParams.height = ((int) (mHeaderHeight * mLastScale)); // 原始图片高*缩放系数=最新的图片高
				// Heights at or above the screen height are not applied, but mLastScale keeps the
				// clamped value.
				if (localLayoutParams.height < mScreenHeight) {
					// 设置图片的高度(放大或者缩小)
					mHeaderContainer.setLayoutParams(localLayoutParams);
				}
				mLastMotionY = y;
				// Returning true consumes the move, so the ListView does not also scroll while the
				// header zooms.
				return true;
				
			}
			mLastMotionY = y;
			break;

		// Cancel records the pointer and Y at the action index, then starts the same spring-back
		// as ACTION_UP.
		case MotionEvent.ACTION_CANCEL:
			int index = paramMotionEvent.getActionIndex();
			mLastMotionY = paramMotionEvent.getY(index);
			mActivePointerId = paramMotionEvent.getPointerId(index);
			endScraling();
			break;

		case MotionEvent.ACTION_OUTSIDE:
		// ACTION_OUTSIDE shares the down path: it stops any running spring-back and resets the
		// drag start.
		case MotionEvent.ACTION_DOWN:
			// 按下时停止回弹动画，记录起点与缩放比例
			if (!mScalingRunnalable.isFinished()) {
				mScalingRunnalable.abortAnimation();
			}
			mLastMotionY = paramMotionEvent.getY();
			mActivePointerId = paramMotionEvent.getPointerId(0);
			// The cap uses integer division, e.g. screen 1920 and header 607 give a cap of 3; the
			// start scale uses float division, e.g. a header bottom of 607 gives a start scale of 1.
			mMaxScale = (mScreenHeight / mHeaderHeight);
			mLastScale = ((float) mHeaderContainer.getBottom() / mHeaderHeight);
			break;

		case MotionEvent.ACTION_UP:
			endScraling();
			break;


		}
		// Every case that breaks out reaches ListView's own handling, so taps and normal scrolling
		// still work.
		return super.onTouchEvent(paramMotionEvent);
	}

	/**
	 * Also resets mHeaderHeight, the base for every later scale; it reuses the container's
	 * existing params when present and changes only width and height.
	 */
	public void setHeaderViewSize(int width, int height) {
		ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams(); 
		if (layoutParams == null) {
			layoutParams = new AbsListView.LayoutParams(width, height);
		}
		layoutParams.width = width;
		layoutParams.height = height;
		mHeaderContainer.setLayoutParams(layoutParams);
		this.mHeaderHeight = height;
	}

	/**
	 * @param resId
	 *            图片资源id
	 */
	public void setShadow(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	/**
	 * 设置下拉放大和缩小恢复的runnable
	 */
	class ScalingRunnalable implements Runnable {
		long mDuration;
		/**
		 * mScale is the scale at release that the header shrinks from; mStartTime and mDuration,
		 * in ms, turn uptime into progress.
		 */
		float mScale;
		long mStartTime;
		/**
		 * Starts finished, so the first ACTION_DOWN has nothing to abort.
		 */
		boolean mIsFinished = true;

		/**
		 * Takes effect at the next run call, which then does nothing and stops reposting.
		 */
		public void abortAnimation() {
			mIsFinished = true;
		}

		public boolean isFinished() {
			return mIsFinished;
		}

		@Override
		public void run() {
			// Nothing happens when the header is released at scale 1 or less, as when it was never
			// stretched.
			if ((!mIsFinished) && (mScale > 1.0D)) {

				// Progress over mDuration. Example: mScale 1.5 at progress 0.5 gives 1.5 - 0.5 * 0.96875
				// ≈ 1.016, so a 600 px header is about 609 px. Past the duration the curve exceeds
				// 1, scale drops below 1 and the loop ends.
				float progress = ((float) SystemClock.uptimeMillis() - (float) mStartTime)
						/ (float) mDuration;
				float scale = mScale
						- (mScale - 1.0F)
						* PullToZoomListView.sInterpolator
								.getInterpolation(progress);
				ViewGroup.LayoutParams localLayoutParams = mHeaderContainer
						.getLayoutParams();
				if (scale > 1.0F) {
					Log.d("mmm", "f2>1.0");
					localLayoutParams.height = mHeaderHeight;
					localLayoutParams.height = ((int) (scale * mHeaderHeight));
					mHeaderContainer.setLayoutParams(localLayoutParams);
					// Reposts itself to the view's queue, one step per pass, until the scale
					// reaches 1 or the animation is aborted.
					post(this);
					return;
				}
				mIsFinished = true;
			}
		}

		public void startAnimation(long paramLong) {
			mStartTime = SystemClock.uptimeMillis();
			mDuration = paramLong;
			// The start scale is the header's current bottom over its base height, e.g. a bottom
			// of 900 over 600 gives 1.5.
			mScale = ((float) mHeaderContainer.getBottom() / mHeaderHeight);
			mIsFinished = false;
			post(this);
		}
	}

	/**
	 * The bottom check only logs; every release starts a 200 ms spring-back.
	 */
	private void endScraling() {
		if (mHeaderContainer.getBottom() >= mHeaderHeight) {
			Log.d("mmm", "endScraling");
		}
		mScalingRunnalable.startAnimation(200L);
	}




	public interface OnLoadListener {
		public void onLoad();
	}


	/**
	 * Gates the load checks in ifNeedLoad; setLoadEnable also removes or re-adds the footer.
	 */
	private boolean loadEnable = true;



	public void setOnLoadListener(OnLoadListener onLoadListener) {
		Log.e("need", "setOnLoadListener");
		// Re-enables loading but does not re-add a footer removed by setLoadEnable(false).
		loadEnable = true;
		this.onLoadListener = onLoadListener;

	}

	public boolean isLoadEnable() {
		return loadEnable;
	}

	private OnLoadListener onLoadListener;

	private int pageSize = 10;
	/**
	 * ifNeedLoad calls this after setting isLoading; without a listener nothing happens, and
	 * isLoading stays true until onLoadComplete.
	 */
	public void onLoad() {
		if (onLoadListener != null)
			onLoadListener.onLoad();

	}

	/**
	 * Removes the footer for either value; enabling adds it back once.
	 */
	public void setLoadEnable(boolean loadEnable) {
		Log.e("need", "setLoadEnable");
		this.loadEnable = loadEnable;
		removeFooterView(footer);
		if (loadEnable) {
			addFooterView(footer, null, false);
		}

	}

	/**
	 * Must be called after each load, or isLoading stays true and ifNeedLoad never triggers
	 * another one.
	 */
	public void onLoadComplete() {
		isLoading = false;
	}

	/**
	 * While true, ifNeedLoad starts no load; only setResultSize with a full page of netTag results
	 * clears it.
	 */
	private boolean isLoadFull = false;

	/**
	 * Picks one footer state from the result count and netTag. 0 without netTag shows lose, 0 with
	 * netTag shows noData, 1 to 9 with netTag show loadFull, and exactly 10 with netTag show more
	 * and the spinner and allow further loads. Any other input, such as a positive count without
	 * netTag or more than 10, leaves the footer and isLoadFull unchanged. E.g. 7 results with
	 * netTag mark the list full.
	 */
	public void setResultSize(int resultSize, boolean netTag) {
		Log.e("need", "setResultSize:::" + resultSize);
		if (resultSize == 0 && !netTag) {
			Log.e("need", "---1--");
			isLoadFull = true;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			loading.setFocusable(true);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
			lose.setVisibility(View.VISIBLE);
		} else if (resultSize == 0 && netTag) {
			Log.e("need", "---2--");
			isLoadFull = true;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			loading.setFocusable(true);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			lose.setVisibility(View.GONE);
		} else if (resultSize > 0 && resultSize < pageSize && netTag) {
			Log.e("need", "---3--");
			isLoadFull = true;
			loadFull.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			loading.setFocusable(true);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
			lose.setVisibility(View.GONE);
		} else if (resultSize == pageSize && netTag) {
			Log.e("need", "---4--");
			isLoadFull = false;
			loadFull.setVisibility(View.GONE);
			loadFull.setFocusable(true);
			loading.setVisibility(View.VISIBLE);
			more.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			lose.setVisibility(View.GONE);
		}
	}

	// 向上拉加载更多视图
	private LayoutInflater inflater;
	private View footer; // 加载时的显示视图
	private TextView loadFull;
	private TextView more;
	private TextView noData;
	private TextView lose;
	private ProgressBar loading;

	private int scrollState;
	private boolean isLoading;

	/**
	 * Inflates the footer and keeps the message views and the spinner that setResultSize toggles.
	 */
	private void initFoodView(Context context) {
		inflater = LayoutInflater.from(context);
		footer = inflater.inflate(R.layout.food_group_vedio, null);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		more = (TextView) footer.findViewById(R.id.more);
		lose = (TextView) footer.findViewById(R.id.lose);
		loading = (ProgressBar) footer.findViewById(R.id.loading);
		// Added as a non-selectable row, so taps on the footer are not reported as item clicks.
		addFooterView(footer, null, false);
		this.setOnScrollListener(this);
	}

	/**
	 * Loads only when all four conditions hold: the scroll is idle, no load is in flight, the
	 * footer is the last visible row, and the list is not full. Setting isLoading before onLoad
	 * blocks repeat triggers from later scroll stops.
	 */
	private void ifNeedLoad(AbsListView view, int position) {
		Log.e("need", "loadEnable:" + loadEnable);
		if (!loadEnable) {
			return;
		}
		// Exceptions from the position lookups or from the listener are caught and ignored.
		try {
			Log.e("need", "scrollState == OnScrollListener.SCROLL_STATE_IDLE"
					+ (scrollState == OnScrollListener.SCROLL_STATE_IDLE));
			Log.e("need", "!isLoading" + !isLoading);
			Log.e("need",
					"view.getLastVisiblePosition() == view.getPositionForView(footer) "
							+ (view.getLastVisiblePosition() == view
							.getPositionForView(footer)));
			Log.e("need", "!isLoadFull " + !isLoadFull);
			Log.e(
					"need",
					"ifNeedLoad:"
							+ (scrollState == OnScrollListener.SCROLL_STATE_IDLE
							&& !isLoading
							&& view.getLastVisiblePosition() == view
							.getPositionForView(footer) && !isLoadFull));
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& !isLoading
					&& view.getLastVisiblePosition() == view
					.getPositionForView(footer) && !isLoadFull) {
				Log.e("recfes", "ifNeedLoad");
				isLoading = true;
				onLoad();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Load checks run when the scroll state changes, not on every scroll frame; the event is then
	 * forwarded to mOnScrollListener if one is set.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.e("need", "onScrollStateChanged");
		this.scrollState = scrollState;
		ifNeedLoad(view, scrollState);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private OnScrollListener mOnScrollListener;
	public boolean netState=false;
}
