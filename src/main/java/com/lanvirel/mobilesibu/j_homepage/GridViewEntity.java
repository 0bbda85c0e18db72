package com.lanvirel.mobilesibu.j_homepage;

public class GridViewEntity {
	/**
	 * 绑定内容
	 */
	public String textString;
	/***
	 * 绑定图片
	 */
	public int imageId;
	/**
	 * 用来判断项目的类型
	 */
	public String type;
	/**
	 * Grid消息数量
	 */
	public String countNuber;
	/**
	 * @请注意Class
	 * @指向要点击的类
	 */
	public Class classType;
}
