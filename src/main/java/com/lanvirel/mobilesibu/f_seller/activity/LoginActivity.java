/*
 * Shows the seller login screen, checks that the phone number and password are both filled in, and
 * sends them through HttpRestClient.logoin. onCreate runs initWidget before initOnclick because
 * the listeners are attached to the fields that initWidget fills. On result code zero the token
 * and uid go into ExampleApplication's static fields and are saved, the real name, phone and
 * password go into the "realName" preferences, and MyStoreActivity opens. The other codes show a
 * toast.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.cunstomview.progressdialog.SweetAlertDialog;
import com.lanvirel.mobilesibu.f_seller.utils.ToastUtil;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.sibuhome_v3.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private EditText login_password, login_phonenum;
	private Button login;
	private TextView forget_password, register;
	/**
	 * Single progress dialog built in initWidget and handed to login. It is shown in onStart and
	 * dismissed in both onSuccess and onFinish.
	 */
	private SweetAlertDialog pDialog = null;
	/**
	 * The "realName" preference file. MyBankcardActivity reads the "name" key that a successful
	 * login writes here.
	 */
	private SharedPreferences shares;
	private SharedPreferences.Editor editor;
	/**
	 * Background of the login button. The touch listener changes this same object instead of
	 * creating a new one.
	 */
	private GradientDrawable drawable;
	private ImageView mImageView;
	private RelativeLayout login_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initWidget();
		initOnclick();
	}
	// 初始化控制器
	public void initWidget() {
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		shares = getSharedPreferences("realName", MODE_PRIVATE);
		login = (Button) findViewById(R.id.login);
		forget_password = (TextView) findViewById(R.id.forget_password);
		register = (TextView) findViewById(R.id.register);
		login_back=(RelativeLayout)findViewById(R.id.login_back);
		login_back.setBackgroundColor(0xFF24450A);
		// The first child of the title bar is cast to TextView and used as the title. The
		// back_icon inside the same bar closes the screen.
		TextView text=(TextView) login_back.getChildAt(0);
		mImageView=(ImageView) login_back.findViewById(R.id.back_icon);
		text.setText("登陆");
		login_password = (EditText) findViewById(R.id.login_password);
		login_phonenum = (EditText) findViewById(R.id.login_phonenum);
		forget_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线设置
		forget_password.getPaint().setAntiAlias(true);
		register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线设置
		register.getPaint().setAntiAlias(true);
		// Login button background: a rectangle with a one-pixel white border and the same fill as
		// the title bar.
		drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(1, Color.WHITE);
		drawable.setColor(0xFF24450A);
		login.setBackgroundDrawable(drawable);
	}
	@SuppressLint("ClickableViewAccessibility")
	public void initOnclick() {
		login.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		register.setOnClickListener(this);
		mImageView.setOnClickListener(this);
		//给“登陆”按钮添加OnTouch事件
		login.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() ==  MotionEvent.ACTION_DOWN){
					drawable.setStroke(1, Color.RED);
					drawable.setColor(getResources().getColor(R.color.white));
				 	login.setBackgroundDrawable(drawable);
				 	login.setTextColor(Color.RED);
				}		
				if(event.getAction() ==  MotionEvent.ACTION_UP){
					// No new setBackgroundDrawable call is needed here, since the button already
					// holds this drawable object.
					drawable.setShape(GradientDrawable.RECTANGLE);
					drawable.setStroke(1, Color.WHITE);
					drawable.setColor(0xFF24450A);
					login.setTextColor(Color.WHITE);
				}
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 监听"忘记密码"的TextView
		case R.id.forget_password:
			Intent intent2 = new Intent(LoginActivity.this, RetrievePasswordActivity.class);
			startActivity(intent2);
			break;
		// 监听"立即注册"的TextView
		case R.id.register:
			Intent intent3 = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent3);
			break;
		//点击"登陆"
		case R.id.login:
			// 判断是否填写了账号和密码
			String phoneNum = login_phonenum.getText().toString();
			String passWd = login_password.getText().toString();
			// getText().toString() gives a String, so the empty checks decide the case. For
			// example, an empty phone field shows the toast and sends no request.
			if (phoneNum == null || phoneNum.equals("") || passWd == null
					|| passWd.equals("")) {
				ToastUtil.showShort(LoginActivity.this, "请检查账号和密码后再试");
			} else {
				login(phoneNum, passWd, pDialog);
			}
			break;
		//监听"后退"的ImageView
		case R.id.back_icon:
			finish();
			break;
		default:
			break;
		}
	}
	//登陆方法
	public void login(final String phoneNum, final String passWd,final SweetAlertDialog pDialog) {
		// Callback order: onStart shows a non-cancelable dialog, then onSuccess or onFailure runs,
		// then onFinish dismisses the dialog.
		HttpRestClient.logoin(this, phoneNum, passWd, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JSONObject obj;
				try {
					pDialog.dismiss();
					obj = new JSONObject(content);
					// The code is read as a string and compared with String.valueOf. Because
					// org.json's getString also converts a numeric value to its string form,
					// "code":0 still matches the zero case.
					String code = obj.getString("code");
					JSONObject user = obj.optJSONObject("user");
					if (code.equals(String.valueOf(0))) {
						int uid = obj.getInt("uid");
						String token = obj.getString("token");
						ExampleApplication.token = token;
						ExampleApplication.sysid = uid;
						ExampleApplication.saveConfiguration();
						String realname = user.getString("realname");
						// The preferences are rewritten only when the phone differs from the
						// stored one. Logging in again with the same phone leaves the stored name
						// and password unchanged.
						if (!phoneNum.equals(shares.getString("phone", ""))) {
							editor = shares.edit();
							editor.putString("name", realname);
							editor.putString("phone", phoneNum);
							editor.putString("passwd", passWd);
							editor.commit();
						}
						Intent intent = new Intent(LoginActivity.this, MyStoreActivity.class);
						startActivity(intent);
					} else if (code.equals(String.valueOf(40003))) {
						ToastUtil.showShort(LoginActivity.this, "密码不正确");
					} else if (code.equals(String.valueOf(40100))) {
						ToastUtil.showShort(LoginActivity.this, "参数不合法");
					} else if (code.equals(String.valueOf(40004))) {
						ToastUtil.showShort(LoginActivity.this, "手机号不存在");
					} else {
						ToastUtil.showShort(LoginActivity.this, "服务器异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStart() {
				super.onStart();
				pDialog.setTitleText("Loading");
				pDialog.show();
				// Made non-cancelable after show, so the user cannot close the dialog while the
				// request is running.
				pDialog.setCancelable(false);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				pDialog.dismiss();
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}
}
