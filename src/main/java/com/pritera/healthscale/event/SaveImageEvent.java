/*
 * Reports where an image was saved; path starts as an empty string rather than null.
 */
package com.pritera.healthscale.event;

/**
 * 类描述：保存图片回馈
 */
public class SaveImageEvent {
	public String path="";
	@Override
	public String toString() {
		return "SaveImageEvent [path=" + path + "]";
	}
	
	
}
