/*
 * Groups the time and title text views, an image view and a typeface for one notice item.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

public class NoticeItemHolder {
	public TextView time_tv, title_tv;
	public ImageView gonto;
	public Typeface typeFace;
}
