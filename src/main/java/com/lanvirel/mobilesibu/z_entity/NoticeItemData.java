/*
 * Combines per-instance fixed text arrays for notice lists with static arrays shared by every
 * instance. The static arrays start null and hold whatever reference the last setter received, so
 * a getter returns that same array and edits made through it are seen by all callers.
 */
package com.lanvirel.mobilesibu.z_entity;

import java.util.List;

public class NoticeItemData {

	private List<String> title_list; // 标题集合
	private List<String> time_list;// 时间集合

	/**
	 * These are fixed literal arrays; some date entries end in a space, so trim them before
	 * comparing or parsing.
	 */
	public String[] time_tv = new String[] { "2014年08月28日 ", "2014年08月10日 ",
			"2014年08月06日 ", "2014年08月03日 ", "2014年07月24日", "2014年07月24日",
			"2014年07月24日", "2014年07月24日 ", "2014年07月21日 " };
	public String[] title_tv = new String[] { "示例品牌真假鉴别通知",
			"关于示例品牌多重修护面膜包装更改通知", "退换货流程", "淘宝授权书公告", "示例公司督查组专用号公告",
			"打假公告", "关于防伪标贴更换公告", "合同解除公开函", "合同解除公开函", "合同解除公开函" };
	/**
	 * Index i of m_title_tv pairs with index i of m_time_tv; both hold two entries.
	 */
	public String[] m_title_tv = new String[] { "08月份公告", "07月份公告" }; // 月份集合
	public String[] m_time_tv = new String[] { "2014.08.01 - 08.31",
			"2014.07.01 - 07.31" }; // 月份时间段

	private static String[] list_id;

	private static int[] list_iid;
	private static String[] list_title;
	private static String[] list_desc;
	private static String[] list_cover;

	public static String[] getList_id() {

		return list_id;
	}

	public static void setList_id(String[] list_id) {

		NoticeItemData.list_id = list_id;
	}

	public static int[] getList_iid() {

		return list_iid;
	}

	public static void setList_iid(int[] list_iid) {

		NoticeItemData.list_iid = list_iid;
	}

	public static String[] getList_title() {

		return list_title;
	}

	public static void setList_title(String[] list_title) {

		NoticeItemData.list_title = list_title;
	}

	public static String[] getList_desc() {

		return list_desc;
	}

	public static void setList_desc(String[] list_desc) {

		NoticeItemData.list_desc = list_desc;
	}

	public static String[] getList_cover() {

		return list_cover;
	}

	public static void setList_cover(String[] list_cover) {

		NoticeItemData.list_cover = list_cover;
	}

}
