/*
 * Holds announcement ids, titles and dates as parallel arrays in static fields, so every instance
 * shares the same data. Each setter replaces an array reference.
 */
package com.lanvirel.mobilesibu.f_announcement;

public class AnnuncementItemData {
	/**
	 * 介绍公告列表
	 */
	private static String[] id;
	private static String[] title;
	private static String[] public_time;
	public String[] getId() {
		return id;
	}
	public void setId(String[] id) {
		this.id = id;
	}
	
	public String[] getTitle() {
		return title;
	}
	public void setTitle(String[] title) {
		this.title = title;
	}
	public String[] getPublic_time() {
		return public_time;
	}
	public void setPublic_time(String[] public_time) {
		this.public_time = public_time;
	}
}
