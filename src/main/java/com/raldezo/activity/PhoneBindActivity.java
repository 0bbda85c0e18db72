/*
 * Binds a phone number to the stored username. The number is checked for format, then posted to
 * the account server with at=existsmobile and type=3. On a success code the number is passed to
 * AuthCode_LoginActivity, where the SMS code is entered. The confirm button is disabled while a
 * request is in flight, and each outcome in phoneBindConect, its failure callback and processData
 * enables it again.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.defineview.EditTextWithDelete;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号码绑定
 */
public class PhoneBindActivity extends Activity {

	@ViewInject(R.id.et_bind_phone)
	private EditTextWithDelete et_bind_phone;
	@ViewInject(R.id.bt_bind_confirm)
	private Button bt_bind_confirm;

	/**
	 * Set from the input on each attempt. processData later reads it to pass the number to the
	 * next screen.
	 */
	private String bind_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonebind);
		ViewUtils.inject(this);
		initView();
		ExampleApplication.getInstance().addActivity(this);
	}

	public void initView() {
		bt_bind_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The button is disabled and the request sent only when
				// ButtonAvoidForceUtils.filter() returns true.
				if (ButtonAvoidForceUtils.filter()) {
					bt_bind_confirm.setClickable(false);
					// 去绑定
					phoneBindConect();
				}
			}
		});
	}

	// 绑定手机号码
	public void phoneBindConect() {
		bind_phone = et_bind_phone.getText().toString().trim();
		// The username comes from SharedPreferences, not from this screen. A missing value is sent
		// as "".
		String username = SharedPreferencesUitls.getString(this, "username", "");
		if (TextUtils.isEmpty(bind_phone)) {
			bt_bind_confirm.setClickable(true);
			Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (!CommonUtil
				.regexMate(
						"^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$",
						bind_phone)) {
			bt_bind_confirm.setClickable(true);
			Toast.makeText(getApplicationContext(), "手机号码不合法", Toast.LENGTH_SHORT).show();
		} else {

			RequestParams mParams = new RequestParams();
			mParams.addBodyParameter("at", "existsmobile");
			mParams.addBodyParameter("mobile", bind_phone);
			mParams.addBodyParameter("type", "3");
			mParams.addBodyParameter("userName", username);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://agentapi.example/public/user",
					mParams, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							bt_bind_confirm.setClickable(true);
							Toast.makeText(getApplicationContext(), "手机号码绑定失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							// CommonUtil.recordCurrentTime is called before the reply is parsed,
							// whatever code the server returns.
							CommonUtil.recordCurrentTime(PhoneBindActivity.this);
							processData(result.result);

						}
					});
		}
	}

	/**
	 * Parses the reply as JSON. Both branches show the server's msg. A body that is not JSON, or
	 * one missing "code" or "msg", makes getString throw JSONException, which shows the generic
	 * failure toast instead.
	 */
	public void processData(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			String code = jsonObject.getString("code");
			// 绑定手机号码成功，去输入短信验证码登录页面
			if ("0".equals(code)) {
				String msg = jsonObject.getString("msg");
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();

				Intent authcodeIntent = new Intent(PhoneBindActivity.this,
						AuthCode_LoginActivity.class);
				authcodeIntent.putExtra("bind_phone", bind_phone);
				// This activity is not finished, so it stays on the back stack beneath the SMS
				// code screen.
				startActivity(authcodeIntent);
				bt_bind_confirm.setClickable(true);
			} else {
				bt_bind_confirm.setClickable(true);
				String msg = jsonObject.getString("msg");
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bt_bind_confirm.setClickable(true);
			Toast.makeText(getApplicationContext(), "手机号码绑定失败",
					Toast.LENGTH_SHORT).show();
		}

	}

}
