/*
 * Withdrawal screen: it loads the bound bank cards, sends an SMS code, verifies it and then
 * submits a withdrawal order. onCreate reads the stored phone number and calls myCrad, keeping the
 * card count and the default card's account and bank fields, plus the locally stored holder name.
 * The get-code button sends an SMS and, on success, starts a 60 second countdown whose ticks reach
 * the button through Myhandler. Confirm checks the code field and the card count, and then
 * configCode runs checkCode and, only on code "0", moneyOrder; a successful order opens
 * Four_MyMoneyActivity and closes this screen. bankCount stays 0 until the card request returns.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.lanvirel.mobilesibu.f_seller.utils.ToastUtil;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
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

public class DrawMoneyActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout drawmoney_title ;
	private TextView  titleText;
	private ImageView  back ;
	private EditText input_code ;
	private EditText money ;
	private Button queren ;
	private Button get_code ;
	private SharedPreferences shares ;
	private String phoneNum ;
	/**
	 * Number of cards in the last successful myCrad response; while it is 0, confirm asks the user
	 * to bind a card.
	 */
	private int bankCount ;
	private String bankAccount ;//绑定银行卡账号
	private String bankUsername ;//开户人姓名
	private String bankName ;//开户行
	/**
	 * True while no countdown runs; startCount returns early when it is false, and the handler
	 * sets it back when the count reaches 0.
	 */
	private boolean countdownIdle = true ;
	private Timer timer ;
	private TimerTask timerTask ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawmoney);
		
		shares= getSharedPreferences("realName", MODE_PRIVATE);
		// Defaults to an empty string when the realName preferences hold no phone.
		phoneNum= shares.getString("phone", "");
		//绑定控件
		input_code = (EditText) findViewById(R.id.input_code);
		money = (EditText) findViewById(R.id.money);
		drawmoney_title = (RelativeLayout) findViewById(R.id.drawmoney_title) ;
		titleText = (TextView) drawmoney_title.getChildAt(0);
		back = (ImageView) drawmoney_title.findViewById(R.id.back_icon);
		queren = (Button) findViewById(R.id.queren) ;
		get_code = (Button) findViewById(R.id.get_code);
		
		titleText.setText("我要提款");
		GradientDrawable contentBg = new GradientDrawable();
		contentBg.setShape(GradientDrawable.RECTANGLE);
		contentBg.setStroke(1,Color.RED);
		contentBg.setColor(Color.WHITE);
		input_code.setBackgroundDrawable(contentBg);
		HttpRestClient.myCrad(this, ExampleApplication.token, ExampleApplication.sysid, 
			new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					Log.i("DrawMoneyActivity", response.toString());
					try {
						String code = response.getString("code");
						if(code.equals("0")){
							JSONArray array = response.getJSONArray("cardlist");
							SharedPreferences preferences = getSharedPreferences("realName", MODE_PRIVATE);
							// The holder name comes from local preferences rather than from the
							// card, with a fixed default when none is stored.
							String holderName = preferences.getString("name","张三");
							JSONObject card;
							bankCount = array.length();
							// If several cards have isdefault 1 the last one wins; if none does,
							// the three bank fields stay null while bankCount is still positive.
							for (int i = 0; i < array.length(); i++) {
								card = array.getJSONObject(i);
								if(card.getInt("isdefault") == 1){
									bankAccount = card.getString("bank_account");
									bankUsername = holderName;
									// bankName is read from the card's "bank_username" key.
									bankName = card.getString("bank_username");
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
				}
		});
		
		back.setOnClickListener(this);
        queren.setOnClickListener(this);
        get_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
          case R.id.get_code:
        	  sendIdentifyingCode(phoneNum);
			break;
          case R.id.queren:
        	  // Confirm goes ahead only when a code has been entered and at least one card is
        	  // bound; the entered text is parsed to an int for checkCode.
        	  if(input_code.getText().toString().equals("") || input_code.getText().toString() == null){
        		  Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        	  } else if(bankCount > 0){
        		  configCode(phoneNum,(Integer.parseInt(input_code.getText().toString())));
        	  } else {
        		  Toast.makeText(this, "请先绑定银行卡", Toast.LENGTH_SHORT).show();
			}
			break;
          case R.id.back_icon:
        	  this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发送验证码
	 * 
	 * @param phoneNumber
	 */
	public void sendIdentifyingCode(String phoneNumber) {
		if (phoneNumber != null
				&& ToolClass.checkMobile(phoneNumber)) {
			// "3" is passed as the SMS type argument, and configCode passes 3 to checkCode as
			// well.
			HttpRestClient.sendSms(DrawMoneyActivity.this,
					phoneNumber, "3", new AsyncHttpResponseHandler() {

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
							try {
								JSONObject jsonObject = new JSONObject(content);
								String code = jsonObject.getString("code");
								if (code.equals(String.valueOf(0))) {
									ToastUtil.showShort(
											DrawMoneyActivity.this, "发送成功，"
													+ 3 + "秒后请打开短信查看");
									// The countdown starts only after the server reports code "0",
									// not at the moment of the tap.
									startCount();
								} else {
									ToastUtil
											.showShort(DrawMoneyActivity.this,"发送失败，稍後请重试");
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
		} else {
			ToastUtil.showShort(DrawMoneyActivity.this,
					"请输入正确的手机号码，用来接收验证码");
		}

	}
	/**
	 * Seconds left, shared by the timer thread and this activity; it is reset to 60 when a run
	 * reaches 0.
	 */
	int count = 60 ;
	public void startCount(){
		if(!countdownIdle){
			return;
		}
		countdownIdle = false;
		// A new Timer for each countdown, since the previous one was cancelled when it reached 0.
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Each tick posts the current count and then decrements: 60, 59, and so on to 1;
				// the tick that sees 0 posts 0, cancels the timer and resets to 60, so there are
				// 61 messages over about 60 seconds.
				if(count > 0){
					Myhandler.sendEmptyMessage(count);
					countdownIdle = false;
				}else if(count == 0){
					Myhandler.sendEmptyMessage(count);
					timer.cancel();
					count = 60;
					return;
				}
				count--;
			}
		};
		// Delay 0 and period 1000 ms, so the first message (60) is sent at once.
		timer.schedule(timerTask, 0,1000);
	}
	
	@SuppressLint("HandlerLeak")
	Handler Myhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the seconds left, which the countdown label shows.
			int number = msg.what;
			get_code.setText("重新获取(" + number + " s)");
			get_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_down));
			get_code.setTextColor(getResources().getColor(R.color.text_getcode));
			// At 0 the label, text size, colour and background return to the idle look, and
			// countdownIdle is released for the next startCount.
			if(number == 0){
				get_code.setText("获取验证码");
				get_code.setTextSize(15);
				get_code.setTextColor(getResources().getColor(R.color.text_getcode2));
				get_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector_pass));
				countdownIdle = true ;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer and removing queued messages keeps late ticks from touching views
		// after destruction.
		if(timer != null){
			timer.cancel();
		}
		Myhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * 校验验证码，通过后提交提款
	 * 
	 * @param phoneNumber
	 * @param code
	 *            验证码
	 */
	private void configCode(String phoneNumber, int code) {
		HttpRestClient.checkCode(DrawMoneyActivity.this,phoneNumber, code, 3,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				try {
					Log.i("RetrievePasswordActivity", response.toString());
					String code = response.getString("code");
					if (code.equals(String.valueOf(0))) {
						// The amount is parsed only after the code is accepted; a non-integer
						// amount lands in the NumberFormatException catch, which shows a toast and
						// places no order.
						int draw_moneys = Integer.parseInt(money.getText().toString());
						// The order is sent from inside the checkCode callback, using the bank
						// fields that the myCrad response filled in.
						HttpRestClient.moneyOrder(DrawMoneyActivity.this, ExampleApplication.token, ExampleApplication.sysid,
								draw_moneys, bankAccount, bankUsername, bankName, 
								new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								Log.e("DrawMoneyActivity", response.toString());
								// Only a response code of "0" leads on: the screen moves to
								// Four_MyMoneyActivity and closes.
								if (!response.optString("code").equals(String.valueOf(0))) {
									ToastUtil.showShort(DrawMoneyActivity.this, "服务器异常");
									return;
								}
								Intent intent = new Intent(DrawMoneyActivity.this,Four_MyMoneyActivity.class);
								startActivity(intent);
								finish() ;
							}
							@Override
							public void onFailure(Throwable e,JSONObject errorResponse) {
								super.onFailure(e, errorResponse);
							}
							
							@Override
							public void onStart() {
								super.onStart();
							}
							
							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
					} else if (code.equals(String.valueOf(40002))) {
						ToastUtil.showShort(DrawMoneyActivity.this,"验证码错误，请填写正确的验证码");
					} else if (code.equals(String.valueOf(40005))) {
						ToastUtil.showShort(DrawMoneyActivity.this,"验证码过期，请重新获取");
					} else if (code.equals(String.valueOf(40007))) {
						ToastUtil.showShort(DrawMoneyActivity.this, "服务器繁忙");
					} else {
						ToastUtil.showShort(DrawMoneyActivity.this, "服务器异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					ToastUtil.showShort(DrawMoneyActivity.this, "请输入正确的提款金额");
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
		});
	}
}
