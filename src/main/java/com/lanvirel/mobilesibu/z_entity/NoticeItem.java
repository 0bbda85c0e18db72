/*
 * Holds one notice's title and time strings through getters and setters; values start null and are
 * stored as given, null included.
 */
package com.lanvirel.mobilesibu.z_entity;

public class NoticeItem {
	private String mi_title_tv;

	public String getMi_title_tv() {

		return mi_title_tv;
	}

	public void setMi_title_tv( String mi_title_tv ) {

		this.mi_title_tv = mi_title_tv;
	}

	public String getMi_time_tv() {

		return mi_time_tv;
	}

	public void setMi_time_tv( String mi_time_tv ) {

		this.mi_time_tv = mi_time_tv;
	}

	private String mi_time_tv;
}
