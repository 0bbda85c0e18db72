/*
 * Handles the first step of password recovery. The user enters a phone number, which is checked
 * locally against an 11-digit pattern and then sent to the server's existsmobile query. A reply
 * code of "0" opens ForgetAuthCodeActivity with that number; otherwise the server's message is
 * shown. Both buttons pass through ButtonAvoidForceUtils.filter() before the switch. mobile is
 * kept as a field so that processData forwards the value that was checked, not whatever the field
 * holds later.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.defineview.EditTextWithDelete;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.UIHelper;
import com.raldezo.bean.AuthCode;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.bt_forgetpwd_confirm)
	private Button bt_forgetpwd_confirm;
	private String mobile;
	@ViewInject(R.id.et_forgetpwd_phone)
	private EditTextWithDelete et_forgetpwd_phone;
	@ViewInject(R.id.btn_backlogin)
	private Button btn_backlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpassword);
		initView();
		ExampleApplication.getInstance().addActivity(this);
	}
	
	private void initView(){
		ViewUtils.inject(this);
		bt_forgetpwd_confirm.setOnClickListener(this);
		btn_backlogin.setOnClickListener(this);
		// The numeric input type limits the soft keyboard to digits, matching the all-digit
		// pattern checked in getBindPhoneNum.
		et_forgetpwd_phone.setInputType(InputType.TYPE_CLASS_NUMBER);

	}
	@Override
	public void onClick(View v) {
		if(ButtonAvoidForceUtils.filter()){
			switch(v.getId()){
			case R.id.bt_forgetpwd_confirm:
				getBindPhoneNum();
				break;
			case R.id.btn_backlogin:
				backLogin();
				break;
			default:
				break;
			}
		}
	}

	private void backLogin(){
		Intent logIntent = new Intent(this,LoginActivity.class);
		startActivity(logIntent);
		// Finishing keeps this screen from staying under the login screen.
		finish();
	}
	public void getBindPhoneNum(){
		mobile = et_forgetpwd_phone.getText().toString().trim();
		if(TextUtils.isEmpty(mobile)){
			Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else if(!CommonUtil.regexMate("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$", mobile)){
			Toast.makeText(getApplicationContext(), "手机号码不合法", Toast.LENGTH_SHORT).show();
		}else{
			// The dialog is hidden in both callbacks, so it closes however the request ends.
			UIHelper.showDialogForLoading(this, "正在加载...", true);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
			httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/public/user?at=existsmobile&mobile="+mobile+"&type=7", new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					UIHelper.hideDialogForLoading();
					Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					UIHelper.hideDialogForLoading();
					CommonUtil.recordCurrentTime(ForgetPasswordActivity.this);
					processData(responseInfo.result);
				}
			});
		}
	}
	public void processData(String result){
		AuthCode authCode = GsonUtils.json2Bean(result, AuthCode.class);
		// Only code "0" moves on; this activity is not finished, so back returns here with the
		// number still filled in.
		if("0".equals(authCode.code)){
			Intent intent  = new Intent(getApplicationContext(),ForgetAuthCodeActivity.class);
			intent.putExtra("mobile", mobile);
			startActivity(intent);
		}else{
			Toast.makeText(getApplicationContext(),authCode.msg, Toast.LENGTH_LONG).show();
		}
	}
}
