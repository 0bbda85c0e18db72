/*
 * Holds one comment row; is_like is the only int, and all other fields, like included, are
 * strings.
 */
package com.lanvirel.mobilesibu.z_entity;

// 评论list 的固定单项Item
public class Comment_item {
	public String content;
	public String time;
	public String avatar;
	public String username;
	public String like;
	public String id;
	public int is_like;

}
