/*
 * Plain holder of a group's title and time strings behind getters and setters; both are null until
 * set, and nothing is validated.
 */
package com.lanvirel.mobilesibu.z_entity;

public class NoticeGroup {
	// 公告时间
	private String g_time_tv;

	public String getG_title_tv() {

		return g_title_tv;
	}

	public void setG_title_tv( String g_title_tv ) {

		this.g_title_tv = g_title_tv;
	}

	public String getG_time_tv() {

		return g_time_tv;
	}

	public void setG_time_tv( String g_time_tv ) {

		this.g_time_tv = g_time_tv;
	}

	// 公告标题
	private String g_title_tv;
}
