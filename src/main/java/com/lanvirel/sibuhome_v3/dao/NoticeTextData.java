/*
 * Holds static notice rows: date and title arrays paired by index, plus a row count of eight to
 * match them.
 */
package com.lanvirel.sibuhome_v3.dao;

public class NoticeTextData {

	private static int count = 8;
	private static String[] time_text = { "2014-8-19", "2014-8-10", "2014-8-6",
			"2014-8-3", "2014-7-24", "2014-7-24", "2014-7-24", "2014-7-24" };
	private static String[] title_text = { "示例集团电商平台规则","示例牌面膜包装更改通知", "退换货流程", "淘宝授权书公告", 
		"示例督查组专用号公告", "打假公告", "关于防伪标贴更换公告", "合同解除公开函" };

	public static int getCount() {
		return count;
	}
	/**
	 * The setters write static fields. count is kept apart from the arrays, and setCount never
	 * resizes them.
	 */
	public static void setCount(int count) {
		NoticeTextData.count = count;
	}
	public static String[] getTime_text() {
		return time_text;
	}
	public void setTime_text(String[] time_text) {
		NoticeTextData.time_text = time_text;
	}
	public String[] getTitle_text() {
		return title_text;
	}
	public void setTitle_text(String[] title_text) {
		NoticeTextData.title_text = title_text;
	}

}
