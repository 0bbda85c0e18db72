/*
 * Caches a list row's title, time and arrow views so a recycled row skips repeated lookups.
 */
package com.lanvirel.mobilesibu.f_announcement;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 列表的viewholder
 * 
 **/
public class AnnuncementItemHolder {
	public TextView title_tv;
	public TextView public_time_tv;
	public ImageView annuce_arr_im;
	public Typeface typeFace;

}
