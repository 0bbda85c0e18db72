/*
 * Holds the time and text views for one honor-qualification entry.
 */
package com.lanvirel.sibuhome_v3.damain;

import android.widget.TextView;

/**
 * 荣誉资质板块_实体
 */
public class HonorItem {
	 public TextView time_item;//时间
     
     public TextView  honor_content_item;//文字内容
     
}
