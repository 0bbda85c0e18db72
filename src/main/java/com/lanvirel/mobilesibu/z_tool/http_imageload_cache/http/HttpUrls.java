/*
 * Holds the endpoint addresses the HTTP client calls: final constants built on a seller host that
 * a system property can override at startup, mutable static addresses on a second host, and a
 * per-instance web root. Callers read the static fields directly, so an instance is needed only
 * for WEB_ROOT.
 */
package com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http;

public class HttpUrls
{
	public final static String UPLOAD_IMAGE = "https://static.shop.example/uploadFile";
	/** 商家服务器地址，默认 192.168.120.5:5555，可用 -Dsibu.seller.host 改 */
	private final static String SELLER = "http://" + System.getProperty("sibu.seller.host", "192.168.120.5:5555");
	public final static String SEND_SMS = SELLER + "/public/user";
	/**
	 * 设置用户信息
	 */
	public final static String SET_USERINFO = SELLER + "/smallshop/user";
	public final static String SET_SHOP = SELLER + "/smallshop/shop";
	public final static String ELOG = SELLER + "/public/user";
	public final static String LOGOUT = SELLER + "/agency/user";
	public final static String ADD = SELLER + "/agency/feedback";
	public final static String ADD_CARD = SELLER + "/smallshop/bank";
	public final static String ORDER = SELLER + "/smallshop/order";
	public final static String ADD_GOODS = SELLER + "/smallshop/goods";
	public final static String MONEY_ORDER = SELLER + "/smallshop/moneyorder";

	// 获取销售官
	public static String MIAN_SB = "http://api.shop.example/gwapi/index/accredit";
	// 获取可销售的城市
	public static String MIAN_SB_City = "http://api.shop.example/gwapi/index/shoppe_info";
	// 获取可购买的店铺
	public static String MIAN_SB_SHOP_URL = "http://api.shop.example/gwapi/index/shoppelist";

	// 向服务的意见服务器FEEDBACK发送调试信息
	public static String MAIN_SB_FEEDBACK_URL = "http://api.shop.example/gwapi/index/feedback";
	/**
	 * 从服务器取通知公告的类表，如果type=2，则是最新的四条数据；如果type=3，即为全部
	 */
	public static String MAIN_SB_CompnyNotice_URL = "http://api.shop.example/gwapi/index/nlist";
	/**
	 * 该接口用于 LIKE 点赞、UNLIKE 取消点赞 或 GETLIKE 取点赞信息 （含最新赞和点赞状态。
	 */
	public static String MAIN_SB_CommWItemPraise_URL = "http://api.shop.example/gwapi/like/operate";

	/**
	 * 写评论到服答器中去
	 */
	public static String MAIN_SB_CommDiscuss_URL = "http://api.shop.example/gwapi/comment/add";
	/**
	 * 从评论服务器上下载评论的内容
	 */
	public static String MAIN_SB_CommDiscussList_URL = "http://api.shop.example/gwapi/comment/clist";

	/**
	 * 团队信息
	 */
	public static String MAIN_SB_Team_URL = "http://api.shop.example/gwapi/brand/team";

	/**
	 * Public and non-final, so it can be changed after construction. None of the static addresses
	 * read it.
	 */
	public String WEB_ROOT;

	public HttpUrls()
	{

		// Delegates to the one-argument constructor, so both constructors set WEB_ROOT.
		this("http://192.168.1.252:6010");
	}

	public HttpUrls(String webRoot)
	{
		this.WEB_ROOT = webRoot;
	}
}
