/*
 * Second step of login: sends an SMS verification code to the mobile number passed in by
 * LoginActivity, then submits the code the user enters and, on success, stores session and profile
 * fields and opens MainActivity. Tapping send starts a 60-second countdown on the send button and
 * calls obtainAuthcode(), which creates the shared HttpUtils and lets processDate set is_obtain
 * once the server answers code "0". Confirm is accepted only after that flag is set;
 * submitAuthcode() then reuses the same HttpUtils, and testAuthcode() handles its reply. The
 * forget_motion flag decides whether the stored gesture password is cleared or the watch service
 * is started.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.ChatForbiddenEvent;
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
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.UIHelper;
import com.raldezo.bean.PhoneAuthcode;
import com.raldezo.bean.UserInfo;
import com.raldezo.service.WatchDogService;

public class Login_AuthcodeActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.btn_backlogin)
	private Button btn_backlogin;
	@ViewInject(R.id.bt_authcodelogin_confirm)
	private Button bt_authcodelogin_confirm;
	@ViewInject(R.id.tv_authcode_phonenum)
	private TextView tv_authcode_phonenum;
	@ViewInject(R.id.bt_authcode_send)
	private Button bt_authcode_send;
	@ViewInject(R.id.ll_tv_tishi)
	private LinearLayout ll_tv_tishi;
	@ViewInject(R.id.et_authcode_login)
	private EditTextWithDelete et_authcode_login;
	/**
	 * Number the code is sent to, taken from the mobile extra; it is also shown masked.
	 */
	private String mobile;
	private HttpUtils mHttpUtils;
	private String code;
	/**
	 * Trimmed code typed by the user, read when confirm is tapped.
	 */
	private String mcode;
	private String mcid;
	/**
	 * Set only when the send-code reply parses with code "0"; confirm is refused until then.
	 */
	private boolean is_obtain = false;
	/**
	 * Seconds left on the resend countdown; reset to 60 when it reaches zero.
	 */
	private int recLen = 60;
	private boolean is_forget;//判断是否忘记密码
	private long starttime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authcode_login);
		ExampleApplication.getInstance().addActivity(this);
		initView();
		mobile = getIntent().getStringExtra("mobile");
		is_forget = getIntent().getBooleanExtra("forget_motion", false);

	}

	public void initView() {
		ViewUtils.inject(this);
		bt_authcode_send.setOnClickListener(this);
		bt_authcodelogin_confirm.setOnClickListener(this);
		btn_backlogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_authcode_send:
			// The button is disabled and the countdown started before the request, so it stays
			// locked for 60 seconds even if the request fails.
			bt_authcode_send
					.setBackgroundResource(R.drawable.verify_reciprocal_btn);
			bt_authcode_send.setText("重新发送(" + recLen + "秒)");
			bt_authcode_send.setClickable(false);
			handler.postDelayed(runnable, 1000);
			obtainAuthcode();
			break;
		case R.id.bt_authcodelogin_confirm:
			// When filter() returns false the tap is ignored.
			if (ButtonAvoidForceUtils.filter()) {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(bt_authcodelogin_confirm.getWindowToken(), 0);
				mcode = et_authcode_login.getText().toString().trim();
				if (is_obtain) { // 判断是否已经获取验证码
					if (!TextUtils.isEmpty(mcode)) {
						// Stays disabled until the request callback or testAuthcode turns it back
						// on.
						bt_authcodelogin_confirm.setClickable(false);
						submitAuthcode();
					} else {
						Toast.makeText(Login_AuthcodeActivity.this, "请先填写验证码！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Login_AuthcodeActivity.this, "请先获取验证码！",
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.btn_backlogin:
			backLoginUI();
			break;
		default:
			break;
		}
	}

	/**
	 * 正调用接口提交数据
	 */
	public void submitAuthcode() {
		// Checked again here even though onClick already refuses an empty code.
		if (TextUtils.isEmpty(mcode)) {
			bt_authcodelogin_confirm.setClickable(true);
			Toast.makeText(getApplicationContext(), "请先填写验证码！", Toast.LENGTH_SHORT)
					.show();
		} else {
			UIHelper.showDialogForLoading(this, "正在加载...", true);
			// mHttpUtils is created only in obtainAuthcode, and the is_obtain check in onClick
			// means a send request has already returned successfully before this runs.
			mHttpUtils.configUserAgent(CommonUtil
					.getUserAgentDate(this));
			RequestParams mParams = new RequestParams();
			mParams.addBodyParameter("at", "checkcode");
			mParams.addBodyParameter("mobile", mobile);
			mParams.addBodyParameter("code", mcode);
			mParams.addBodyParameter("type", "1");
			mHttpUtils.send(HttpRequest.HttpMethod.POST,
					"https://agentapi.example/public/user", mParams,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							bt_authcodelogin_confirm.setClickable(true);
							UIHelper.hideDialogForLoading();
							Toast.makeText(getApplicationContext(), "请求失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// Records the time for any successful HTTP reply, before the body is
							// checked.
							CommonUtil.recordCurrentTime(Login_AuthcodeActivity.this);
							UIHelper.hideDialogForLoading();
							testAuthcode(arg0.result);
						}
					});
		}
	}

	/**
	 * 测试是否登陆成功
	 * 
	 * @param result
	 */
	public void testAuthcode(String result) {
		// uid and token are saved and the chat list is requested before the code is checked, so
		// they are stored even when the reply reports failure; the raw body is kept under
		// userinformation.
		UserInfo testInfo = GsonUtils.json2Bean(result, UserInfo.class);
		String uid = testInfo.uid;
		String token = testInfo.token;
		if(!TextUtils.isEmpty(uid)){
			SharedPreferencesUitls.saveString(this, "uid", uid);
		}
		if(!TextUtils.isEmpty(token)){
			SharedPreferencesUitls.saveString(this, "token", token);
		}

		ChatForbiddenEvent.getAllowChatList(uid, token);
		SharedPreferencesUitls.saveString(this, "userinformation", result);
		if ("0".equals(testInfo.code)) { //登录成功 提取关键信息
			// A success code without a user object is treated as a failed request.
			if(testInfo.user == null){
				bt_authcodelogin_confirm.setClickable(true);
				Toast.makeText(getApplicationContext(), "请求失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String groupid = testInfo.user.groupid;
			String mobile = testInfo.user.mobile;
			String status = testInfo.user.status;
			String username = testInfo.user.realname;
			// 登录成功后保存登录账号和密码
			String loginNum = getIntent().getStringExtra("loginNum");
			String loginPwd = getIntent().getStringExtra("loginPwd");
			if(!TextUtils.isEmpty(loginNum)){
				SharedPreferencesUitls.saveString(this, "username", loginNum);
			}
			if(!TextUtils.isEmpty(loginPwd)){
				SharedPreferencesUitls.saveString(this, "password", loginPwd);
			}
			SharedPreferencesUitls.saveString(this, "groupid", groupid);
			SharedPreferencesUitls.saveString(this, "mobile", mobile);
			SharedPreferencesUitls.saveString(this, "userstatus", status);
			SharedPreferencesUitls.saveString(this, "photousername", username);
			Intent watchDogIntent = new Intent(this,WatchDogService.class);
			//忘记手势密码时清除手势密码，否则已设置手势密码则启动服务
			String forget_uid = SharedPreferencesUitls.getString(this, "uid", "");
			String motionpwd = SharedPreferencesUitls.getString(this, "motion_password" + forget_uid, "");
			// The forgot-gesture flow clears that key, sets motion_error_count to 4 and stops the
			// watch service; otherwise the service starts only if a gesture password is stored.
			if(is_forget){
				SharedPreferencesUitls.saveString(this, "motion_password"+forget_uid, "");
				SharedPreferencesUitls.saveInt(this, "motion_error_count", 4);
				stopService(watchDogIntent);
			}else if(!TextUtils.isEmpty(motionpwd)){
				startService(watchDogIntent);
			}
			Intent intent2main = new Intent(this, MainActivity.class);
			intent2main.putExtra("groupid", groupid);
			startActivity(intent2main);
			// Finished so that going back from MainActivity does not return here.
			finish();
			bt_authcodelogin_confirm.setClickable(true);
		} else {
			bt_authcodelogin_confirm.setClickable(true);
			Toast.makeText(getApplicationContext(), testInfo.msg,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 请求服务器获取验证码
	 */
	private void obtainAuthcode() {
		mHttpUtils = new HttpUtils();
		mHttpUtils.configUserAgent(CommonUtil
				.getUserAgentDate(this));
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("at", "sendsms");
		mParams.addBodyParameter("mobile", mobile);
		mParams.addBodyParameter("type", "1");
		mHttpUtils.send(HttpRequest.HttpMethod.POST,
				"http://agentapi.example/public/user", mParams,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "验证失败，请重新获取验证码！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CommonUtil.recordCurrentTime(Login_AuthcodeActivity.this);
						// processDate only sets is_obtain; the hint and masked number are shown
						// for any successful HTTP reply.
						processDate(arg0.result);
						ll_tv_tishi.setVisibility(View.VISIBLE);
						String phone = mobile;
						StringBuilder sb = new StringBuilder();
						// Masks characters 4 to 7: an 11-digit number 13812345678 becomes
						// 138****5678; the number must have at least 7 characters.
						sb.append(phone.substring(0, 3));
						sb.append("****");
						sb.append(phone.substring(7));
						phone = sb.toString();
						tv_authcode_phonenum.setText(phone);
					}
				});
	}
	
	 Handler handler = new Handler();
	 
	 /**
	  * Ticks once a second: the first tap shows 60, the ticks then show 59 down to 1, and the 60th
	  * tick resets recLen, restores the button and stops rescheduling.
	  */
	 Runnable runnable = new Runnable() {
	 
	  @Override
	  public void run() {
	  // handler自带方法实现定时器
	    recLen--;
	    if(recLen<=0){
	    	recLen = 60;
	    	bt_authcode_send.setText("重新发送");
	    	bt_authcode_send
			.setBackgroundResource(R.drawable.token_auth_btn_on);
	    	bt_authcode_send.setClickable(true);
	    }else{
	    	bt_authcode_send.setText("重新发送(" + recLen + "秒)");
		    handler.postDelayed(this, 1000);
	    }
	  }

	 
	 };


	/**
	 * A null parse or any code other than "0" leaves is_obtain unchanged.
	 */
	public void processDate(String result) {
		PhoneAuthcode mcode = GsonUtils
				.json2Bean(result, PhoneAuthcode.class);
		if (mcode != null && "0".equals(mcode.code)) {
			is_obtain = true;
		}
	}

	/**
	 * 返回登录界面
	 */
	private void backLoginUI() {
		// Starts LoginActivity with a new intent, then closes this screen.
		Intent logIntent = new Intent(this, LoginActivity.class);
		startActivity(logIntent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removes pending ticks so the countdown cannot touch the views of a destroyed activity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
