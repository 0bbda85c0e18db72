/*
 * Converts dp to pixels with the device's display metrics and truncates the result; for example
 * 10dp at density 1.5 gives 15px.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DensityUtils {

	/** dp 转 px */
	public static int dp2px(Context context, float dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
				context.getResources().getDisplayMetrics());
	}
}
