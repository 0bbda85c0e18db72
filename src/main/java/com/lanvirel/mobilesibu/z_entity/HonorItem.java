/*
 * Holds the content TextView and time TextView of one list row.
 */
package com.lanvirel.mobilesibu.z_entity;

import android.widget.TextView;

// 荣誉资讯列表Item项
public class HonorItem {
	public TextView honor_content_item; // 荣誉信息内容
	public TextView time_item;// 荣誉时间

}
