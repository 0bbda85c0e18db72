/*
 * Holds endpoint URLs: each instance carries a web root chosen at construction, while the other
 * endpoints are public static, non-final strings that any code can reassign at runtime.
 */
package com.lanvirel.mobilesibu.z_constant;

public class HttpUrls {

	public String WEB_ROOT;

	/**
	 * The no-argument constructor delegates to the one-argument constructor with a fixed default
	 * root.
	 */
	public HttpUrls() {
		this("http://192.168.1.252:6010");
	}

	public HttpUrls(String webRoot) {
		this.WEB_ROOT = webRoot;
	}

	/**
	 * 主页面的IP地址
	 */
	public static String MIAN_SB_last = "http://api.legacy-company.example/index/accredit";
	public static String MIAN_SB = "http://api.company.example/gwapi/index/accredit3";
	public static String MIAN_SB_test = "http://test.legacy-company.example:81/app-api/index.php/index/accredit";
	public static String MIAN_SB_City = "http://api.company.example/gwapi/index/shoppe_info";

	/**
	 * 意见反馈
	 */
	public static String MAIN_SB_FEEDBACK_URL = "http://api.company.example/gwapi/index/feedback";

	/**
	 * 公告列表
	 */
	public static String MAIN_SB_CompnyNotice_URL = "http://api.company.example/gwapi/index/nlist";

	/**
	 * 点赞接口
	 */
	public static String MAIN_SB_CommWItemPraise_URL = "http://api.company.example/gwapi/like/operate";

	/**
	 * (评论)社群列表详情评论接口
	 */
	public static String MAIN_SB_CommDiscuss_URL = "http://api.company.example/gwapi/comment/add";

	/**
	 * (评论列表)社群列表内容列表接口
	 */
	public static String MAIN_SB_CommDiscussList_URL = "http://api.company.example/gwapi/comment/clist";

}
