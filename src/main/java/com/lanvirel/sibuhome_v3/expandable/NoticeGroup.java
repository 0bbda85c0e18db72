/*
 * Holds one month group's title and time-range text, shown by the group rows and the pinned
 * header.
 */
package com.lanvirel.sibuhome_v3.expandable;

public class NoticeGroup {
private String g_title_tv;
private String g_time_tv;

public String getG_title_tv() {
		return g_title_tv;
	}
	
	public void setG_title_tv(String g_title_tv) {
		this.g_title_tv = g_title_tv;
	}
	
	public String getG_time_tv() {
		return g_time_tv;
	}
	
	public void setG_time_tv(String g_time_tv) {
		this.g_time_tv = g_time_tv;
	}
}
