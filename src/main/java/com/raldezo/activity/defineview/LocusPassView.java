/*
 * Pattern-lock input on a 3x3 grid of dots numbered 0 to 8 row by row. Sizing lays the dot centres
 * out in a centred square, and each touch adds the dot it hits, filling in a skipped middle dot.
 * On release, four or more dots are reported to the listener as a digit string; fewer are shown in
 * red and cleared after 800 ms. Whether the track is drawn comes from a preference read once at
 * construction, and verifyPassword compares against a value stored per user id.
 */
package com.raldezo.activity.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldezo.activity.utils.SharedPreferencesUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码输入控件：3x3 的点阵，手指依次划过的点（编号 0-8）连成密码串。
 * 至少连接 4 个点才回调 onComplete，不足时显示为错误后自动清除。
 * 用户关闭“显示手势轨迹”（motion_isshow=0）时不画连线和选中点。
 */
public class LocusPassView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private static final int MIN_POINTS = 4;

	/**
	 * Dot centres, filled in by onSizeChanged; all are 0 until the first layout.
	 */
	private final float[] mX = new float[9];
	private final float[] mY = new float[9];
	private float mRadius;
	private final List<Integer> mSelected = new ArrayList<Integer>();
	private float mMoveX, mMoveY;
	/**
	 * mTouching marks a gesture in progress, mError a too-short pattern waiting for its delayed
	 * clear, and mFinished an accepted pattern that stays drawn until the next touch.
	 */
	private boolean mTouching = false;
	private boolean mError = false;
	private boolean mFinished = false;
	/**
	 * Protected so a subclass can override the value this constructor reads from preferences.
	 */
	protected boolean mShowTrack;
	private OnCompleteListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Posted after too-short input; clearPassword removes it, so a new touch cancels a pending
	 * clear.
	 */
	private final Runnable mClearTask = new Runnable() {
		@Override
		public void run() {
			clearPassword();
		}
	};

	public LocusPassView(Context context) {
		this(context, null);
	}

	public LocusPassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShowTrack = SharedPreferencesUitls.getInt(context, "motion_isshow", 1) != 0;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mListener = listener;
	}

	/** 与本机保存的当前用户手势密码比较 */
	public boolean verifyPassword(String password) {
		String uid = SharedPreferencesUitls.getString(getContext(), "uid", "");
		String saved = SharedPreferencesUitls.getString(getContext(), "motion_password" + uid, "");
		// An empty stored value never matches, so with no saved pattern every check fails.
		return !TextUtils.isEmpty(saved) && saved.equals(password);
	}

	/** 清除已绘制的图案 */
	public void clearPassword() {
		removeCallbacks(mClearTask);
		mSelected.clear();
		mError = false;
		mFinished = false;
		mTouching = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// When the height is unbounded (for example inside a scroll view), the side follows the
		// width alone; otherwise it is the smaller of the two available sizes, so the view aims to
		// be square.
		int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : Math.min(w, h);
		setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float side = Math.min(w, h);
		float cell = side / 3;
		// The grid is a centred square of the shorter side: w=300, h=400 gives cell 100 and top
		// 50, so dot 4 sits at (150, 200) and the radius is 28.
		float left = (w - side) / 2, top = (h - side) / 2;
		for (int i = 0; i < 9; i++) {
			mX[i] = left + cell * (i % 3 + 0.5f);
			mY[i] = top + cell * (i / 3 + 0.5f);
		}
		mRadius = cell * 0.28f;
	}

	private int hitPoint(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - mX[i], dy = y - mY[i];
			// Comparing squared distances avoids a square root; a touch counts only inside a dot's
			// circle, and the lowest matching index wins.
			if (dx * dx + dy * dy <= mRadius * mRadius) {
				return i;
			}
		}
		return -1;
	}

	private void select(int point) {
		// A miss (-1) and dots already chosen are ignored, so each digit appears at most once.
		if (point < 0 || mSelected.contains(point)) {
			return;
		}
		if (!mSelected.isEmpty()) {
			// 跨过的中间点（如 0 到 2 经过 1）一并选中
			int last = mSelected.get(mSelected.size() - 1);
			// The midpoint is a grid dot only when both the column sum and the row sum are even.
			// From 0 to 8 the middle is 4, and from 3 to 5 it is also 4. From 0 to 5 the column
			// sum is 2 but the row sum is 1, so nothing is inserted.
			if ((last % 3 + point % 3) % 2 == 0 && (last / 3 + point / 3) % 2 == 0) {
				int middle = (last + point) / 2;
				if (!mSelected.contains(middle)) {
					mSelected.add(middle);
				}
			}
		}
		mSelected.add(point);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mMoveX = event.getX();
		mMoveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch first drops any previous pattern, error state or pending clear.
			clearPassword();
			mTouching = true;
			select(hitPoint(mMoveX, mMoveY));
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouching) {
				select(hitPoint(mMoveX, mMoveY));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Ignores an up or cancel that had no down in this view.
			if (!mTouching) {
				break;
			}
			mTouching = false;
			// A tap that hit no dot ends with neither an error nor a callback.
			if (mSelected.isEmpty()) {
				break;
			}
			if (mSelected.size() < MIN_POINTS) {
				mError = true;
				postDelayed(mClearTask, 800);
			} else {
				mFinished = true;
				StringBuilder password = new StringBuilder();
				// The password is the dot indices concatenated in order, so dots 0, 4, 8, 5 give
				// "0485".
				for (int p : mSelected) {
					password.append(p);
				}
				if (mListener != null) {
					mListener.onComplete(password.toString());
				}
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The error state forces the track visible, so a too-short pattern shows in red even when
		// the preference hides tracks.
		int color = mError ? 0xffff4444 : 0xff3fa9f5;
		boolean track = mShowTrack || mError;
		mPaint.setStrokeWidth(mRadius / 8);
		for (int i = 0; i < 9; i++) {
			boolean selected = track && mSelected.contains(i);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(selected ? color : 0xffbbbbbb);
			canvas.drawCircle(mX[i], mY[i], mRadius, mPaint);
			if (selected) {
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(mX[i], mY[i], mRadius / 3, mPaint);
			}
		}
		if (!track || mSelected.isEmpty()) {
			return;
		}
		mPaint.setColor(color);
		mPaint.setStrokeWidth(mRadius / 6);
		for (int i = 1; i < mSelected.size(); i++) {
			int a = mSelected.get(i - 1), b = mSelected.get(i);
			canvas.drawLine(mX[a], mY[a], mX[b], mY[b], mPaint);
		}
		// While a drag is in progress, a line runs from the last chosen dot to the current finger
		// position.
		if (mTouching && !mFinished) {
			int last = mSelected.get(mSelected.size() - 1);
			canvas.drawLine(mX[last], mY[last], mMoveX, mMoveY, mPaint);
		}
	}
}
