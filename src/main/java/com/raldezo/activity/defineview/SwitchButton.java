/*
 * Two-state switch drawn by hand. It registers itself as its own click listener, so each click
 * flips the state, redraws and notifies the listener; setmSwitchOn changes the state and redraws
 * without notifying. The default size is 52x30 dp unless the parent imposes another.
 */
package com.raldezo.activity.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关并回调 OnChangeListener；setmSwitchOn 只改显示状态，不回调。
 */
public class SwitchButton extends View implements View.OnClickListener {

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}

	private boolean mSwitchOn = false;
	private OnChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Setting a different click listener later would replace this one and stop the toggling.
		setOnClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		mRect.set(0, 0, w, h);
		mPaint.setColor(mSwitchOn ? 0xff4cd964 : 0xffcccccc);
		// A corner radius of half the height makes the track a pill. For a 52x30 px view, the knob
		// of radius 13 is centred at x=15 when off and x=37 when on.
		canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
		mPaint.setColor(0xffffffff);
		float r = h / 2 - 2;
		canvas.drawCircle(mSwitchOn ? w - h / 2 : h / 2, h / 2, r, mPaint);
	}

	@Override
	public void onClick(View v) {
		// The state flips before the callback, so the listener receives the new state.
		mSwitchOn = !mSwitchOn;
		invalidate();
		if (mListener != null) {
			mListener.onChange(this, mSwitchOn);
		}
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mListener = listener;
	}

	public void setmSwitchOn(boolean switchOn) {
		mSwitchOn = switchOn;
		invalidate();
	}
}
