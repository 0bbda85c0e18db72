/*
 * Phone-number step of registration. The number is checked locally for emptiness and format, then
 * sent to the server in an existsmobile request. A reply code of "0" stores the number under
 * mobile in shared preferences and opens the SMS code screen. Any other reply shows the server's
 * message if there is one. The loading dialog opened before the request is closed in both
 * callbacks.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.defineview.EditTextWithDelete;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.UIHelper;
import com.raldezo.bean.AuthCode;

/**
 * 注册第二步：填写手机号，检查可用后保存为 mobile，进入短信验证码界面。
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.et_register_phone)
	private EditTextWithDelete et_register_phone;
	@ViewInject(R.id.bt_register_confirm)
	private Button bt_register_confirm;
	@ViewInject(R.id.btn_backlogin)
	private Button btn_backlogin;
	/**
	 * Set from the field on each confirm press and read again in processData, so the saved number
	 * is the one that was checked.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raldezo_register);
		ExampleApplication.getInstance().addActivity(this);
		// Must come after setContentView: it fills the @ViewInject fields from the inflated
		// layout, which the listener setup below relies on.
		ViewUtils.inject(this);
		bt_register_confirm.setOnClickListener(this);
		btn_backlogin.setOnClickListener(this);
		et_register_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onClick(View v) {
		// Both buttons act only when ButtonAvoidForceUtils.filter() returns true.
		if (ButtonAvoidForceUtils.filter()) {
			switch (v.getId()) {
			case R.id.bt_register_confirm:
				checkPhoneNum();
				break;
			case R.id.btn_backlogin:
				startActivity(new Intent(this, LoginActivity.class));
				finish();
				break;
			default:
				break;
			}
		}
	}

	private void checkPhoneNum() {
		mobile = et_register_phone.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!CommonUtil.regexMate("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$", mobile)) {
			Toast.makeText(getApplicationContext(), "手机号码不合法", Toast.LENGTH_SHORT).show();
		} else {
			UIHelper.showDialogForLoading(this, "正在加载...", true);
			RequestParams params = new RequestParams();
			params.addBodyParameter("at", "existsmobile");
			params.addBodyParameter("mobile", mobile);
			// Sends the action, the number, a fixed type value of 5 and the saved uuid, or an
			// empty string if none was saved.
			params.addBodyParameter("type", "5");
			params.addBodyParameter("uuid", SharedPreferencesUitls.getString(getApplicationContext(), "uuid", ""));
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://agentapi.example/public/user", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					UIHelper.hideDialogForLoading();
					// Every transport failure is reported as a timeout, whatever its cause.
					Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					UIHelper.hideDialogForLoading();
					processData(responseInfo.result);
				}
			});
		}
	}

	private void processData(String result) {
		AuthCode authCode = GsonUtils.json2Bean(result, AuthCode.class);
		// A null parse result, or a non-zero code with an empty msg, leaves the screen unchanged.
		if (authCode != null && "0".equals(authCode.code)) {
			SharedPreferencesUitls.saveString(getApplicationContext(), "mobile", mobile);
			// This screen is not finished, so going back from the code screen returns here.
			startActivity(new Intent(this, AuthCode_RegisterActivity.class));
		} else if (authCode != null && !TextUtils.isEmpty(authCode.msg)) {
			Toast.makeText(getApplicationContext(), authCode.msg, Toast.LENGTH_SHORT).show();
		}
	}
}
