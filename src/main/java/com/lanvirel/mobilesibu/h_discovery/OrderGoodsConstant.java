/*
 * Builds the request URLs for the cart, address, order, wallet and mall endpoints of a single
 * server. One lazily created instance holds a single StringBuilder, and every getter clears and
 * refills it. Each returned builder is therefore the same object, and the next getter call
 * overwrites it, so callers must turn it into a string before calling another getter. Token and
 * uid are static and are loaded from SharedPreferences by either getOrderGoodsConstantInstance
 * overload or by getToken/getUID; a getter called before any load appends the text "null" for
 * them.
 */
package com.lanvirel.mobilesibu.h_discovery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.lanvirel.mobilesibu.h_discovery.shopping_trolley.ShoppingFragment;
import com.lanvirel.mobilesibu.h_discovery.token_login.LoginActivity;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.SharedPreferencesUitls;

public final class OrderGoodsConstant {
	
	/**请求域名*/
	public static final String URL_INTERFACE = "https://api.shop.example/";
	/**
	 * These strings are computed once, when the class loads, from URL_INTERFACE. The getters build
	 * their own URLs and do not read these fields.
	 */
	public static String URL_ADDORDER = URL_INTERFACE+"morder/order/add";// 立即订货
	public static String URL_INVITEADDRESS = URL_INTERFACE+"morder/address/oneself";// 获取我较多的收货地址
	public static String URL_ALIPAY = URL_INTERFACE+"morder/alipay/add";// 支付宝支付
	public static String URL_WXPAY = URL_INTERFACE+"morder/wxpay/add";// 微信支付
	public static String URL_PURSEPAY= URL_INTERFACE+"morder/wallet/pay";// 钱包支付
	public static String URL_PURSESETPW = URL_INTERFACE+"morder/wallet/add";// 设置支付密码
	
	
	/**
	 * A buffer shared by every getter; only the most recent URL survives in it.
	 */
	private StringBuilder url;
	/**
	 * Token and uid are static and shared by all callers. They are replaced on every instance
	 * lookup or getToken/getUID call, even with null.
	 */
	private static String token = null;
	private static String uid = null;
	private static OrderGoodsConstant orderGoodsConstant = null;
	
	private OrderGoodsConstant(){
		url = new StringBuilder();
	}
	
	/**
	 * Only remark is URI-encoded; id, money and the goods id list are appended as they are. Money
	 * uses Java's double-to-string form, so 12.5 gives "totalmoney=12.5" and 100 gives
	 * "totalmoney=100.0". goodsidStr is whatever toString of ShoppingFragment.uncheckedGoodsIds
	 * yields.
	 */
	public StringBuilder getAddOrderFormUrl(String id,double money,int logisticstype,String remark){
		// Clearing first matters, because otherwise the new URL would be appended after the
		// previous one in the shared buffer.
		url.delete(0, url.length());
		return url.append(URL_INTERFACE)
		.append("morder/order/add")
		.append("?token=")
		.append(token)
		.append("&uid=")
		.append(uid)
		.append("&addressid=")
		.append(id)
		.append("&totalmoney=")
		.append(money)
		.append("&logisticstype=")
		.append(logisticstype)
		.append("&remark=")
		.append(Uri.encode(remark))
		.append("&goodsidStr=")
		.append(ShoppingFragment.uncheckedGoodsIds.toString());
	}
	
	/**获取购物车全部商品的地址*/
	public StringBuilder getShoppingUrl(){
		// Logs only whether a token is present, not its value.
		Log.e("TAG", "obain_token:"+(token != null));
		url.delete(0, url.length());
		url.append(URL_INTERFACE)
		.append("morder/cart/list")
		.append("?token=")
		.append(token)
		.append("&uid=")
		.append(uid);
		return url;
	}
	/**添加我的收货地址*/
	public StringBuilder getAddAddressUrl(){
		// The address getters return a bare path with no token or uid, so any credentials must
		// travel separately with the request.
		url.delete(0, url.length());
		url.append(URL_INTERFACE).
		append("morder/address/add");
		return url;
	}
	/**获取我的收货列表*/
	public StringBuilder getAddressListUrl(){
		url.delete(0, url.length());
		url.append(URL_INTERFACE).
		append("morder/address/list");
		return url;
	}
	/**修改收货列表*/
	public StringBuilder getEditAddress(){
		url.delete(0, url.length());
		url.append(URL_INTERFACE).
		append("morder/address/edit");
		return url;
	}
	/**删除收货地址*/
	public StringBuilder getDeleteAddress(){
		url.delete(0, url.length());
		url.append(URL_INTERFACE).append("morder/address/remove");
		return url;
	}
	/**更改默认收货的地址*/
	public StringBuilder getDefaultAddress(){
		url.delete(0, url.length());
		url.append(URL_INTERFACE).append("morder/address/setdefault");
		return url;
	}
	/**返回orderGoods实例对象*/
	public static OrderGoodsConstant getOrderGoodsConstantInstance(
			Context context,Handler handler,boolean finshTag){
		
		// The instance is created on the first call of either overload and reused after that.
		if (orderGoodsConstant == null) {
			orderGoodsConstant = new OrderGoodsConstant();
		}
		/*未登陆时跳转到登陆界面*/
		if (!CommonUtil.takeIs(context, handler)) {
			Intent intent = new Intent(context,LoginActivity.class);
			intent.putExtra("1", "1");
			context.startActivity(intent);
			
		}
		token = SharedPreferencesUitls.getString(context, "token", null);
		uid = SharedPreferencesUitls.getString(context, "uid", null);
		
		Log.e("TAG","token:"+(token != null));
		Log.e("TAG","uid:"+uid);
		
		return orderGoodsConstant;
	}
	
	/**返回orderGoods实例对象*/
	   public static OrderGoodsConstant getOrderGoodsConstantInstance(Context context){
		if (orderGoodsConstant == null) {
			orderGoodsConstant = new OrderGoodsConstant();
		}
		
		token = SharedPreferencesUitls.getString(context, "token", null);
		uid = SharedPreferencesUitls.getString(context, "uid", null);
		
		Log.e("TAG","token:"+(token != null));
		Log.e("TAG","uid:"+uid);
		
		return orderGoodsConstant;
	}
	
	/**
	 * 获取token
	 * @param context
	 * @return
	 */
	public String getToken(Context context){
		// Besides returning it, this refreshes the static token, so later URLs use the stored
		// value.
		token = SharedPreferencesUitls.getString(context, "token", null);
		return token;
	}
	
	/**
	 * 获取uid
	 * @param context
	 * @return
	 */
	public String getUID(Context context){
		uid = SharedPreferencesUitls.getString(context, "uid", null);
		return uid;
	}
	/**删除购物车商品的url*/
	public StringBuilder getRemoveGoods(String goodsid){
		url.delete(0, url.length());
		return url.append(URL_INTERFACE).append("morder/cart/remove?&token=")
				.append(token)
				.append("&uid=")
				.append(uid)
				.append("&goodsid=")
				.append(goodsid);
	}
	/**获取所有订单的URL*/
	public StringBuilder getAllOrderUrl(int type, int pageNo){
		// For example, type 2 and pageNo 1 give
		// "...morder/order/list?token=<token>&uid=<uid>&type=2&pageno=1".
		url.delete(0, url.length());
		return url.append(URL_INTERFACE).append("morder/order/list?token=")
				.append(token)
				.append("&uid=")
				.append(uid)
				.append("&type=")
				.append(type)
				.append("&pageno=")
				.append(pageNo);
	}
	/**替换购物车url*/
	public StringBuilder getReplaceShopping(String goodsid,String num){
		url.delete(0, url.length());
		// getAddShopping clears and rebuilds the buffer itself, so the replace URL is exactly the
		// add URL with "&type=1" appended.
		return getAddShopping(goodsid,num).append("&type=1");
	}
	/**添加商品*/
	public StringBuilder getAddShopping(String goodsid,String num){
		// goodsid and num are appended without encoding.
		url.delete(0, url.length());
		return url.append(URL_INTERFACE)
				.append("morder/cart/setgoods?token=")
				.append(token)
				.append("&uid=")
				.append(uid)
				.append("&goodsid=")
				.append(goodsid)
				.append("&num=")
				.append(num);
	}
	
	/**获取查询钱包状态URL*/
	public StringBuilder getCheckPurseUrl(){
		url.delete(0, url.length());
		return url.append(URL_INTERFACE)
				.append("morder/wallet/check?token=")
				.append(token)
				.append("&uid=")
				.append(uid);
	}
	/**获取丁货url*/
	public StringBuilder getDingHuoUrl(int pageNo){
		// Unlike getLoginDingHuoUrl, this uses the public path and sends no token or uid; only the
		// page number varies.
		url.delete(0, url.length());
		return url.append(URL_INTERFACE)
			.append("public/mall/list?")
			.append("&pageno="+pageNo);
	}
	
	/**获取丁货url*/
	public StringBuilder getLoginDingHuoUrl(int pageNo){
		url.delete(0, url.length());
		return url.append(URL_INTERFACE)
			.append("morder/mall/list?token=")
			.append(token)
			.append("&uid=")
			.append(uid)
			.append("&pageno="+pageNo);
	}

	/**确认收货*/
	public StringBuilder getConfirmgood(String orderid){
		// Confirm-receipt and cancel URLs differ only in the path; both carry token, uid and the
		// given orderid.
		url.delete(0, url.length());
		return url.append(URL_INTERFACE)
			.append("morder/order/received?token=")
			.append(token)
			.append("&uid=")
			.append(uid)
			.append("&orderid=")
			.append(orderid);
	}
	
	/**取消订单*/
	public StringBuilder getCancelGood(String orderid){
		url.delete(0, url.length());
		return url.append(URL_INTERFACE)
			.append("morder/order/cancel?token=")
			.append(token)
			.append("&uid=")
			.append(uid)
			.append("&orderid=")
			.append(orderid);
	}
	
	
}
