/*
 * A RelativeLayout that registers itself as its own touch listener. When the finger lifts, it
 * reports whether the finger moved more than 10 pixels on either axis since it went down.
 * Returning true from onTouch consumes that up event, so the view's own onTouchEvent does not
 * handle it. As a result, a drag does not end in a click on this layout, while a short tap still
 * falls through.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.definedView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自定义Relayout 防止滑动
 *
 */
public class MyRelayout extends RelativeLayout implements View.OnTouchListener {

	public MyRelayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each of the three constructors registers the listener, so instances inflated from XML
		// and instances created in code behave the same.
		setOnTouchListener(this);
	}

	public MyRelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	public MyRelayout(Context context) {
		super(context);
		setOnTouchListener(this);
	}
	
	/**
	 * These hold the ACTION_DOWN position in view-local pixels, not dp, and are read again at
	 * ACTION_UP.
	 */
	private float currtX;
	private float currtY;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isMove = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currtX = event.getX();
			currtY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// dy holds the vertical distance and dx the horizontal one. Either exceeding 10 counts.
			float dy = Math.abs(event.getY() - currtY);
            float dx = Math.abs(event.getX() - currtX);
            
            // Example: down at (100, 100) and up at (105, 112) gives dx 5 and dy 12, so isMove is
            // true. Up at (108, 104) gives 8 and 4, so isMove is false.
            if (dy > 10 || dx > 10) {  
                 isMove = true;
            }else {
				isMove = false;
			}
			break;

		default:
			break;
		}
		
		return isMove;
	}

}
