/*
 * An ImageView that installs a PicMaxtriListener on itself, so one finger drags the picture and
 * two fingers pinch-scale it.
 */
package com.lanvirel.sibuhome_v3.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可拖动、两指缩放的ImageView
 */
public class MyMatrixImageView extends ImageView {

	public MyMatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new PicMaxtriListener(this));
	}
}
