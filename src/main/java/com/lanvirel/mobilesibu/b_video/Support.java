/*
 * Parsed reply of a like request: the current count and the like flag.
 */
package com.lanvirel.mobilesibu.b_video;

public class Support {
	public int num;
	public int is_like;
}
