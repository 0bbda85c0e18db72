/*
 * Plain holder for one news item's text fields, each filled from a JSON string.
 */
package com.lanvirel.mobilesibu.a_news;

public class NewsDomain {
	public String cover_big;
	public String cover_small;
	public String public_time;
	public String title;
	public String id;
	public String like;
	public String comment;
}
