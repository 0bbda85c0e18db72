/*
 * Confirms the stored phone number by SMS before password setup. obtainAuthcode asks the server to
 * send a type 5 code to the "mobile" value in shared preferences, and submitAuthcode posts the
 * typed code with the stored uuid for checking. processDate sets is_obtain only on a send reply
 * with code "0", and the confirm handler requires it, which also ensures that the HttpUtils
 * created by obtainAuthcode exists before submitAuthcode uses it. A successful check opens
 * SetPasswordActivity without finishing this screen, and the send button runs a 60-second Handler
 * countdown.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.bean.PhoneAuthcode;
import com.raldezo.bean.SubmitAuthcode;

public class AuthCode_RegisterActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.ll_authcode_des)
	private LinearLayout ll_authcode_des;
	@ViewInject(R.id.tv_authcode_phonenum)
	private TextView tv_authcode_phonenum;//手机号（中间四位隐藏）
	@ViewInject(R.id.et_authcode_reg)
	private EditText et_authcode;//验证码
	@ViewInject(R.id.bt_authcodereg_confirm)
	private Button bt_authcodereg_confirm;//确定
	@ViewInject(R.id.btn_backlogin)
	private Button btn_backlogin;//返回键
	@ViewInject(R.id.bt_authcode_send)
	private Button btn_authcode_send;
	/**
	 * Set on each send and reused by submitAuthcode.
	 */
	private HttpUtils mHttpUtils;
	private int recLen = 60;
	/**
	 * True once a send reply had code "0"; never reset.
	 */
	private boolean is_obtain = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authcode_reg);
		ExampleApplication.getInstance().addActivity(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending tick so the countdown stops touching views after destroy.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	public void initView(){
		ViewUtils.inject(this);
		bt_authcodereg_confirm.setOnClickListener(this);
		btn_backlogin.setOnClickListener(this);
		btn_authcode_send.setOnClickListener(this);
		String phoneNum = SharedPreferencesUitls.getString(getApplicationContext(), "mobile", "");
		// Shows the stored number masked, e.g. 13812345678 as 138****5678; it needs at least seven
		// characters for the substring calls.
		phoneNum = phoneNum.substring(0, 3) + "****" +phoneNum.substring(7);
		tv_authcode_phonenum.setText(phoneNum);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Disables the button and starts the countdown before the request, so the wait applies
		// even when sending fails.
		case R.id.bt_authcode_send://发送验证码
			btn_authcode_send.setBackgroundResource(R.drawable.verify_reciprocal_btn);
			btn_authcode_send.setText("重新发送("+recLen+"秒)");
			btn_authcode_send.setClickable(false);
			handler.postDelayed(runnable, 1000);
			obtainAuthcode();
			break;
		case R.id.bt_authcodereg_confirm://确定
			// Disabled first to block repeat taps. Each branch below that does not send re-enables
			// it, and the send path re-enables it in onFailure or testAuthcode.
			bt_authcodereg_confirm.setClickable(false);
			String authcode = et_authcode.getText().toString().trim();
			// An empty code falls to the last branch whatever is_obtain is, so the "get a code
			// first" prompt appears only when something was typed.
			if(is_obtain && !TextUtils.isEmpty(authcode)){//用户已经获取过验证码
				submitAuthcode();
			} else if(!is_obtain && !TextUtils.isEmpty(authcode)){
				bt_authcodereg_confirm.setClickable(true);
				Toast.makeText(this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
			} else if(TextUtils.isEmpty(authcode)){
				bt_authcodereg_confirm.setClickable(true);
				Toast.makeText(this, "请先填写验证码！", Toast.LENGTH_SHORT).show();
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
	 * Reads the code again from the field and the mobile and uuid from shared preferences, so the
	 * check uses type 5 and the same number the code was sent to.
	 */
	private void submitAuthcode() {
		String mcode = et_authcode.getText().toString().trim();
		String mobile = SharedPreferencesUitls.getString(getApplicationContext(), "mobile", "");
		String uuid = SharedPreferencesUitls.getString(getApplicationContext(), "uuid", "");
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("mobile", mobile);//手机号码
		mParams.addBodyParameter("uuid", uuid);
		mParams.addBodyParameter("type", "5");
		mParams.addBodyParameter("code", mcode);//输入的验证码
		mParams.addBodyParameter("at", "checkcode");
		//配置User-Agent 再传给后台
		mHttpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://agentapi.company.example/public/user", mParams,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(AuthCode_RegisterActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
				bt_authcodereg_confirm.setClickable(true);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			    testAuthcode(responseInfo.result);	
			}
		});	
	}
	
	/**
	 * On code "0" it moves on to password setup; otherwise it shows the server's msg when present.
	 * In both cases the confirm button is enabled again.
	 */
	protected void testAuthcode(String date) {
		SubmitAuthcode mAuthcode = GsonUtils.json2Bean(date, SubmitAuthcode.class);
		if(mAuthcode.code.equals("0")){
			//跳转到注册界面
			enterNextUI();
		} else if(!TextUtils.isEmpty(mAuthcode.msg)){
			Toast.makeText(getApplicationContext(), mAuthcode.msg, Toast.LENGTH_SHORT).show();
		}
		bt_authcodereg_confirm.setClickable(true);
	}

	private void obtainAuthcode() {//获取验证码
		// A fresh HttpUtils per send, which submitAuthcode relies on later.
		mHttpUtils = new HttpUtils();
		RequestParams mParams = new RequestParams();
		String mobile = SharedPreferencesUitls.getString(getApplicationContext(), "mobile", "");
		mParams.addBodyParameter("mobile", mobile);
		mParams.addBodyParameter("type", "5");
		mParams.addBodyParameter("at", "sendsms");
		//配置User-Agent再传给后台
		mHttpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://agentapi.company.example/public/user", mParams,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(getApplicationContext(), "获取验证码失败，请重新获取！",Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				processDate(responseInfo.result);
			}		
		});
	}
	/**
	 * Only a reply with code "0" reveals the hint layout and sets is_obtain. Other replies show
	 * the server msg when there is one, and a null parse does nothing.
	 */
	private void processDate(String date) {
		PhoneAuthcode mAuthcode = GsonUtils.json2Bean(date, PhoneAuthcode.class);
		 if(mAuthcode != null && "0".equals(mAuthcode.code)){
			 ll_authcode_des.setVisibility(View.VISIBLE);
			 is_obtain = true;
		 } else if(mAuthcode != null && !TextUtils.isEmpty(mAuthcode.msg)){
			 Toast.makeText(this, mAuthcode.msg, Toast.LENGTH_SHORT).show();
		 }
	}
	
	//验证码倒计时，每秒刷新一次按钮文字
	Handler handler = new Handler();
    /**
     * Counts recLen down once a second by reposting itself; at zero it resets to 60 and re-enables
     * the send button, about 60 seconds after the click.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
        	recLen--;
			if (recLen <= 0) {
				recLen = 60;
				btn_authcode_send.setText("重新发送");
				btn_authcode_send.setBackgroundResource(R.drawable.token_auth_btn_on);
				btn_authcode_send.setClickable(true);
			} else {
				btn_authcode_send.setText("重新发送("+recLen+"秒)");
             handler.postDelayed(this, 1000);										
			}
        }
    };
	
	/**
	 * Finishes this screen after opening LoginActivity.
	 */
	private void backLoginUI(){//跳转到登录界面
		Intent logIntent = new Intent(this,LoginActivity.class);
		startActivity(logIntent);
		finish();
	}
	/**
	 * This screen is not finished, so going back from SetPasswordActivity returns here.
	 */
	private void enterNextUI() { // 跳转到注册界面
		Intent setpwdIntent = new Intent(this, SetPasswordActivity.class);
		startActivity(setpwdIntent);
	}
}
