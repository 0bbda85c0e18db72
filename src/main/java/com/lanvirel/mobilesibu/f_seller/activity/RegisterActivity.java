/*
 * Runs a phone-number sign-up screen: the user enters a mobile number, requests an SMS code, types
 * a password twice and the numeric code, ticks an agreement box, then submits. onClick is the
 * single dispatcher for every tappable view, and it re-reads the phone text on each click so
 * sendIdentifyingCode and the submit branch use the current value. A successful SMS request starts
 * a 60-second countdown on a Timer thread that reaches the button only through Myhandler, and
 * onDestroy stops both. A successful registration stores the returned token and uid in
 * ExampleApplication and opens PersonalInfoActivity.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.utils.ToastUtil;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText input_phontNum;
	private Button register_identifying_code;
	private Button next;
	private EditText input_code;
	private EditText input_word;
	private EditText config_word;
	private RelativeLayout login_back;
	private ImageView back;
	/** 协议勾选框的状态（true 为未勾选） */
	private boolean agreementUnchecked = true;
	/**
	 * Replaced on each startCount and kept in a field so a new countdown, or onDestroy, can cancel
	 * the one already running.
	 */
	private Timer timer;
	private TimerTask timerTask;
	private TextView agreement_for_read;
	private LinearLayout register_agreement;
	private String phontNum;
	/**
	 * SMS code parsed on the last submit: 0 for empty input, and unchanged from its earlier value
	 * when the text contains non-digits.
	 */
	private int codeNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initWidget();
		initOnclick();
	}

	/**
	 * 初始化组件
	 */
	@SuppressWarnings("deprecation")
	public void initWidget() {
		agreement_for_read = (TextView) findViewById(R.id.agreement_for_read);
		// Underlines the agreement link text; the red colouring is added later by
		// setTextNum_Colos.
		agreement_for_read.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreement_for_read.getPaint().setAntiAlias(true);// 抗锯齿
		next = (Button) findViewById(R.id.next);
		login_back = (RelativeLayout) findViewById(R.id.register_back);
		register_agreement = (LinearLayout) findViewById(R.id.register_agreement);
		back = (ImageView) login_back.findViewById(R.id.back_icon);
		input_code = (EditText) findViewById(R.id.input_code);
		input_phontNum = (EditText) findViewById(R.id.input_phontNum);
		input_word = (EditText) findViewById(R.id.input_word);
		config_word = (EditText) findViewById(R.id.config_word);
		register_identifying_code = (Button) findViewById(R.id.register_identifying_code);

		// 设置背景框镂空
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 画框
		gradientDrawable.setColor(Color.WHITE); // 背景填充颜色
		gradientDrawable.setStroke(1, getResources().getColor(R.color.red_paint)); // 设置边框1px，红色
		// 通过代码方式给EditText设置背景,
		input_phontNum.setBackgroundDrawable(gradientDrawable);
		input_word.setBackgroundDrawable(gradientDrawable);
		config_word.setBackgroundDrawable(gradientDrawable);

		// 设置颜色
		setTextNum_Colos();
	}

	// /设置点击时特殊效果
	public void initOnclick() {
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		register_identifying_code.setOnClickListener(this);
		register_agreement.setOnClickListener(this);

		// Shows white background with red text while the finger is down and restores the red
		// drawable on release; returning false leaves the event unconsumed, so the button's
		// onClick still fires.
		next.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint({ "ResourceAsColor", "ClickableViewAccessibility" })
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					next.setBackgroundColor(Color.WHITE);
					next.setTextColor(Color.RED);
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					next.setBackgroundResource(R.drawable.login_redbtn);
					next.setTextColor(Color.WHITE);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		// Read before the switch so both the code-request branch and the submit branch see the
		// text as it is at this click.
		phontNum = input_phontNum.getText().toString();

		// Evaluated on every click, though only the code-request and submit branches act on it.
		boolean isConect = ToolClass.detect(this);
		switch (v.getId()) {
		case R.id.register_identifying_code:
			if (isConect) {
				sendIdentifyingCode();
			}else {
				ToastUtil.showShort(this, "请检查网络连接");
			}
			break;
		case R.id.back_icon:
			finish();
		
		case R.id.register_agreement:
			if(agreementUnchecked){
				((ImageView)register_agreement.getChildAt(0)).setImageResource(R.drawable.registered_select_click);
				agreementUnchecked = false;
			}else{
				((ImageView)register_agreement.getChildAt(0)).setImageResource(R.drawable.registered_select);
				agreementUnchecked = true;
			}
			
			break;
			
		case R.id.next:
			
			String passwd = input_word.getText().toString();
			String confidPasswd = config_word.getText().toString();
			String code =input_code.getText().toString();
			// Empty input maps to 0 and a digits-only string is parsed; with any non-digit,
			// codeNumber keeps its previous value, but the isNumeric test below still blocks the
			// submit.
			if(code.equals("") || code==null){
				codeNumber = 0;
			}else if(isNumeric(code)){
				codeNumber = Integer.parseInt(code);
			}
			
			// Checks run in order and only the first failing one shows a toast; e.g. a valid phone
			// with matching passwords "abc12" fails the 6–16 length check and nothing further is
			// tested.
			if (isConect) {
				if (phontNum.equals("") || phontNum.length()<=0) {
					ToastUtil.showShort(this, "请输入您的手机号码");
				}else if (!ToolClass.checkMobile(phontNum)) {
					ToastUtil.showShort(this, "请输入正确的手机号码");
				}else if (passwd.equals("") || confidPasswd.equals("")) {
					ToastUtil.showShort(this, "密码不能为空");
				}else if (passwd.length()>16 || passwd.length()<6) {
					ToastUtil.showShort(this, "密码长度为6-16位，请重新输入");
				}else if (!passwd.equals(confidPasswd)) {
					ToastUtil.showShort(this, "您输入的密码不一致，请重新输入");
				}else if (!isNumeric(code) || codeNumber == 0) {
					ToastUtil.showShort(this, "验证码不能为空，且为数字组成");
				}else if (agreementUnchecked) {
					ToastUtil.showShort(this, "请阅读并同意注册协议");
				}else {
					configRegister(phontNum, passwd, codeNumber);
				}
			}else{
				ToastUtil.showShort(this, "无法连接网络，请检查网络设置");
			}
			
			break;

		default:
			break;
		}

	}

	
	/**
	 * 获取发送验证码
	 */
	public void sendIdentifyingCode() {
		// 获取手机号码，检查手机号的合法性
		if (phontNum != null && ToolClass.checkMobile(phontNum)) {
			// 发送验证码
			HttpRestClient.sendSms(this, phontNum, "2", new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						JSONObject obj = new JSONObject(content);
						// The code field is compared as a string, so "0" means sent, "40001" means
						// the number is already registered, and anything else is a generic
						// failure.
						String code = obj.getString("code");
						
						if (code.equals(String.valueOf(0))) {
							ToastUtil.showShort(RegisterActivity.this, "发送成功，3秒后请打开短信查看");
							// The countdown only starts when the server confirms the SMS was sent,
							// leaving the button usable after a failure.
							startCount();
						} else if (code.equals(String.valueOf(40001))) {
							ToastUtil.showShort(RegisterActivity.this, "此手机号已注册");
						} else {
							ToastUtil.showShort(RegisterActivity.this, "发送失败，稍後请重试");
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
			
		} else {
			ToastUtil.showShort(this, "请输入正确的手机号码，用来接收验证码");
		}

	}

	/**
	 * 设置文字的颜色
	 */
	public void setTextNum_Colos() {
		SpannableStringBuilder style = new SpannableStringBuilder(
				agreement_for_read.getText().toString());
		ForegroundColorSpan spanRed_00 = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan spanRed_01 = new ForegroundColorSpan(Color.RED);
		// Offsets 6–14 and 15–23 (end exclusive) are coloured red, so the agreement text must be
		// at least 23 characters long or setSpan throws IndexOutOfBoundsException.
		style.setSpan(spanRed_00, 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(spanRed_01, 15, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreement_for_read.setText(style);

	}
	
	/**
	 * Sends the validated number, password and parsed code; the response's code field picks
	 * between navigation and one of several error toasts.
	 */
	private void configRegister(String mobile,String passwd,int code){
		HttpRestClient.register(this, mobile, passwd, code, new JsonHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					String code = response.getString("code");
					// 只记录返回码，响应中含有token
					Log.i("RegisterActivity", code);
				
					if (code.equals(String.valueOf(0))) {
						// uid and token are read only on code 0, the only branch where they are
						// used.
						int uid = response.getInt("uid");
						String token = response.getString("token");
						//保存要传递的数据
						ExampleApplication.token = token;
						ExampleApplication.sysid = uid;
						// Persists the token and uid just stored in the static fields, before the
						// next screen opens.
						ExampleApplication.saveConfiguration();
						Intent intent = new Intent(RegisterActivity.this, PersonalInfoActivity.class);
						startActivity(intent);
					} else if (code.equals(String.valueOf(40001))) {
						ToastUtil.showShort(RegisterActivity.this, "此帐号已注册,请确认你的手机号");
					}else if (code.equals(String.valueOf(40002))) {
						ToastUtil.showShort(RegisterActivity.this, "验证码错误，请填写正确的验证码");
					}else if (code.equals(String.valueOf(40005))) {
						ToastUtil.showShort(RegisterActivity.this, "验证码过期，请重新获取");
					}else if (code.equals(String.valueOf(40007))) {
						ToastUtil.showShort(RegisterActivity.this, "服务器繁忙");
					}else {
						ToastUtil.showShort(RegisterActivity.this, "服务器异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}		
			}

			@Override
			public void onFailure(Throwable e, JSONArray errorResponse) {
				super.onFailure(e, errorResponse);
			}
			
		});
	}
	
	/**
	 * 判断是不是一个数字
	 */
	public static boolean isNumeric(String str){
		// matches() requires the whole string to fit [0-9]*, so "" gives true, "123" true and
		// "12a" false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
		
	}

	/**
	 * 发送按钮的计数功能
	 */
	int count = 60;
	@SuppressLint("HandlerLeak")
	Handler Myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int number = msg.what;
			register_identifying_code.setText("重新获取"+ "("+number+" s"+")"); 
			register_identifying_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_down));
			register_identifying_code.setTextColor(getResources().getColor(R.color.text_getcode));
			if (number == 0) {
				register_identifying_code.setText("获取验证码"); 
				register_identifying_code.setTextSize(15);
				register_identifying_code.setTextColor(getResources().getColor(R.color.text_getcode2));
				register_identifying_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_pass));
			}
		};
	};

	public void startCount() {
		// Cancelling the previous timer keeps two countdowns from posting to the button at once
		// after a second successful request.
		if (timer != null) {
			timer.cancel();
		}
		count = 60;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (count > 0) {
					Myhandler.sendEmptyMessage(count);
				}else if(count == 0){
					Myhandler.sendEmptyMessage(count);
					timer.cancel();
					count = 60;
				}
				count--;
			}
		};
		// Delay 0 and period 1000 ms: the first tick posts 60 at once, then 59 down to 0 about 60
		// seconds later, when the task cancels its own timer.
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so no further ticks are posted after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		// Null token removes every pending countdown message, so handleMessage never updates views
		// of a destroyed activity.
		Myhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}



}
