/*
 * Keeps one news row's views, its praise and discuss icons and a Typeface, so the row can be
 * rebound without repeating view lookups.
 */
package com.lanvirel.mobilesibu.z_entity;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

public class NewsListHolder {
	public ImageView news_imageview;
	public TextView news_wenbenView;
	public TextView news_timetext;
	public TextView news_praise;
	public TextView news_discuss;
	public Typeface typeFace;
	public ImageView news_arr;
	public ImageView news_praise_im;
	public ImageView news_discuss_im;

}
