package com.lanvirel.mobilesibu.i_my;

/**
 * 思埠轮播(banner)的bean
 */
public class SiBuEntity {
	public String title;// 标题
	public String sign;// 状态标语
	public String url;// 详细内容的url
	public String cover;// 封面图
	public String type;// 跳转类型
	public String top;// 详情页标题
}
