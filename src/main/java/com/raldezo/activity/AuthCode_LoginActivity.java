/*
 * Second step of a phone login. It sends an SMS code to the number passed in the "bind_phone"
 * extra, checks the typed code against the same server endpoint and, on success, stores the
 * returned user data and opens MainActivity. obtainAuthcode creates the HttpUtils and reads
 * bind_phone. processDate sets is_obtain only when the send reply has code "0", and the confirm
 * path checks is_obtain first, so it reaches submitAuthcode only after both are set. The send
 * button starts a 60-second countdown driven by a Handler and a Runnable that reposts itself each
 * second, and the back button returns to LoginActivity.
 */
package com.raldezo.activity;

import android.app.Activity;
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
import com.raldezo.bean.PhoneAuthcode;
import com.raldezo.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCode_LoginActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.ll_tv_tishi)
	private LinearLayout ll_tv_tishi;
	@ViewInject(R.id.bt_authcode_send)
	private Button bt_authcode_send;//发送验证码
	@ViewInject(R.id.et_authcode_login)
	private EditTextWithDelete et_authcode_login;//验证码填写
	@ViewInject(R.id.bt_authcodelogin_confirm)
	private Button bt_authcodelogin_confirm;//确定
	@ViewInject(R.id.btn_backlogin)
	private Button btn_backlogin;//返回键
	@ViewInject(R.id.tv_authcode_phonenum)
	private TextView tv_authcode_phonenum;//用户填写的手机号
	/**
	 * Seconds left in the resend countdown; the Runnable lowers it each second and sets it back to
	 * 60 at zero, so the next click starts a full minute again.
	 */
	private int recLen = 60;
	private String mcid;
	private String code;
	private String mcode;
	private String bind_phone;
	private String weixinStr;
	private long starttime;
	/**
	 * Created anew on each send in obtainAuthcode and reused by submitAuthcode, so it is null
	 * until the first send.
	 */
	private HttpUtils mHttpUtils;
	/**
	 * Set true only by processDate after a reply with code "0" and never cleared, so a later
	 * failed resend does not block confirming.
	 */
	private boolean is_obtain = false;//表示有没有获取过验证码。
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authcode_login);
		ExampleApplication.getInstance().addActivity(this);
		initView();
	}

	public void initView(){
		ViewUtils.inject(this);
		bt_authcode_send.setOnClickListener(this);
		bt_authcodelogin_confirm.setOnClickListener(this);
		btn_backlogin.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button is disabled and the countdown started before the request, so the wait applies
		// even if sending fails; the first tick comes one second later and shows 59.
		case R.id.bt_authcode_send://发送验证码
			bt_authcode_send.setBackgroundResource(R.drawable.verify_reciprocal_btn);
			bt_authcode_send.setText("重新发送("+recLen+"秒)");
			bt_authcode_send.setClickable(false);
			handler.postDelayed(runnable, 1000);
			obtainAuthcode();
			break;
		case R.id.bt_authcodelogin_confirm://确定
			// Confirm handling runs only when ButtonAvoidForceUtils.filter() returns true;
			// otherwise the tap is ignored.
			if(ButtonAvoidForceUtils.filter()){
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(bt_authcodelogin_confirm.getWindowToken(), 0);
				// Stored in mcode because submitAuthcode reads the field rather than the edit
				// text.
				mcode = et_authcode_login.getText().toString().trim();
				if (is_obtain) {//先要获取过验证码
					if (!TextUtils.isEmpty(mcode)) {
						bt_authcodelogin_confirm.setClickable(true);
						submitAuthcode();
					} else {
						Toast.makeText(this, "请先填写验证码！",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请先获取验证码！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_backlogin:
			backLoginUI();
			break;
		}
	}

       public void submitAuthcode(){//提交验证码
    	// Repeats the empty check from onClick, so a direct call still shows the prompt instead of
    	// sending an empty code.
    	if(TextUtils.isEmpty(mcode)){
    		bt_authcodelogin_confirm.setClickable(true);
    		Toast.makeText(getApplicationContext(), "请先填写验证码！",Toast.LENGTH_SHORT).show();
    	} else {
    	   RequestParams mParams = new RequestParams();
           String userinformation= SharedPreferencesUitls.getString(getApplicationContext(), "userinformation", "");
           UserInfo info =GsonUtils.json2Bean(userinformation, UserInfo.class);
           // Sends at=checkcode with type 3, the same type obtainAuthcode used with at=sendsms,
           // and the mobile that obtainAuthcode read from the intent.
           mParams.addBodyParameter("at", "checkcode");
           mParams.addBodyParameter("mobile", bind_phone);
           mParams.addBodyParameter("code", mcode);
           mParams.addBodyParameter("type", "3");
           //配置User-Agent 再传给后台
           mHttpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
           mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://agentapi.company.example/public/user", mParams,new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String message) {
					bt_authcodelogin_confirm.setClickable(true);
					Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					//记录当前时间
					CommonUtil.recordCurrentTime(AuthCode_LoginActivity.this);
					// Parsing and navigation happen in testAuthcode, which re-enables the confirm
					// button on both outcomes.
					testAuthcode(responseInfo.result);
				}
		    });
    	}
   }
	   
    /**
     * Expects a JSON reply with a string "code". On "0" the reply is parsed again as UserInfo:
     * uid, token and several user fields go to shared preferences, the raw reply is saved as
     * userinformation, and MainActivity replaces this screen.
     */
    public void testAuthcode(String result){//判断验证码是否正确，并绑定手机号码成功
    	try {
    		JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			if("0".equals(code)){
				UserInfo userInfo = GsonUtils.json2Bean(result, UserInfo.class);
				SharedPreferencesUitls.saveString(this, "uid", userInfo.uid);
				SharedPreferencesUitls.saveString(this, "token", userInfo.token);
				SharedPreferencesUitls.saveString(this, "userinformation", result);
				// userInfo.user must be present in a successful reply, since four fields are read
				// from it.
				SharedPreferencesUitls.saveString(this, "groupid", userInfo.user.groupid);
				SharedPreferencesUitls.saveString(this, "mobile", userInfo.user.mobile);
				SharedPreferencesUitls.saveString(this, "userstatus", userInfo.user.status);
				SharedPreferencesUitls.saveString(this, "photousername", userInfo.user.realname);
				Toast.makeText(getApplicationContext(), "手机号码绑定成功", Toast.LENGTH_SHORT).show();
				Intent mainIntent=new Intent(this,MainActivity.class);
				startActivity(mainIntent);
				finish();
				bt_authcodelogin_confirm.setClickable(true);
			} else {
				bt_authcodelogin_confirm.setClickable(true);
				Toast.makeText(getApplicationContext(), "手机号码绑定失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A reply that is not JSON or has no code only prints the stack trace; no message is
			// shown and the button state is left as it was.
			e.printStackTrace();
		}
    }
	private void obtainAuthcode() {//获取验证码
		mHttpUtils = new HttpUtils();
		//配置User-Agent 再传给后台
		mHttpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		RequestParams mParams = new RequestParams();
		// bind_phone is read here, not in onCreate, so it is set only once a send has been tried.
		bind_phone = getIntent().getStringExtra("bind_phone");
		weixinStr = SharedPreferencesUitls.getString(this, "weixinnum", "");
		mParams.addBodyParameter("at", "sendsms");
		mParams.addBodyParameter("mobile", bind_phone);
		mParams.addBodyParameter("type", "3");
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://agentapi.company.example/public/user",mParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(getApplicationContext(), "验证失败，请重新获取验证码！",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//记录当前时间
				CommonUtil.recordCurrentTime(AuthCode_LoginActivity.this);
				processDate(responseInfo.result);
				ll_tv_tishi.setVisibility(View.VISIBLE);
				// Masks the middle of the number, e.g. 13812345678 becomes 138****5678; the number
				// needs at least seven characters for the substring calls.
				String phone = bind_phone.substring(0,3) + "****" + bind_phone.substring(7);
				tv_authcode_phonenum.setText(phone);
			}
		});
	}

	public void processDate(String result){//发送成功时标记已获取验证码
		PhoneAuthcode phoneAuthcode =GsonUtils.json2Bean(result, PhoneAuthcode.class);
		        // A null parse result or any code other than "0" leaves is_obtain unchanged.
		        if(phoneAuthcode != null && "0".equals(phoneAuthcode.code)){
		        	is_obtain = true;//表示已经获取过验证码 
		        }
	}

	//验证码倒计时，每秒刷新一次按钮文字
	Handler handler = new Handler();
    /**
     * Each run lowers recLen by one and reposts itself after 1000 ms until the count reaches zero,
     * then restores the button. Starting from 60, that gives 59 text updates and re-enables the
     * button about 60 seconds after the click.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
        	recLen--;
			if (recLen <= 0) {
				recLen = 60;
				bt_authcode_send.setText("重新发送");
				bt_authcode_send.setBackgroundResource(R.drawable.token_auth_btn_on);
				bt_authcode_send.setClickable(true);
			} else {
				bt_authcode_send.setText("重新发送("+recLen+"秒)");
             // 每隔1000毫秒,runnable 被再次执行。
             handler.postDelayed(this, 1000);										
			}
        }
    };
	
	@Override
	protected void onDestroy() {
		// Removes the pending tick so the Runnable stops updating the buttons of a destroyed
		// activity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * Finishing after starting LoginActivity keeps this screen off the back stack.
	 */
	private void backLoginUI(){//跳转到登录界面
		Intent logIntent = new Intent(this,LoginActivity.class);
		startActivity(logIntent);
		finish();
	}
}
