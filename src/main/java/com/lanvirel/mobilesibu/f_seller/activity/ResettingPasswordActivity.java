/*
 * Lets a user set a new password for the mobile number passed in the launching Intent's "mobile"
 * extra. onClick validates the two password fields locally, then sends the new password through
 * HttpRestClient.setPasswd. The response's code field decides the outcome: code 0 opens
 * LoginActivity and closes this screen, other codes show a toast.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.utils.ToastUtil;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.sibuhome_v3.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResettingPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText inputPassword;
	private EditText againInputPassword;
	private Button done;
	private RelativeLayout login_back;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resettingpassword);
		initWidget();
		initOnclick();
	}

	/**
	 * 初始化组件
	 */
	public void initWidget() {
		done = (Button) findViewById(R.id.done);
		login_back = (RelativeLayout) findViewById(R.id.resetting_password_title);
		back = (ImageView) login_back.findViewById(R.id.back_icon);
		((TextView) login_back.getChildAt(0)).setText("重置密码");
		inputPassword = (EditText) findViewById(R.id.input_passwd);
		againInputPassword = (EditText) findViewById(R.id.again_input);
		// 设置背景框
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 画框
		// One drawable instance is set as the background of both password fields.
		gradientDrawable.setStroke(1, Color.RED); // 设置边框1px，红色
		gradientDrawable.setColor(Color.WHITE); // 背景填充颜色
		inputPassword.setBackgroundDrawable(gradientDrawable);
		againInputPassword.setBackgroundDrawable(gradientDrawable);

	}

	// /设置点击事件
	public void initOnclick() {
		done.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.done:
			// The mobile number is read at click time from the extra; if it is absent, mobile is
			// null and passed on as is.
			Intent intent = getIntent();
			String passWd = inputPassword.getText().toString();
			String configPasswd = againInputPassword.getText().toString();
			final String mobile = intent.getStringExtra("mobile");
			// Checks run in order and stop at the first failure: empty fields, then length outside
			// 6–16, then mismatch; e.g. "abc" and "abcd" show the length toast, not the mismatch
			// one.
			if (passWd.equals("") || configPasswd.equals("")) {
				ToastUtil.showShort(this, "密码不能为空");
			} else if (passWd.length() > 16 || passWd.length() < 6) {
				ToastUtil.showShort(this, "密码长度为6-16位，请重新输入");
			} else if (!passWd.equals(configPasswd)) {
				ToastUtil.showShort(this, "您输入的密码不一致，请重新输入");
			} else {
				// configPasswd equals passWd by this point, so sending either gives the same
				// value; the 1 is passed through unchanged.
				HttpRestClient.setPasswd(this, mobile, configPasswd, 1,
						new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}

							@Override
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								try {
									Log.i("ResettingPasswordActivity", content);
									JSONObject obj = new JSONObject(content);
									String code = obj.getString("code");
									// The code field is compared as a string: "0" is success,
									// "40101" and "40007" get their own toasts, and any other
									// value the generic error.
									if (code.equals(String.valueOf(0))) {
										ToastUtil.showShort(ResettingPasswordActivity.this, "密码修改成功");
										Intent intent = new Intent(ResettingPasswordActivity.this, LoginActivity.class);
										ResettingPasswordActivity.this.startActivity(intent);
										// Finishing here means pressing back from the login screen
										// does not return to this form.
										ResettingPasswordActivity.this.finish();
									} else if (code.equals(String.valueOf(40101))) {
										ToastUtil.showShort(ResettingPasswordActivity.this, "请不要重复设置密码");
									}else if (code.equals(String.valueOf(40007))) {
										ToastUtil.showShort(ResettingPasswordActivity.this, "服务器繁忙");
									}else {
										ToastUtil.showShort(ResettingPasswordActivity.this, "服务器异常");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
							}

						});
			}
			break;
		case R.id.back_icon:
			finish();
			break;
		default:
			break;
		}

	}

}
