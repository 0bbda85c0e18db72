/*
 * Runs a login step that checks a phone number by an SMS code. Tapping the send button starts a
 * 60-second countdown, driven by a Handler reposting a Runnable, and posts a "sendsms" request. If
 * the reply's code is "0", is_obtain is set and the masked number is shown. Tapping confirm needs
 * is_obtain and a non-empty code before it posts a "checkcode" request, reusing the HttpUtils made
 * by the send step. testAuthcode then stores the returned credentials in shared preferences and,
 * on success, finishes this screen and calls the application's exit.
 */
package com.lanvirel.mobilesibu.h_discovery.token_login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.defineview.EditTextWithDelete;
import com.lanvirel.sibuhome_v3.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.UIHelper;
import com.raldezo.bean.PhoneAuthcode;
import com.raldezo.bean.UserInfo;

public class Login_AuthcodeActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.ll_tv_tishi)
	private LinearLayout ll_tv_tishi;
	@ViewInject(R.id.et_authcode_login)
	private EditTextWithDelete et_authcode_login;
	@ViewInject(R.id.bt_authcode_send)
	private Button bt_authcode_send;
	@ViewInject(R.id.bt_authcodelogin_confirm)
	private Button bt_authcodelogin_confirm;
	@ViewInject(R.id.tv_authcode_phonenum)
	private TextView tv_authcode_phonenum;
	private String mobile,mcid;
	/**
	 * mcode holds the trimmed input read on each confirm tap, and submitAuthcode reads it from
	 * here.
	 */
	private String code,mcode;
	/**
	 * Created only in obtainAuthcode and reused by submitAuthcode, so a submit needs a send to
	 * have run first; is_obtain provides this, since it is only set inside the send's success
	 * callback.
	 */
	private HttpUtils mHttpUtils;
	private long starttime;
	/**
	 * Seconds left on the resend countdown, which the Runnable decrements once a second and resets
	 * to 60 when it reaches 0.
	 */
	private int recLen = 60;
	/**
	 * Set true once a send reply carries code "0" and never set back to false, so later confirms
	 * stay allowed.
	 */
	private boolean is_obtain = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authcode_token_login);
		initView();
		mobile = getIntent().getStringExtra("mobile");
	}

	@Override
	protected void onDestroy() {
		// Dropping the pending tick stops the countdown from updating the button after the
		// Activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@SuppressLint("ShowToast")
	public void initView() {
		ViewUtils.inject(this);
		bt_authcode_send.setOnClickListener(this);
		bt_authcodelogin_confirm.setOnClickListener(this);
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_authcode_send:
			// The button stays unclickable until the Runnable counts recLen down to 0; the first
			// tick, one second later, shows 59.
			bt_authcode_send.setBackgroundResource(R.drawable.verify_reciprocal_btn);
			bt_authcode_send.setText("重新发送(" + recLen + "秒)");
			bt_authcode_send.setClickable(false);
			handler.postDelayed(runnable, 1000); // send to Handler
			obtainAuthcode();
			break;
		case R.id.bt_authcodelogin_confirm:
			if(ButtonAvoidForceUtils.filter()){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(bt_authcodelogin_confirm.getWindowToken(), 0);
				mcode = et_authcode_login.getText().toString().trim(); 
				if(is_obtain){
					if(!TextUtils.isEmpty(mcode)) {
						// Disabled so a second tap cannot send a duplicate request, and each
						// failure path below turns it back on.
						bt_authcodelogin_confirm.setClickable(false);
						submitAuthcode();
					} else{
						Toast.makeText(this, "请先填写验证码！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提交验证码
	 */
	@SuppressLint("ShowToast")
	public void submitAuthcode(){
		// Repeats the empty check made by onClick and turns the button back on, since the caller
		// has already disabled it.
		if(TextUtils.isEmpty(mcode)){
			bt_authcodelogin_confirm.setClickable(true);
			Toast.makeText(getApplicationContext(), "请先填写验证码！", Toast.LENGTH_SHORT).show(); return;
		}
		UIHelper.showDialogForLoading(this, "正在加载...", false);
		mHttpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("at", "checkcode");
		mParams.addBodyParameter("mobile", mobile);
		mParams.addBodyParameter("code", mcode);
		mParams.addBodyParameter("type", "1");
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://agentapi.example/public/user", mParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String info) {
				bt_authcodelogin_confirm.setClickable(true);
				UIHelper.hideDialogForLoading();
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				CommonUtil.recordCurrentTime(Login_AuthcodeActivity.this);
				UIHelper.hideDialogForLoading();
				testAuthcode(responseInfo.result);
				// This runs after testAuthcode, which may already have finished the Activity.
				WXPayEntryActivity.INT_TAG = 2;
			}
		});
	}
	/**
	 * 判断验证码是否正确
	 */
	@SuppressLint("ShowToast")
	public void testAuthcode(String result) {
		// uid, token and the raw reply are saved whenever present, even if the code is not "0".
		UserInfo userInfo = GsonUtils.json2Bean(result, UserInfo.class);
		String uid = userInfo.uid;
		String token = userInfo.token;
		if(!TextUtils.isEmpty(uid)){
			SharedPreferencesUitls.saveString(this, "uid", uid);
		}
		if(!TextUtils.isEmpty(token)){
			SharedPreferencesUitls.saveString(this, "token", token);
		}
		SharedPreferencesUitls.saveString(this,"userinformation",result);

		// A "0" code without a user object is handled as a failed request.
		if ("0".equals(userInfo.code)) {// 返回正确的验证码       登录成功     跳转
			if(userInfo.user==null){
				bt_authcodelogin_confirm.setClickable(true);
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
				return;
			}
			String groupid = userInfo.user.groupid;
			String mobile = userInfo.user.mobile;
			String status = userInfo.user.status;
			String username = userInfo.user.realname;
			// Optional extras from the caller that are stored only when non-empty.
			String loginNum = getIntent().getStringExtra("loginNum");
			String loginPwd = getIntent().getStringExtra("loginPwd");
			if(!TextUtils.isEmpty(loginNum)) {
				SharedPreferencesUitls.saveString(this, "username", loginNum);
			}
			if(!TextUtils.isEmpty(loginPwd)) {
				SharedPreferencesUitls.saveString(this, "password", loginPwd);
			}
			SharedPreferencesUitls.saveString(this, "groupid", groupid);
			SharedPreferencesUitls.saveString(this, "mobile", mobile);
			SharedPreferencesUitls.saveString(this, "userstatus", status);
			SharedPreferencesUitls.saveString(this, "photousername", username);
			// Finishes this screen first and then calls the application's exit.
			finish();
			ExampleApplication.getInstance().exit();
			bt_authcodelogin_confirm.setClickable(true);
		} else {
			bt_authcodelogin_confirm.setClickable(true);
			// Shows the server's own message for a wrong or expired code.
			Toast.makeText(getApplicationContext(), userInfo.msg, Toast.LENGTH_SHORT).show();
		}
	}

	// 获取验证码方法
	@SuppressLint("ShowToast")
	private void obtainAuthcode() {
		// A new HttpUtils is made on each send and kept in the field for the later submit.
		mHttpUtils = new HttpUtils();
		mHttpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("at", "sendsms");
		mParams.addBodyParameter("mobile", mobile);
		mParams.addBodyParameter("type", "1");
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "http://agentapi.example/public/user", mParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String info) {
						Toast.makeText(getApplicationContext(), "验证失败，请重新获取验证码！", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CommonUtil.recordCurrentTime(Login_AuthcodeActivity.this);
						processDate(responseInfo.result);
						// The hint is shown on any HTTP success, even if the reply's code is not
						// "0".
						ll_tv_tishi.setVisibility(View.VISIBLE);
						//将手机号码中间四位不显示
						String phone = mobile; phone = phone.substring(0, 3) + "****" + phone.substring(7);
						tv_authcode_phonenum.setText(phone);
					}
				});
	}

	public void processDate(String result) {
		PhoneAuthcode info = GsonUtils.json2Bean(result,PhoneAuthcode.class);
		// A reply that fails to parse leaves is_obtain unchanged.
		String code = info == null ? null : info.code;
		if ("0".equals(code)) {
			is_obtain = true;
		}
	}

	/**
	 * 验证码计时控制
	 */
	Handler handler = new Handler();
	/**
	 * Each run takes one second off recLen; from 60 the first run shows "(59秒)" and reposts
	 * itself, and when recLen reaches 0 it resets to 60, restores the button and stops reposting.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			//倒计时减一秒
			recLen--;
			//倒计时结束，恢复发送按钮
			if (recLen <= 0) {
				recLen = 60;
				bt_authcode_send.setText("重新发送");
				bt_authcode_send.setBackgroundResource(R.drawable.token_auth_btn_on);
				bt_authcode_send.setClickable(true);
			} else {
				bt_authcode_send.setText("重新发送" + "(" + recLen + "秒"+")");
				handler.postDelayed(this, 1000);
			}
		}
	};

}
