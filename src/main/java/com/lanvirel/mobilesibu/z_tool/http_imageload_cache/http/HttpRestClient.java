package com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http;

import android.content.Context;

import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpRestClient
{
	private static HttpUrls mHttpUrls = new HttpUrls();

	public static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	public static HttpUrls getmHttpUrls()
	{
		return mHttpUrls;
	}

	public static void setmHttpUrls(HttpUrls mHttpUrls)
	{
		HttpRestClient.mHttpUrls = mHttpUrls;
	}

	public static void doHttpLogin(final Context context, String name, String pas, AsyncHttpResponseHandler handler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("name", name);
		requestParams.put("password", pas);

		mAsyncHttpClient.post(context, "", requestParams, handler);
	}

	// get official
	public static void postHttp(final Context context, String search, String type,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("search", search);
		requestParams.put("type", type);
		mAsyncHttpClient.get(context, HttpUrls.MIAN_SB, requestParams, asyncHttpResponseHandler);
	}

	// get city
	public static void CityHttp(final Context context, String search, String type,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		mAsyncHttpClient.get(context, HttpUrls.MIAN_SB_City, null, asyncHttpResponseHandler);
	}

	/**
	 * 从服务器取通知公告的类表，如果type=2，则是最新的四条数据；如果type=3，即为全部
	 * 
	 * @param context
	 * @param search
	 * @param type
	 * @param asyncHttpResponseHandler
	 */
	public static void CompnyNoticeHttp(final Context context, String search, String type,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", type);
		mAsyncHttpClient.get(context, HttpUrls.MAIN_SB_CompnyNotice_URL, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 该接口用于 LIKE 点赞、UNLIKE 取消点赞 或 GETLIKE 取点赞信息 （含最新赞和点赞状态。
	 * 在通知公告日志中，使用2来表示。
	 * 
	 * @param context
	 * @param id
	 * @param type
	 * @param uid
	 * @param operate
	 * @param asyncHttpResponseHandler
	 */
	public static void CommWItemPraiseHttp(final Context context, String id, String type, String uid, String operate,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", id);
		requestParams.put("type", type);
		requestParams.put("uid", uid);
		requestParams.put("operate", operate);
		mAsyncHttpClient.get(context, HttpUrls.MAIN_SB_CommWItemPraise_URL, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 该评论所属的 类型，type = 01 表示个人微店 type = 02 表示公司通知评论
	 */
	public static void CommDiscussHttp(final Context context, String id, String type, String content, String uid,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", id);
		requestParams.put("type", type);
		requestParams.put("content", content);
		requestParams.put("uid", uid);
		mAsyncHttpClient.get(context, HttpUrls.MAIN_SB_CommDiscuss_URL, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 把这些评论的内容，下载下来。返回json数据
	 */
	public static void CommDiscussListHttp(final Context context, String id, String type, String uid,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", id);
		requestParams.put("type", type);
		requestParams.put("uid", uid);
		mAsyncHttpClient.get(context, HttpUrls.MAIN_SB_CommDiscussList_URL, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * get shop count
	 * 
	 * @param context
	 * @param asyncHttpResponseHandler
	 */
	public static void ShopCountHttp(final Context context, AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		mAsyncHttpClient.get(context, HttpUrls.MIAN_SB_SHOP_URL, asyncHttpResponseHandler);
	}

	/**
	 * 获取团队信息
	 * 
	 * @param context
	 * @param asyncHttpResponseHandler
	 */
	public static void TeamHttp(final Context context, AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		mAsyncHttpClient.get(context, HttpUrls.MAIN_SB_Team_URL, asyncHttpResponseHandler);
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param mobile
	 * @param passwd
	 * @param code
	 * @param asyncHttpResponseHandler
	 */
	public static void register(Context context, String mobile, String passwd, int code,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "register");
		requestParams.put("mobile", mobile);
		requestParams.put("passwd", passwd);
		requestParams.put("code", code + "");
		mAsyncHttpClient.post(context, HttpUrls.SEND_SMS, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 注册信息
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param trueName
	 * @param identityCard
	 * @param asyncHttpResponseHandler
	 */
	public static void setUserinfo(Context context, String token, int uid, String trueName, String identityCard,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "setuserinfo");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("trueName", trueName);
		requestParams.put("identityCard", identityCard);
		mAsyncHttpClient.post(context, HttpUrls.SET_USERINFO, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param context
	 * @param mobile
	 *            手机
	 * @param type
	 *            0:注册登陆码 1:找回密码
	 * @param asyncHttpResponseHandler
	 */
	public static void sendSms(Context context, String mobile, String type,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "getcode");
		requestParams.put("mobile", mobile);
		requestParams.put("type", type);
		mAsyncHttpClient.get(context, HttpUrls.SEND_SMS, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 检查验证码
	 * 
	 * @param context
	 * @param mobile
	 * @param code
	 * @param type
	 * @param jsonHttpResponseHandler
	 */
	public static void checkCode(Context context, String mobile, int code, int type,
			JsonHttpResponseHandler jsonHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "checkcode");
		requestParams.put("mobile", mobile);
		requestParams.put("code", code + "");
		requestParams.put("type", type + "");
		mAsyncHttpClient.get(context, HttpUrls.SEND_SMS, requestParams, jsonHttpResponseHandler);
	}

	/**
	 * 设置密码
	 * 
	 * @param context
	 * @param mobile
	 * @param newPasswd
	 * @param type
	 * @param asyncHttpResponseHandler
	 */
	public static void setPasswd(Context context, String mobile, String newPasswd, int type,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "setpasswd");
		requestParams.put("mobile", mobile);
		requestParams.put("newPasswd", newPasswd);
		requestParams.put("type", type + "");
		mAsyncHttpClient.get(context, HttpUrls.SEND_SMS, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 登录
	 * 
	 * @param context
	 * @param mobile
	 * @param passwd
	 * @param asyncHttpResponseHandler
	 */
	public static void logoin(Context context, String mobile, String passwd,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "login");
		requestParams.put("mobile", mobile);
		requestParams.put("passwd", passwd);
		mAsyncHttpClient.get(context, HttpUrls.SEND_SMS, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 每次app启动都调用该接口
	 * 
	 * @param context
	 * @param mobile
	 *            手机号
	 * @param appVersion
	 *            app版本号 如：3.0.0
	 * @param imei
	 * @param phoneMakers
	 * @param osVersion
	 * @param type
	 *            类別：0：android 1：ios
	 * @param model
	 *            型号：如oppo k1
	 * @param asyncHttpResponseHandler
	 */
	public static void install(Context context, String mobile, String appVersion, String imei, String phoneMakers,
			String osVersion, int type, String model, AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "install");
		requestParams.put("mobile", mobile);
		requestParams.put("appVersion", appVersion);
		requestParams.put("imei", imei);
		requestParams.put("phoneMakers", phoneMakers);
		requestParams.put("osVersion", osVersion);
		requestParams.put("type", type + "");
		requestParams.put("model", model);
		mAsyncHttpClient.post(context, HttpUrls.ELOG, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 程序异常时调用
	 * 
	 * @param context
	 * @param appVersion
	 *            app版本号
	 * @param osVersion
	 *            android版本号
	 * @param exceptionMsg
	 * @param phoneMakers
	 * @param asyncHttpResponseHandler
	 */
	public static void eLog(Context context, String appVersion, String osVersion, String exceptionMsg,
			String phoneMakers, AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "elog");
		requestParams.put("appVersion", appVersion);
		requestParams.put("osVersion", osVersion);
		requestParams.put("exceptionMsg", exceptionMsg);
		requestParams.put("phoneMakers", phoneMakers);
		mAsyncHttpClient.post(context, HttpUrls.ELOG, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 每次app启动都调用该接口
	 * 
	 * @param context
	 * @param version
	 *            版本号：如:3.0.0
	 * @param type
	 *            0：android 1：ios
	 * @param asyncHttpResponseHandler
	 */
	public static void isUpdate(Context context, String version, int type,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "isupdate");
		requestParams.put("version", version);
		requestParams.put("type", type + "");
		mAsyncHttpClient.get(context, HttpUrls.ELOG, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 添加银行卡
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param cardname
	 *            开户行
	 * @param cardaccount
	 *            开户账号
	 * @param asyncHttpResponseHandler
	 */
	public static void addCrad(Context context, String token, int uid, String cardname, String cardaccount,
			JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "setcard");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("cardname", cardname);
		requestParams.put("cardaccount", cardaccount);
		mAsyncHttpClient.post(context, HttpUrls.ADD_CARD, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 我的银行卡
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param asyncHttpResponseHandler
	 */
	public static void myCrad(Context context, String token, int uid,
			JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "mycard");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		mAsyncHttpClient.get(context, HttpUrls.ADD_CARD, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 订单列表
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param type
	 *            订单类型:1：网店订单 2：实体订单3：对接网店4：金钱对换
	 * @param pageno
	 * @param asyncHttpResponseHandler
	 */
	public static void order(Context context, String token, int uid, int type, int pageno,
			JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "getlist");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("type", type + "");
		requestParams.put("pageno", pageno + "");
		mAsyncHttpClient.post(context, HttpUrls.ORDER, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 发货
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param orderid
	 *            订单id
	 * @param express
	 *            快递公司
	 * @param asyncHttpResponseHandler
	 */
	public static void sendGoods(Context context, String token, int uid, String orderid, String express,
			JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "setstatus");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("orderid", orderid);
		requestParams.put("status", "2");
		requestParams.put("express", express);
		mAsyncHttpClient.post(context, HttpUrls.ORDER, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 添加商品
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param goodsName
	 *            商品名
	 * @param goodsImage
	 *            商品图片地址
	 * @param describe
	 *            描述
	 * @param price
	 *            价格
	 * @param stock
	 *            库存
	 * @param asyncHttpResponseHandler
	 */
	public static void addGoods(Context context, String token, int uid, String goodsName, String goodsImage,
			String describe, Double price, int stock, JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "setgoods");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("goodsName", goodsName);
		requestParams.put("goodsImage", goodsImage);
		requestParams.put("describe", describe);
		requestParams.put("price", price + "");
		requestParams.put("stock", stock + "");
		mAsyncHttpClient.post(context, HttpUrls.ADD_GOODS, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 上架/下架
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param goodsid
	 *            商品id
	 * @param status
	 *            商品状态：1：下架2：上架
	 * @param asyncHttpResponseHandler
	 */
	public static void undercarriage(Context context, String token, int uid, int goodsid, int status,
			JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "setstatus");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("goodsid", goodsid + "");
		requestParams.put("status", status + "");
		mAsyncHttpClient.post(context, HttpUrls.ADD_GOODS, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 商品列表
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param type
	 *            商品状态：1：下架2：上架
	 * @param pageno
	 * @param asyncHttpResponseHandler
	 */
	public static void goodsList(Context context, String token, int uid, int type, int pageno,
			JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "getlist");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("type", type + "");
		requestParams.put("pageno", pageno + "");
		mAsyncHttpClient.post(context, HttpUrls.ADD_GOODS, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 设置默认银行卡
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param bankId
	 * @param asyncHttpResponseHandler
	 */
	public static void setDefaultBankCrad(Context context, String token, int uid, String bankId,
			JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "setdefault");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("bankId", bankId + "");
		mAsyncHttpClient.post(context, HttpUrls.ADD_CARD, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 余额转帐
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param money
	 * @param bankAccount
	 *            转入账户
	 * @param bankUsername
	 *            开户人
	 * @param bankName
	 *            银行名
	 * @param asyncHttpResponseHandler
	 */
	public static void moneyOrder(Context context, String token, int uid, int money, String bankAccount,
			String bankUsername, String bankName, JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "add");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("money", money + "");
		requestParams.put("bankAccount", bankAccount);
		requestParams.put("bankUsername", bankUsername);
		requestParams.put("bankName", bankName);
		mAsyncHttpClient.post(context, HttpUrls.MONEY_ORDER, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 余额转帐列表
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param page
	 * @param asyncHttpResponseHandler
	 */
	public static void moneyList(Context context, String token, int uid, int page,
			JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "getlist");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("pageno", page + "");
		mAsyncHttpClient.post(context, HttpUrls.MONEY_ORDER, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 删除银行
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param bankId
	 * @param asyncHttpResponseHandler
	 */
	public static void removeBank(Context context, String token, int uid, String bankId,
			JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "remove");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("bankId", bankId);
		mAsyncHttpClient.post(context, HttpUrls.ADD_CARD, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 修改商品
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param shopid
	 * @param goodsid
	 * @param goodsName
	 * @param goodsImage
	 * @param describe
	 * @param price
	 * @param stock
	 * @param asyncHttpResponseHandler
	 */
	public static void editGoods(Context context, String token, int uid, String shopid, String goodsid,
			String goodsName, String goodsImage, String describe, String price, String stock,
			JsonHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "editgoods");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("shopid", shopid);
		requestParams.put("goodsid", goodsid);
		requestParams.put("goodsName", goodsName);
		requestParams.put("goodsImage", goodsImage);
		requestParams.put("describe", describe);
		requestParams.put("price", price);
		requestParams.put("stock", stock);
		mAsyncHttpClient.post(context, HttpUrls.ADD_GOODS, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 设置店铺
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param shopName
	 *            店名
	 * @param weixin
	 *            微信
	 * @param shopHead
	 *            店头
	 * @param asyncHttpResponseHandler
	 */
	public static void setShop(Context context, String token, int uid, String shopName, String weixin, String shopHead,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "setshop");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("shopName", shopName);
		requestParams.put("weixin", weixin);
		requestParams.put("shopHead", shopHead);
		mAsyncHttpClient.post(context, HttpUrls.SET_SHOP, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 获取店铺
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param asyncHttpResponseHandler
	 */
	public static void getShop(Context context, String token, int uid, AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "getshop");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		mAsyncHttpClient.get(context, HttpUrls.SET_SHOP, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 修改店铺
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param shopid
	 *            店铺id
	 * @param shopHead
	 *            店头
	 * @param shopNotice
	 *            公告
	 * @param price
	 *            总价格
	 * @param weixinhao
	 *            微信
	 * @param asyncHttpResponseHandler
	 */
	public static void editShop(Context context, String token, int uid, int shopid, String shopHead, String shopNotice,
			Double price, String weixinhao, AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "editshop");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("shopid", shopid + "");
		requestParams.put("shopHead", shopHead);
		requestParams.put("shopNotice", shopNotice);
		requestParams.put("price", price + "");
		requestParams.put("weixin", weixinhao + "");
		mAsyncHttpClient.post(context, HttpUrls.SET_SHOP, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 退出登录
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param asyncHttpResponseHandler
	 */
	public static void logOut(Context context, String token, int uid, AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "logout");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		mAsyncHttpClient.get(context, HttpUrls.LOGOUT, requestParams, asyncHttpResponseHandler);
	}

	/**
	 * 添加意见
	 * 
	 * @param context
	 * @param token
	 * @param uid
	 * @param content
	 * @param asyncHttpResponseHandler
	 */
	public static void add(Context context, String token, int uid, String content,
			AsyncHttpResponseHandler asyncHttpResponseHandler)
	{
		ExampleApplication.retoreConfiguration();
		RequestParams requestParams = new RequestParams();
		requestParams.put("at", "add");
		requestParams.put("token", token);
		requestParams.put("uid", uid + "");
		requestParams.put("content", content);
		mAsyncHttpClient.post(context, HttpUrls.ADD, requestParams, asyncHttpResponseHandler);
	}
}
