/*
 * Recovers a forgotten password in two steps. First it requests an SMS code for the typed phone
 * number, then it sends that number and the typed code back to the server. When the server answers
 * with code "0", it opens ResettingPasswordActivity with a "mobile" extra. A successful SMS
 * request starts a Timer whose background task posts the remaining seconds to Myhandler, which
 * relabels the get-code button on the main thread. countdownIdle and count are shared between the
 * timer thread and the handler, and onDestroy cancels the timer and drops pending messages.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 * */
public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * 下一步按钮
	 * */
	private Button next;//下一步
	/**
	 * 获取验证码按钮
	 * */
	private Button get_code;
	/**
	 * 返回键
	 * */
	private RelativeLayout login_back;//返回键所在的标题栏布局
	private ImageView back;//返回按钮
	//输入框
	private EditText input_phontNum;//电话
	private EditText input_code;//验证码  
	
	/**
	 * 电话号码
	 * */
	private String phontNum;
	/**
	 * 验证码
	 * */
	private int codeNumber;//验证码
	//定时器相关参数
	private boolean countdownIdle=true;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left, read and decremented on the Timer thread. The first countdown posts 60, 59 …
	 * 1, 0, which is 61 messages one second apart.
	 */
	int count=60;//定义定时器的变量60秒

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievepassword);
		initWidget();
		initOnclick();
	}

	public void initWidget() {
		next=(Button) findViewById(R.id.next);
		login_back=(RelativeLayout) findViewById(R.id.retrievepassword_title);
		back=(ImageView) login_back.findViewById(R.id.back_icon);
		// The title text is taken as the first child of the title bar layout, so the layout must
		// keep the TextView in that position.
		TextView title=(TextView) login_back.getChildAt(0);
		get_code=(Button) findViewById(R.id.get_code);
		title.setText("找回密码");
		input_phontNum=(EditText) findViewById(R.id.input_phontNum);
		input_code=(EditText) findViewById(R.id.input_code);
		//给输入框加红色边框、白色背景
		GradientDrawable contentBg=new GradientDrawable();
		contentBg.setShape(GradientDrawable.RECTANGLE);
		contentBg.setStroke(1, Color.RED);
		contentBg.setColor(Color.WHITE);
		input_phontNum.setBackgroundDrawable(contentBg);
		input_code.setBackgroundDrawable(contentBg);
	}

	public void initOnclick() {
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		get_code.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The phone field is read on every click, so sendIdentifyingCode always sees the current
		// text rather than an older value.
		phontNum=input_phontNum.getText().toString();
		// Connectivity is checked once, before the switch, and both network branches use the
		// result.
		boolean isConect= ToolClass.detect(this); 
		switch (v.getId()) {
		case R.id.get_code://验证码
			if (isConect) {
				sendIdentifyingCode();
			} else {
				ToastUtil.showShort(this, "请检查网络连接");
			}
			break;
		case R.id.next://下一步
				// An empty code sets codeNumber to 0. A non-numeric code leaves codeNumber
				// unchanged, but the isNumeric check below still rejects it before any request is
				// made.
				String code=input_code.getText().toString();//获取输入的验证码值
				if (!code.equals("")&&code!=null) {
					if (RegisterActivity.isNumeric(code)) {
						this.codeNumber=Integer.parseInt(code);
					}	
				}else {
					codeNumber=0;//验证码为空置0
				}
			if (isConect) {
				// Checks run in order: phone not empty, phone format, then the code is numeric and
				// non-zero. Only when all three pass is configCode called, and each failure shows
				// its own toast.
				if (!phontNum.equals("")&&phontNum.length()>0) {//验证手机
					if (ToolClass.checkMobile(phontNum)) {//手机格式正确
						if (RegisterActivity.isNumeric(code)&&codeNumber!=0) {
							configCode(phontNum, codeNumber);
						}else {
							ToastUtil.showShort(this, "验证码不能为空，且为数字组成");
						}
							
					}else { 
						ToastUtil.showShort(this, "请输入正确的手机号码");
					}
				} else {
					ToastUtil.showShort(this, "请输入您的手机号码");
				}
			}else 
				ToastUtil.showShort(this, "无法连接网络，请检查网络设置");
			break;
		case R.id.back_icon://返回键
			finish();
			break;
		}
	}
	
	
	
	/**发送验证码*/
	public void sendIdentifyingCode(){
		// Without a valid number no request is sent, and the user is told to enter a phone number
		// to receive the code.
		if (phontNum!=null&&ToolClass.checkMobile(phontNum)) {
			HttpRestClient.sendSms(this,phontNum, "1",new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						JSONObject obj=new JSONObject(content);
						String message=obj.getString("code");
						// The server's "code" field is compared as a string. "0" starts the
						// countdown, 40006 shows the not-registered message, 40007 shows the
						// sending-too-fast message, and any other value shows a generic failure. A
						// JSON parse error is only printed.
						if (message.equals(String.valueOf(0))) {
							ToastUtil.showShort(RetrievePasswordActivity.this, "发送成功，3秒后请打开短信查看");
							//开始计时
							startCount();
						}else if (message.equals(String.valueOf(40006))){
							ToastUtil.showShort(RetrievePasswordActivity.this, "该手机号未注册");
						}else if (message.equals(String.valueOf(40007))){
							ToastUtil.showShort(RetrievePasswordActivity.this, "验证码发太快啦,请稍后再试");
						}else{
							ToastUtil.showShort(RetrievePasswordActivity.this, "发送失败，稍後请重试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
					
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				
			});
		}else {
			ToastUtil.showShort(this, "请输入正确的手机号码，用来接收验证码");
		}
	}
	/**
	 * 定时器
	 * */
	public void startCount(){
		// Keeps a running countdown from being restarted by another successful send.
		if (!countdownIdle) {
			return;
		}
		countdownIdle=false;
		timer=new Timer();
		timerTask=new TimerTask() {
			
			@Override
			public void run() {
				
				if (count>0) {
					// run executes on the Timer thread, so the button is not touched here. The
					// seconds value travels to the main thread as the message's what field.
					Myhandler.sendEmptyMessage(count);
					countdownIdle=false;
				}else if (count==0) {
					Myhandler.sendEmptyMessage(count);
					// After 0 has been posted the timer stops, so no further ticks reach the
					// handler.
					timer.cancel();
					count=60;
				}
				count--;
			}
		};
		// The first tick runs immediately and then every 1000 ms.
		timer.schedule(timerTask,0,1000);
	}
	
	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs there and can update the button.
	 */
	@SuppressLint("HandlerLeak")
	Handler Myhandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int i=msg.what;
			// Every tick shows the "retry (n s)" label in the pressed style. When the tick is 0,
			// the label, size, colour and background are restored and a new countdown is allowed.
			get_code.setText("重新获取("+i+" s)");
			get_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_down));
			get_code.setTextColor(getResources().getColor(R.color.text_getcode));
			if(i==0){
				get_code.setText("获取验证码");
				get_code.setTextSize(15);
				get_code.setTextColor(getResources().getColor(R.color.text_getcode2));
				get_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_pass));
				countdownIdle=true;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Stops the timer and clears queued ticks so the handler does not update a destroyed
		// activity.
		if (timer!=null) {
			timer.cancel();
		}
		Myhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**认证验证码*/
	private void configCode(final String mobile,int codeNumber){
		// On server code "0", the reset screen opens with the phone number as the "mobile" extra,
		// and this activity stays on the back stack. 40002, 40005 and 40007 map to wrong-code,
		// expired-code and busy messages.
		HttpRestClient.checkCode(this, mobile, codeNumber, 1,new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					Log.i("RetrievePasswordActivity", response.toString());
					String code=response.getString("code");
					if (code.equals(String.valueOf(0))) {//验证码正确
						Intent intent=new Intent(RetrievePasswordActivity.this, ResettingPasswordActivity.class);
						intent.putExtra("mobile", mobile);
						startActivity(intent);
					}else if (code.equals(String.valueOf(40002))) {
						ToastUtil.showShort(RetrievePasswordActivity.this, "验证码错误，请填写正确的验证码");
					}else if (code.equals(String.valueOf(40005))) {
						ToastUtil.showShort(RetrievePasswordActivity.this, "验证码过期，请重新获取");
					}else if (code.equals(String.valueOf(40007))) {
						ToastUtil.showShort(RetrievePasswordActivity.this, "服务器繁忙");
					}else {
						ToastUtil.showShort(RetrievePasswordActivity.this, "服务器异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
			
			}

			@Override
			public void onFailure(Throwable e, JSONArray errorResponse) {
				super.onFailure(e, errorResponse);
			}
			
		});
	}
	
}
