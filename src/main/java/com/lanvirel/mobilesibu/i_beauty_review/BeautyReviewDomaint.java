/*
 * Holds one review list item's id, title, tip, cover image address and publish time as strings.
 */
package com.lanvirel.mobilesibu.i_beauty_review;

public class BeautyReviewDomaint {
	public String id;
	public String title;
	public String tip;
	public String cover;
	public String public_time;

}
