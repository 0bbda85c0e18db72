/*
 * Pays the order held in PaymentActivity.orderid from the wallet, using the password extra, and
 * shows the outcome. onCreate shows a blocking loading dialog, binds the views, then sends the
 * POST. On a reply, the callback hides the dialog, sets flag and stores the parsed response in
 * p_result. The finish button reads both fields: after code "0" it opens MainDingHuoActivity with
 * WXPayEntryActivity.INT_TAG set to 1, and in every other case it closes this screen.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.UIHelper;

public class Purseresult extends Activity {
	TextView tv_payresult;
	RelativeLayout layout_finish;
	TextView layout_finish_tv;
	ImageView iv;
	// 是否已收到支付结果
	private boolean flag = false;
	/**
	 * Is null until onSuccess runs, which is why the click handler checks flag before reading it.
	 */
	PurseDomian p_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purseresult);
		// The dialog cannot be cancelled, and both callbacks hide it, so it stays up until the
		// request returns.
		UIHelper.showDialogForLoading(Purseresult.this, "请稍后……", false);
		initView();
		initValue();
	}

	public void initView() {
		tv_payresult = (TextView) findViewById(R.id.tv_purse_payresult);
		layout_finish = (RelativeLayout) findViewById(R.id.layout_purse_finish);
		layout_finish_tv = (TextView) findViewById(R.id.tv_purse_finish);
		iv = (ImageView) findViewById(R.id.iv_paysuccess);
		layout_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 已收到支付结果
				if (flag) {
					// 支付成功
					if ("0".equals(p_result.code)) {
						Intent intent = new Intent(Purseresult.this,
								MainDingHuoActivity.class);
						// The static tag is set before the activity starts, so the main screen
						// sees the new value when it opens.
						WXPayEntryActivity.INT_TAG = 1;
						startActivity(intent);
					} else
						finish();
				}
				// 联网错误 直接关闭界面
				else {
					finish();
				}

			}
		});
	}

	// 进行支付
	public void initValue() {
		final String pwd = getIntent().getStringExtra("password");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("uid",
				SharedPreferencesUitls.getString(this, "uid", null));
		mParams.addBodyParameter("token",
				SharedPreferencesUitls.getString(this, "token", null));
		// orderid and price are static fields on PaymentActivity, so that screen must hold the
		// current order's values before this one starts.
		mParams.addBodyParameter("orderid", PaymentActivity.orderid);
		mParams.addBodyParameter("payPasswd", pwd);
		mParams.addBodyParameter("sourceType", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST, OrderGoodsConstant.URL_PURSEPAY,
				mParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						layout_finish_tv.setText("重新支付");
						tv_payresult.setText("联网失败，请重新支付");
						// Keeps the click handler on its plain finish() branch after a network
						// failure.
						flag = false;
						UIHelper.hideDialogForLoading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UIHelper.hideDialogForLoading();
						// Set before parsing, so any server reply, success or not, enables the
						// code check in the click handler.
						flag = true;
						Log.e("TAG", responseInfo.result);
						p_result = GsonUtils.json2Bean(responseInfo.result,
								PurseDomian.class);
						// 根据code进行分类，0表示支付成功
						if ("0".equals(p_result.code)) {
							// The price is shown as stored. For example, price "12.5" gives
							// "成功付款12.5元".
							tv_payresult.setText("成功付款" + PaymentActivity.price
									+ "元");
						} else {
							// Every non-zero code switches the icon to the failure image before a
							// message is chosen.
							iv.setImageResource(R.drawable.failed);
							// 支付密码错误超过3次，将暂时冻结
							if ("40008".equals(p_result.code)) {
								tv_payresult.setText("支付密码错误超过3次，将暂时冻结");
								// p_result.num is shown as the remaining attempts. For example,
								// num 1 gives "你还可以输入1次".
								T.showShort(Purseresult.this, "你还可以输入"
										+ p_result.num + "次");
							}
							// 钱包被锁定
							else if ("40009".equals(p_result.code)) {
								tv_payresult.setText("钱包被锁定，请到官网解锁");
							}
							else {
								tv_payresult.setText("付款失败");
								// This replaces the text set just above, so the user sees the
								// retry message.
								tv_payresult.setText("支付失败，请重新支付");
								layout_finish_tv.setText("重新支付");
							}
						}

					}
				});

	}
}
