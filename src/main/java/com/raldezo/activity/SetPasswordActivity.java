/*
 * Lets the user enter a new account password twice, checks locally that both match and follow the
 * allowed format, then posts it with the stored uuid and mobile. On a "0" reply the password and
 * any returned uid, mobile and WeChat id are written to preferences and the person-detail screen
 * is opened. Any other reply shows the server message. The complete button is disabled while a
 * submission is in flight and re-enabled on every outcome.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.bean.RegisterCode;

public class SetPasswordActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.et_resetpwd)
	private EditText et_resetpsd;//确认密码
	@ViewInject(R.id.et_setpwd)
	private EditText et_setpwd;//设置密码
	@ViewInject(R.id.btn_backlogin)
	private Button btn_backlogin;//返回登陆
	@ViewInject(R.id.bt_setpwdcomplete)
	private Button bt_setpwdcomplete;//注册完成
	
	/**
	 * Kept in a field so processDate can store the same password once the asynchronous reply
	 * arrives.
	 */
	private String mpsd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		ExampleApplication.getInstance().addActivity(this);
		initView();
	}
	public void initView(){
		ViewUtils.inject(this);
		bt_setpwdcomplete.setOnClickListener(this);
		btn_backlogin.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_setpwdcomplete:
			// Disabled first to block repeated submits; the mismatch, format, network-failure and
			// response paths each re-enable it.
			bt_setpwdcomplete.setClickable(false);
			mpsd = et_setpwd.getText().toString().trim();
			String mrepsd = et_resetpsd.getText().toString().trim();
			// Both fields are trimmed before comparing, so "abc123 " and "abc123" count as equal.
			if (!mpsd.equals(mrepsd)) {
				Toast.makeText(getApplicationContext(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				bt_setpwdcomplete.setClickable(true);
				return;
			}
			// Allows 6 to 20 letters, digits, underscores or hyphens; for example "pass_word1"
			// passes and "abc12" is too short.
			if (CommonUtil.regexMate("^[0-9a-zA-Z_-]{6,20}$",mpsd)) {
				setPsd(mpsd);
			} else {
				Toast.makeText(this, "您设置的密码不合法，请重新设置！", Toast.LENGTH_SHORT).show();
				bt_setpwdcomplete.setClickable(true);
			}
			break;
		case R.id.btn_backlogin:
			backLoginUI();
			break;
		default:
			break;
		}

	}

	private void setPsd(final String psd) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams mParams = new RequestParams();
		String uuid = SharedPreferencesUitls.getString(getApplicationContext(), "uuid", "");
		String mobile = SharedPreferencesUitls.getString(getApplicationContext(), "mobile", "");
		mParams.addBodyParameter("uuid", uuid);
		mParams.addBodyParameter("mobile", mobile);
		// "type" 5 and "at" passwd are fixed request values sent with every submission.
		mParams.addBodyParameter("type", "5");
		mParams.addBodyParameter("passwd", psd);
		mParams.addBodyParameter("at", "passwd");
		httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://agentapi.shop.example/public/user", mParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(SetPasswordActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
				bt_setpwdcomplete.setClickable(true);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				processDate(responseInfo.result);
			}
		});
	}

	protected void processDate(String result) {
		RegisterCode mCode;
		mCode = GsonUtils.json2Bean(result, RegisterCode.class);
		// Only code "0" counts as success; the password is saved locally only on this path.
		if (mCode.code.equals("0")) {
			SharedPreferencesUitls.saveString(this, "password", mpsd);
			// The next screen is started without finishing this one, so it stays on the back
			// stack.
			enterNextUI();
			if(mCode.uid!=null&&!mCode.uid.equals(""))SharedPreferencesUitls.saveString(this, "uid", mCode.uid);
			// The returned mobile is stored under "phonenumber", not the "mobile" key read when
			// sending; empty or null fields leave earlier values untouched.
			if(mCode.mobile!=null&&!mCode.mobile.equals(""))SharedPreferencesUitls.saveString(this, "phonenumber", mCode.mobile);
			if(mCode.weixin!=null&&!mCode.weixin.equals(""))SharedPreferencesUitls.saveString(this, "weixinnum", mCode.weixin);
		} else if(!TextUtils.isEmpty(mCode.msg)){
			Toast.makeText(this, mCode.msg, Toast.LENGTH_SHORT).show();
		}
		// Runs after both success and server error, since a failed reply should let the user try
		// again.
		bt_setpwdcomplete.setClickable(true);
	}
	
	private void backLoginUI(){
		Intent logIntent = new Intent(this, LoginActivity.class);
		startActivity(logIntent);
		finish();
	}
	
	private void enterNextUI() {
		Intent persondetailIntent = new Intent(this, PersonDetailActivity.class);
		startActivity(persondetailIntent);
	}
}
