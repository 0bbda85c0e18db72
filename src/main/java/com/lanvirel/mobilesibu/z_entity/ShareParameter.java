/*
 * Carries the title, link, text and cover image strings for one share action.
 */
package com.lanvirel.mobilesibu.z_entity;

/* 分享用的参数字段 */
public class ShareParameter {
	public String title;
	public String url;
	public String content;
	public String cover;
}
