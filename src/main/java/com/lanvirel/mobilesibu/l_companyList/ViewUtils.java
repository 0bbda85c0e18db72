/*
 * Builds views in code for screens: a lazily created shared instance makes a coloured title bar
 * with centred text, and inflates a header layout sized for use in a list.
 */
package com.lanvirel.mobilesibu.l_companyList;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

public class ViewUtils {

	private static ViewUtils viewUtils;

	private ViewUtils() {

	}

	public static ViewUtils getViewUtilsInstance() {
		if (viewUtils == null) {
			viewUtils = new ViewUtils();
		}
		return viewUtils;
	}

	public View getTitleView(Context context, String titleStr, int titleColor,
							 float titleSize, int bgcolorStr) {
		// Passing null params selects the default full-width bar, whose height comes from the
		// activity_title_height dimension.
		return getTtileView(context, titleStr, titleColor, titleSize, bgcolorStr, null);
	}
	
	public View getTtileView(Context context, String titleStr, int titleColor,
							 float titleSize, int bgColorStr, LayoutParams params) {
		if(params==null){
			params=new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int)context.getResources().getDimension(R.dimen.activity_title_height));
		}
		LinearLayout rootChild = new LinearLayout(context);
		rootChild.setOrientation(LinearLayout.VERTICAL);
		rootChild.setLayoutParams(params);
		rootChild.setBackgroundColor(bgColorStr);
		TextView rootTextchild = new TextView(context);
		rootTextchild.setGravity(Gravity.CENTER);
		// The same params object sizes both the bar and its text view, so the text fills the bar
		// and centres inside it.
		rootTextchild.setLayoutParams(params);
		rootTextchild.setText(titleStr);
		Log.e("TAG", "title:"+titleSize);
		// The size is in raw pixels, not sp, so callers must pass pixel values.
		rootTextchild.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);		
		rootTextchild.setTextColor(titleColor);
		rootChild.addView(rootTextchild);

		return rootChild;
	}
	
	/**
	 * 创建头布局
	 */
	public View createHeaderView(int width,int height,Context context) {
		View secondView = LayoutInflater.from(context).inflate(
				R.layout.title_news_info, null);
		// The view is inflated without a parent, so AbsListView params are set explicitly for its
		// use as a list header.
		AbsListView.LayoutParams layoutParams =new AbsListView.LayoutParams(width, height);
		secondView.setLayoutParams(layoutParams);
		
		return secondView;
	}
}
