/*
 * Registers a new wallet payment password with the server, taking it from the launching intent's
 * "password" extra. If the reply parses with code "40105", it opens Purseresult with the same
 * password, and that screen pays the current order. On a network failure or any other code,
 * retryEntry shows a toast and reopens InputPasswordActivity for a fresh entry. The activity sets
 * no layout and finishes itself once the request returns.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.purse.InputPasswordActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;

/**
 * 
 * @类描述：设置支付密码时
 * 
 */
public class PurseSetPwd extends Activity {
	String pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before getPwd runs because the request body and the success intent both use it; it
		// is null when the extra is absent.
		pwd = getIntent().getStringExtra("password");
		getPwd();
	}

	public void getPwd() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams mParams = new RequestParams();
		// uid and token come from shared preferences with a null default, so they are sent as
		// stored.
		mParams.addBodyParameter("uid",
				SharedPreferencesUitls.getString(this, "uid", null));
		mParams.addBodyParameter("token",
				SharedPreferencesUitls.getString(this, "token", null));
		mParams.addBodyParameter("payPasswd", pwd);
		httpUtils.send(HttpRequest.HttpMethod.POST, OrderGoodsConstant.URL_PURSESETPW,
				mParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						retryEntry();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// The whole reply is mapped onto PurseDomian, and only its code and msg
						// fields are read here.
						PurseDomian p_result = GsonUtils.json2Bean(
								responseInfo.result, PurseDomian.class);
						Log.e("TAG", "pwd" + p_result.msg);
						// 设置成功
						if ("40105".equals(p_result.code)) {
							Intent intent = new Intent(PurseSetPwd.this,
									Purseresult.class);
							// The password is forwarded so Purseresult can send it again with the
							// order payment.
							intent.putExtra("password", pwd);
							startActivity(intent);
							finish();
						} else {
							retryEntry();
						}

					}
				});

	}

	/** Setting the password failed: says so and starts the first entry again. */
	private void retryEntry() {
		Toast.makeText(PurseSetPwd.this, "密码设置失败，请重新输入", Toast.LENGTH_SHORT)
				.show();
		// The title and payTag extras drive the password entry screen, so a failure returns the
		// user to the first step of setting the password.
		Intent intent = new Intent(PurseSetPwd.this, InputPasswordActivity.class);
		intent.putExtra("title", "设置支付密码");
		intent.putExtra("payTag", "shezhi1");
		startActivity(intent);
		finish();
	}
}
