/*
 * Keeps one list row's views and a Typeface so the row can be refilled without new view lookups.
 */
package com.lanvirel.mobilesibu.z_entity;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonwealItemHolder {
	public ImageView cover_im;
	public TextView title_tv;
	public TextView desc_tv;
	public Typeface typeFace;
	public TextView zan_num;
	public TextView discuss_num;
	public ImageView gycis_arr_im;

}
