/*
 * Wraps the shop and agent web APIs for wallet balance, payment-password setup and recovery,
 * payment history, address search, the shopping cart and agent lookups. Each call is asynchronous
 * and fire-and-forget: the answer reaches callers only through EventBus, never as a return value.
 * getInstance reloads the login token and uid from shared preferences into static fields, and
 * every request method reads those fields to build a GET query string or POST form parameters, so
 * getInstance must run after login and before any request. All requests go through one shared
 * AsyncHttpClient, and each handler parses the JSON body with fastjson into an event class and
 * posts it as a sticky event.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.http;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.lanvirel.mobilesibu.g_trademark.AddGoodsCrartBean;
import com.lanvirel.mobilesibu.h_discovery.personal.receive_address.AddressEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.AnswerQuestionEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.FirstSetPwdEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.ForgetPayPassworEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.GetPasswordQuestionEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.ModifyPaymentPassworEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.ModifyZhifuPasswordEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.PurseDomianEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.PurseMoneyEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.QueryUrsePaymentRecordsEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.QueryUsersPurseaRecordEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.SettingPayPasswordEvent;
import com.lanvirel.mobilesibu.z_tools.L;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.raldezo.activity.MySubordinatesEvent;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class WalletHttpRequest {
	private static String url = "http://shopapi.example/";

	private static String httpUrl = url + "%s";

	/**
	 * Shared by every request method and every caller, because all state here is static and
	 * getInstance hands out a single instance.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	private static WalletHttpRequest walletHttpRequest = null;

	/**
	 * Static, so a later getInstance call with another account's stored values changes the
	 * credentials of every request built afterwards. Requests already sent keep the URL or
	 * parameters they were built with.
	 */
	private static String token = "";

	private static String uid = "";

	/**
	 * The endpoint constants below are paths relative to url, and each one becomes the %s argument
	 * of httpUrl together with its query.
	 */
	private static String set_firstpwd = "morder/wallet/add";// 设置支付密码接口（密码流程第一次设置）

	private static String check_purse = "morder/wallet/check";// 查询用户钱包接口

	private static String editpwd_check = "morder/wallet/editpwd";// 原密码检验接口（修改支付密码流程1)

	private static String editpwd_set = "morder/wallet/setpwd";// 设置支付密码接口（修改或找回密码流程3）

	private static String find_getquestion = "morder/user/getquestion";// 获取密码保护问题接口（忘记密码流程1）

	private static String find_question = "morder/wallet/findpwd";// 验证手机号码和问题状态接口（忘记密码流程1）

	private static String find_answerq = "morder/wallet/answerq";// 问题回答检验接口（忘记密码流程2）

	private static String set_question = "morder/user/setquestion";// 设置密码保护问题接口

	private static String payhistory_user = "morder/wallet/payhistory";// 查询用户支付记录接口

	private static String payonehistory_user = "morder/wallet/onepayhistory";// 查询单笔支付记录接口

	private static String historybyname = "morder/wallet/historybyname";// 查询对方名称的记录

	private static String search_adreess = "morder/address/serach";

	/**
	 * Public so other code can reach the path; getProtocolService combines it with the stored
	 * credentials into a full URL.
	 */
	public static String protocol_service = "morder/wallet/protocol";

	/**
	 * Resolved against the agent host inside mySubordinates, not against url like the shop
	 * endpoints.
	 */
	public static String getSuperior = "agency/user";// 获取上级代理商、所属代理商、我的平台信息接口

	/**
	 * Used by addGoosdsCart; like getSuperior and protocol_service it is public and not final, so
	 * outside code can change the path all later calls use.
	 */
	public static String add_goods_cart = "morder/cart/setgoods";// 商品加入购物车接口

	/**
	 * Package-private, so code outside this package gets the instance only through getInstance.
	 */
	WalletHttpRequest() {

	}

	/**
	 * Reads token and uid before taking the lock, so every call refreshes the shared credentials
	 * even when the instance already exists; the synchronized block only guards the one-time
	 * creation of the instance.
	 */
	public static WalletHttpRequest getInstance(Context context) {
		token = SharedPreferencesUitls.getString(context, "token", null);
		uid = SharedPreferencesUitls.getString(context, "uid", null);
		L.e("uid>>" + uid);
		synchronized (WalletHttpRequest.class) {
			if (walletHttpRequest == null) {
				return walletHttpRequest = new WalletHttpRequest();
			} else {
				return walletHttpRequest;
			}
		}
	}

	/**
	 * 日志输出前隐藏 uri 中的 token
	 */
	private static String maskToken(String uri) {
		// With no token there is nothing to hide, and Java's replace with an empty target would
		// insert *** between every character, turning abc into ***a***b***c***.
		if (token == null || token.isEmpty()) {
			return uri;
		}
		// Replaces every occurrence, so the token is masked wherever it appears in the URL,
		// including inside another parameter's value.
		return uri.replace(token, "***");
	}
	
	/**
	 * 现金商品 加入购物车
	 */
	public void addGoosdsCart(String id,Context context) {
		// goodsid goes into the query as given and num is fixed at 1, so each call asks for a
		// quantity of one of the goods.
		String uri = String.format(httpUrl, add_goods_cart+"?token="+token+"&uid="+uid+"&goodsid="+id+"&num=1");
		checkClient(client);
		client.get(context, uri, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString, Throwable arg3) {
				L.e("联网失败"+resString);
				// A freshly built, empty AddGoodsCrartBean stands for failure, so subscribers must
				// tell failure from a real response by the bean's contents rather than by its
				// type.
				EventBus.getDefault().postSticky(new AddGoodsCrartBean());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					AddGoodsCrartBean addGoodsCrartBean = JSON.parseObject(resString
							.toString(), AddGoodsCrartBean.class);

					// Sticky posting keeps this as the latest event of its type inside EventBus,
					// so a screen that registers after the response arrives still receives it.
					EventBus.getDefault().postSticky(addGoodsCrartBean);
					
				} catch (Exception e) {
					e.printStackTrace();
					L.e("发生异常");
					EventBus.getDefault().postSticky(new AddGoodsCrartBean());
				}
			}
		});
	}
	
	/**
	 * 获取上级代理商、所属代理商、我的平台信息接口
	 */
	public void mySubordinates(Context context) {
		String uri = String.format("https://agentapi.example/"+getSuperior+"%s", "?at=getsuperior"+"&token="+token+"&uid="+uid);
		// Logged through maskToken so the token text is replaced by *** before reaching the log.
		L.e("uri"+maskToken(uri));
		checkClient(client);
		client.get(context, uri, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString, Throwable arg3) {
				L.e("联网失败"+resString);
				EventBus.getDefault().postSticky(new MySubordinatesEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					L.e(getClass().getName(),"我的上级"+resString);
					MySubordinatesEvent mySubordinatesEvent = JSON.parseObject(resString
							.toString(), MySubordinatesEvent.class);

					EventBus.getDefault().postSticky(mySubordinatesEvent);
				} catch (Exception e) {
					e.printStackTrace();
					L.e("发生异常");
					// As in every handler here, an exception while parsing is answered with an
					// empty event of the same type, so the waiting subscriber is still called.
					EventBus.getDefault().postSticky(new MySubordinatesEvent());
				}
			}
		});
	}

	/**
	* 获取协议话术 
	 */
	public static String getProtocolService() {
		// Only builds the URL and sends nothing; it uses whichever token and uid the most recent
		// getInstance call stored.
		return String.format(httpUrl, protocol_service + "?token=" + token + "&uid=" + uid);
	}

	/**
	 * 查询用户钱包接口
	 */
	public void getCheckPurseMoney(Context context) {
		// Same endpoint and query as getCheckPurseInfo; the two differ only in the event class the
		// body is parsed into, so PurseMoneyEvent and PurseDomianEvent subscribers are served by
		// separate calls.
		String uri = String.format(httpUrl, check_purse + "?token=" + token+ "&uid=" + uid);
		checkClient(client);
		client.get(context, uri, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString, Throwable arg3) {
				EventBus.getDefault().postSticky(new PurseMoneyEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					PurseMoneyEvent purseMoneyEvent = JSON.parseObject(resString
							.toString(), PurseMoneyEvent.class);
					EventBus.getDefault().postSticky(purseMoneyEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new PurseMoneyEvent());
				}
			}
		});
	}
	
	/**
	 * 模糊查询用户昵称
	 */
	public void getAddress(Context context,String value,String type) {
		// value is free text and is percent-encoded with Uri.encode, so a space becomes %20 and an
		// ampersand cannot start a new parameter; type is appended as given.
		String uri = String.format(httpUrl, search_adreess + "?token=" + token+ "&uid=" + uid+"&value="+Uri.encode(value)+"&type="+type);
		L.e("getAddress>>uri"+maskToken(uri));
		checkClient(client);
		client.get(context, uri, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString, Throwable arg3) {
				EventBus.getDefault().postSticky(new AddressEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					AddressEvent addressEvent = JSON.parseObject(resString
							.toString(), AddressEvent.class);
					EventBus.getDefault().postSticky(addressEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new AddressEvent());
				}
			}
		});
	}

	/**
	 * 查询用户钱包接口
	 */
	public void getCheckPurseInfo(Context context) {
		// Parses into PurseDomianEvent. A subscriber waiting for PurseMoneyEvent is not notified
		// by this call.
		String uri = String.format(httpUrl, check_purse + "?token=" + token
				+ "&uid=" + uid);
		checkClient(client);
		client.get(context, uri, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString,
					Throwable arg3) {
				EventBus.getDefault().postSticky(new PurseDomianEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					PurseDomianEvent purseDomianEvent = JSON.parseObject(resString
							.toString(), PurseDomianEvent.class);
					EventBus.getDefault().postSticky(purseDomianEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new PurseDomianEvent());
				}
			}
		});
	}

	/**
	 * 设置支付密码接口（密码流程第一次设置）
	 * 
	 * @param payPasswd
	 */
	public void setFirstpwd(String payPasswd, Context context) {
		L.e("uid" + uid);
		RequestParams params = new RequestParams();
		// The credentials and password travel in the POST form body through RequestParams, so only
		// the endpoint path is formatted into the URL.
		String uri = String.format(httpUrl, set_firstpwd);
		params.add("token", token);
		params.add("uid", uid);
		params.add("payPasswd", payPasswd);
		checkClient(client);
		// The result arrives as FirstSetPwdEvent; the method returns before the server has
		// answered.
		client.post(context, uri, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString, Throwable arg3) {
				EventBus.getDefault().postSticky(new FirstSetPwdEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					FirstSetPwdEvent firstSetPwdEvent = JSON.parseObject(
							resString.toString(), FirstSetPwdEvent.class);
					EventBus.getDefault().postSticky(firstSetPwdEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new FirstSetPwdEvent());
				}
			}
		});
	}

	/**
	 * 原密码检验接口（修改支付密码流程1）
	 * 
	 * @param nowPassord
	 */
	public void modifyZhifuPassword(String nowPassord, Context context) {
		L.e("uid" + uid);
		RequestParams params = new RequestParams();
		// Step one of changing the password: the current password is sent as nowPwd, and the
		// outcome is posted as ModifyZhifuPasswordEvent for the screen that decides whether to
		// continue to settingPayPassword.
		String uri = String.format(httpUrl, editpwd_check);
		params.add("token", token);
		params.add("uid", uid);
		params.add("nowPwd", nowPassord);
		checkClient(client);
		client.post(context, uri, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString, Throwable arg3) {
				EventBus.getDefault().postSticky(new ModifyZhifuPasswordEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					ModifyZhifuPasswordEvent modifyZhifuPasswordEvent = JSON.parseObject(resString
							.toString(), ModifyZhifuPasswordEvent.class);
					EventBus.getDefault().postSticky(modifyZhifuPasswordEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new ModifyZhifuPasswordEvent());
				}
			}
		});
	}

	/**
	 * 设置支付密码接口（修改或找回密码流程3）
	 * 
	 * @param type
	 *            type 0：说明是修改流程下的设置密码 1：说明是密码忘记流程下的设置密码
	 */
	public void settingPayPassword(String newPwd, int type, Context context) {
		String uri = String.format(httpUrl, editpwd_set);
		RequestParams params = new RequestParams();
		params.add("token", token);
		params.add("uid", uid);
		params.add("newPwd", newPwd);
		// type is sent as its decimal text, so 1 becomes the form value "1"; the same endpoint
		// serves both the change flow and the recovery flow.
		params.add("type", String.valueOf(type));
		checkClient(client);
		client.post(context, uri, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString, Throwable arg3) {
				EventBus.getDefault().postSticky(new SettingPayPasswordEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					SettingPayPasswordEvent settingPayPasswordEvent = JSON.parseObject(resString.toString(),
							SettingPayPasswordEvent.class);
					// The event is posted before it is printed, so subscribers get it even if
					// printing is slow.
					EventBus.getDefault().postSticky(settingPayPasswordEvent);
					System.out.println("设置支付密码接口(找回密码流程3)="+ settingPayPasswordEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new SettingPayPasswordEvent());
				}
			}
		});
	}

	/**
	 * 验证手机号码和问题状态接口（忘记密码流程1）
	 * 
	 * @param change
	 *            0代表获取密码保护话术 1代表获取手机号
	 */
	public void forgetPayPasswor(int change, Context context) {
		// change is appended as a plain int, so change 1 produces ...&uid=7&change=1 with the
		// example credentials above.
		String uri = String.format(httpUrl, find_question + "?token=" + token
				+ "&uid=" + uid + "&change=" + change);
		checkClient(client);
		client.get(context, uri, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString,
					Throwable arg3) {
				EventBus.getDefault().postSticky(new ForgetPayPassworEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					ForgetPayPassworEvent forgetPayPassworEvent = JSON.parseObject(resString
							.toString(), ForgetPayPassworEvent.class);
					EventBus.getDefault().postSticky(forgetPayPassworEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new ForgetPayPassworEvent());
				}
			}
		});
	}

	/**
	 * 问题回答检验接口（忘记密码流程2）
	 * 
	 * @param answer
	 */
	public void answerQuestion(String answer, Context context) {
		// The answer is posted in the form body, and the server's verdict comes back only as an
		// AnswerQuestionEvent.
		String uri = String.format(httpUrl, find_answerq);
		RequestParams params = new RequestParams();
		params.add("token", token);
		params.add("uid", uid);
		params.add("answer", answer);
		checkClient(client);
		client.post(context, uri, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString, Throwable arg3) {
				EventBus.getDefault().postSticky(new AnswerQuestionEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					AnswerQuestionEvent answerQuestionEvent = JSON.parseObject(resString
							.toString(), AnswerQuestionEvent.class);
					EventBus.getDefault().postSticky(answerQuestionEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new AnswerQuestionEvent());
				}
			}
		});
	}

	/**
	 * 获取密码保护问题接口（忘记密码流程1）
	 */
	public void getPasswordQuestion(Context context) {
		// A GET with only the credentials in the query; the questions come back in
		// GetPasswordQuestionEvent.
		String uri = String.format(httpUrl, find_getquestion + "?token=" + token
				+ "&uid=" + uid);
		checkClient(client);
		client.get(context, uri, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString,
					Throwable arg3) {
				EventBus.getDefault().postSticky(new GetPasswordQuestionEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					GetPasswordQuestionEvent getPasswordQuestionEvent = JSON.parseObject(resString
							.toString(), GetPasswordQuestionEvent.class);
					EventBus.getDefault().postSticky(getPasswordQuestionEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new GetPasswordQuestionEvent());
				}
			}
		});
	}

	/**
	 * 查询单笔支付记录接口
	 * 
	 * @param type
	 *            交易类型
	 * @param value
	 */
	public void queryUsersPurseaRecord(int type, String value,Context context) {
		// type is added as decimal text and value is percent-encoded; for example, type 2 with
		// value a b gives ...&type=2&value=a%20b.
		String uri = String.format(httpUrl, payonehistory_user + "?token="
				+ token + "&uid=" + String.valueOf(uid) + "&type="
				+ String.valueOf(type) + "&value=" + Uri.encode(value));
		// The logged URL has the token masked, but the uid and search value stay readable.
		L.e("查询某笔记录urlpath:" + maskToken(uri));
		checkClient(client);
		client.get(context, uri, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString, Throwable arg3) {
				L.e("请求查询失败：" + resString);
				EventBus.getDefault().postSticky(new QueryUsersPurseaRecordEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					L.e("请求查询成功：" + resString);
					QueryUsersPurseaRecordEvent queryUsersPurseaRecordEvent = JSON.parseObject(resString
							.toString(), QueryUsersPurseaRecordEvent.class);
					EventBus.getDefault().postSticky(queryUsersPurseaRecordEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new QueryUsersPurseaRecordEvent());
				}
			}
		});
	}
	
	/**
	 * 支付记录中，根据名字模糊查询
	 * @param pageno
	 * @param value
	 * 
	 */
	public void queryUsersPurseaRecordByName(int pageno, String value,Context context) {
		// pageno selects the result page and value is percent-encoded the same way as in
		// queryUsersPurseaRecord.
		String uri = String.format(httpUrl, historybyname + "?token="
				+ token + "&uid=" + String.valueOf(uid) + "&pageno="
				+ String.valueOf(pageno) + "&value=" + Uri.encode(value));
		L.e("查询对方名称记录urlpath:" + maskToken(uri));
		checkClient(client);
		client.get(context, uri, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString,
					Throwable arg3) {
				L.e("请求查询失败：" + resString);
				// This search shares QueryUrsePaymentRecordsEvent with queryUrsePaymentRecords, so
				// a subscriber to that type receives results from both, and the sticky copy is
				// whichever arrived last.
				EventBus.getDefault().postSticky(new QueryUrsePaymentRecordsEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					L.e("请求对方名称记录成功：" + resString);
					QueryUrsePaymentRecordsEvent queryUrsePaymentRecordsEvent = JSON.parseObject(resString
							.toString(), QueryUrsePaymentRecordsEvent.class);
					EventBus.getDefault().postSticky(queryUrsePaymentRecordsEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new QueryUrsePaymentRecordsEvent());
				}
			}
		});
	}

	/**
	 * 查询用户支付记录接口
	 * 
	 * @param type
	 * @param pageno
	 *            分页码
	 */
	public void queryUrsePaymentRecords(int type, int pageno,Context context) {
		// All four values are numbers or credentials, so no part of this query is percent-encoded;
		// for example, type 1 and pageno 2 end in &type=1&pageno=2.
		String uri = String.format(httpUrl, payhistory_user + "?token=" + token
				+ "&uid=" + String.valueOf(uid) + "&type="
				+ String.valueOf(type) + "&pageno=" + String.valueOf(pageno));
		L.e("查询钱包记录url：" + maskToken(uri));
		checkClient(client);
		client.get(context, uri, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString, Throwable arg3) {
				EventBus.getDefault().postSticky(new QueryUrsePaymentRecordsEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					QueryUrsePaymentRecordsEvent queryUrsePaymentRecordsEvent = JSON.parseObject(resString
							.toString(), QueryUrsePaymentRecordsEvent.class);
					EventBus.getDefault().postSticky(queryUrsePaymentRecordsEvent);
					L.e("<------钱包记录-------->"+queryUrsePaymentRecordsEvent.toString());
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new QueryUrsePaymentRecordsEvent());
				}
			}
		});
	}

	/**
	 * 设置密码保护问题接口
	 */
	public void modifyPaymentPasswor(String firstQ, String firstA,
			String secondQ, String secondA, String thirdQ, String thirdA,Context context) {
		// Three question and answer pairs are sent as six separate form fields next to the
		// credentials, with the questions and answers kept in their matching numbered slots.
		String uri = String.format(httpUrl, set_question);
		RequestParams params = new RequestParams();
		params.add("token", token);
		params.add("uid", uid);
		params.add("firstQ", firstQ);
		params.add("firstA", firstA);
		params.add("secondQ", secondQ);
		params.add("secondA", secondA);
		params.add("thirdQ", thirdQ);
		params.add("thirdA", thirdA);
		// The outcome is posted as ModifyPaymentPassworEvent, the same way as the other form
		// posts.
		client.post(context, uri, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String resString,
					Throwable arg3) {
				EventBus.getDefault().postSticky(new ModifyPaymentPassworEvent());
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String resString) {
				try {
					ModifyPaymentPassworEvent modifyPaymentPassworEvent = JSON.parseObject(resString
							.toString(), ModifyPaymentPassworEvent.class);
					EventBus.getDefault().postSticky(modifyPaymentPassworEvent);
				} catch (Exception e) {
					e.printStackTrace();
					EventBus.getDefault().postSticky(new ModifyPaymentPassworEvent());
				}
			}
		});
	}

	public void checkClient(AsyncHttpClient client) {
		if (client == null) {
			client = new AsyncHttpClient();
		}
	}

	public void out(String path, String string) {
		System.out.println(path + ":  " + string);
	}
}
