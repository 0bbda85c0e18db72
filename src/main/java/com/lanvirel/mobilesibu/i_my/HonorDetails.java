/*
 * Holds the fields parsed from one honor detail reply, all as strings.
 */
package com.lanvirel.mobilesibu.i_my;

public class HonorDetails {
	public String id;
	public String html;
	public String is_like;
	public String comment;
	public String like;
	public String type;
}
