/*
 * Takes a new phone number, checks it locally, then asks the server whether it can replace the old
 * number before moving on to code verification. A click passes a debounce filter and disables the
 * button. The input is checked for emptiness and number format, and an existsmobile POST is sent.
 * processData opens AuthCode_AlertPhoneNum only when the response code is "0".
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

import org.json.JSONException;
import org.json.JSONObject;

public class TestNewPhoneNumActivity extends Activity {

	@ViewInject(value = R.id.et_login_num)
	private EditTextWithDelete et_login_num;

	@ViewInject(value = R.id.btn_next)
	private Button btn_next;

	/**
	 * Kept in a field because processData runs later, in the request callback, and forwards this
	 * value rather than the field's current text.
	 */
	private String new_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testnewphonenum);
		ExampleApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks rejected by the filter do nothing, and accepted ones disable the button
				// until some path below enables it again.
				if (ButtonAvoidForceUtils.filter()) {
					btn_next.setClickable(false);
					enterNectUI();
				}
			}
		});
	}

	private void enterNectUI() {
		new_phone = et_login_num.getText().toString().trim();
		if (TextUtils.isEmpty(new_phone)) {
			btn_next.setClickable(true);
			Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 判断手机号码是否合法
			if (!CommonUtil
					.regexMate(
							"^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$",
							new_phone)) {
				// A number is accepted only with 11 digits starting 13, 14, 15, 16, 17, 18 or 19;
				// 154 is excluded because the class [^4,\D] rejects 4, so 15412345678 fails.
				btn_next.setClickable(true);
				Toast.makeText(getApplicationContext(), "手机号码不合法",
						Toast.LENGTH_SHORT).show();
			} else {
				// 手机号码合法，判断此手机号是否注册
				String old_phone = getIntent().getStringExtra("old_phone");
				// 请求验证手机号接口
				HttpUtils mHttpUtils = new HttpUtils();
				// post请求携带的参数，遵守UA协议
				mHttpUtils.configUserAgent(CommonUtil
						.getUserAgentDate(TestNewPhoneNumActivity.this));
				RequestParams params = new RequestParams();
				params.addBodyParameter("at", "existsmobile");
				params.addBodyParameter("mobile", new_phone);
				params.addBodyParameter("type", "8");
				// oldmobile comes from the old_phone extra and is null if this activity was
				// started without it.
				params.addBodyParameter("oldmobile", old_phone);
				// post请求地址和请求参数
				mHttpUtils.send(HttpRequest.HttpMethod.POST,
						"http://agentapi.example/public/user", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Each failure path re-enables the button, or the user could not
								// retry.
								btn_next.setClickable(true);
								Toast.makeText(TestNewPhoneNumActivity.this,
										"请求失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								CommonUtil
								.recordCurrentTime(TestNewPhoneNumActivity.this);
								processData(responseInfo.result);
							}
						});
			}
		}

	}

	private void processData(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A missing "code" or "msg", or a body that is not JSON, throws JSONException, which
			// is handled below with the same failure toast.
			String code = jsonObject.getString("code");
			if ("0".equals(code)) {
				// 验证通过，跳转至验证码页面
				Intent intent = new Intent(TestNewPhoneNumActivity.this,
						AuthCode_AlertPhoneNum.class);
				intent.putExtra("new_phone", new_phone);
				startActivity(intent);
				// The button is re-enabled because this screen stays open under the next one.
				btn_next.setClickable(true);
			} else {
				btn_next.setClickable(true);
				// 显示服务器返回的错误信息
				String msg = jsonObject.getString("msg");
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			btn_next.setClickable(true);
			Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
