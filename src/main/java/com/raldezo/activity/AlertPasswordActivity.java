/*
 * Changes the account password in two stages: local checks on the three input fields, then a POST
 * to the user endpoint with the stored uid and token. Validation is a single if-else chain, so
 * only the first failing rule's toast is shown and no request is sent. A successful server reply
 * clears the saved token and replaces this screen with the login screen, forcing a fresh sign-in.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.ResponseCodeFilterHandle;
import com.raldezo.activity.utils.SharedPreferencesUitls;

public class AlertPasswordActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.et_setting_newpwd)
	private EditText et_setting_newpwd;
	@ViewInject(R.id.et_setting_oldpwd)
	private EditText et_setting_oldpwd;
	@ViewInject(R.id.et_setting_renewpwd)
	private EditText et_setting_renewpwd;
	@ViewInject(R.id.tv_savepwd)
	private TextView tv_savepwd;

	/**
	 * Written by changePassword on each save attempt, before any check runs.
	 */
	private String newpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alertpassword);
		ExampleApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		tv_savepwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (ButtonAvoidForceUtils.filter()) {
			switch (v.getId()) {
			case R.id.tv_savepwd:// 修改密码
				changePassword();
				break;
			}
		}
	}

	public void changePassword() {
		String oldpwd = et_setting_oldpwd.getText().toString().trim();
		newpwd = et_setting_newpwd.getText().toString().trim();
		String renewpwd = et_setting_renewpwd.getText().toString().trim();
		// The old password is compared against the locally stored "password" preference before
		// anything is sent; if nothing was stored, the empty default never equals a non-empty
		// input, so the chain stops at the wrong-old-password toast.
		String pwdString = SharedPreferencesUitls.getString(this,
				"password", "");
		if (TextUtils.isEmpty(oldpwd)) {
			Toast.makeText(getApplicationContext(), "请输入旧密码",
					Toast.LENGTH_SHORT).show();
		} else if (!oldpwd.equals(pwdString)) {
			Toast.makeText(AlertPasswordActivity.this, "旧密码不正确",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(newpwd)) {
			Toast.makeText(getApplicationContext(), "新密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(renewpwd)) {
			Toast.makeText(getApplicationContext(), "确认密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (oldpwd.equals(newpwd)) {
			Toast.makeText(getApplicationContext(), "新密码不能与旧密码一致",
					Toast.LENGTH_SHORT).show();
		} else if (!newpwd.equals(renewpwd)) {
			Toast.makeText(getApplicationContext(), "新密码与确认密码不一致",
					Toast.LENGTH_SHORT).show();
		} else if (!CommonUtil.regexMate("^[0-9a-zA-Z_-]{6,20}$", newpwd)) {
			Toast.makeText(getApplicationContext(), "您设置的密码不合法，请重新设置！",
					Toast.LENGTH_SHORT).show();
		} else {
			String uid = SharedPreferencesUitls.getString(this,
					"uid", "");
			String token = SharedPreferencesUitls.getString(this,
					"token", "");
			// Both a token and a uid must be stored; otherwise the user is told to log in and
			// nothing is sent.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
				HttpUtils mHttpUtils = new HttpUtils();
				mHttpUtils.configUserAgent(CommonUtil
						.getUserAgentDate(AlertPasswordActivity.this));
				RequestParams params = new RequestParams();
				// The "at" field selects the operation on the shared user endpoint; both old and
				// new passwords travel as body parameters.
				params.addBodyParameter("at", "editpasswd");
				params.addBodyParameter("token", token);
				params.addBodyParameter("uid", uid);
				params.addBodyParameter("oldPasswd", oldpwd);
				params.addBodyParameter("newPasswd", newpwd);
				String url = "https://api.shop.example/agency/user";
				mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(AlertPasswordActivity.this,
										"请求失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								// The request time is recorded before the reply is parsed.
								CommonUtil
										.recordCurrentTime(AlertPasswordActivity.this);
								processData(arg0.result);
							}
						});
			} else {
				Toast.makeText(this, "您还没有登录，请登录后进行此操作", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	public void processData(String result) {
		boolean jumpKey = ResponseCodeFilterHandle.ResponseCodeHandle(this,
				result);
		// Only a true result from the response filter acts here; for any other result this method
		// itself shows nothing.
		if (jumpKey) {
			Toast.makeText(AlertPasswordActivity.this, "修改密码成功,需要重新登录",
					Toast.LENGTH_SHORT).show();
			// Blanking the token means later token checks, such as the one in changePassword,
			// treat the user as logged out.
			SharedPreferencesUitls.saveString(AlertPasswordActivity.this,
					"token", "");
			enterLoginUI("0");
		}

	}

	private void enterLoginUI(String code) {
		String userName = SharedPreferencesUitls.getString(
				AlertPasswordActivity.this, "username", "");
		Intent intent = new Intent(AlertPasswordActivity.this,
				LoginActivity.class);
		startActivity(intent);
		// finish removes this screen, so Back from the login screen does not return to the
		// password form.
		finish();
	}
}
