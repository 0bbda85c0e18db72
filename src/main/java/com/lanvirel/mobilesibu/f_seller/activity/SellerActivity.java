/*
 * Seller entry screen with login and register buttons. Login reads a phone and password from the
 * "realName" preferences file. If either is missing it opens LoginActivity and finishes; otherwise
 * it logs in directly with the saved values. A progress dialog is shown in onStart and dismissed
 * on success and on finish. On server code "0" it stores the token and uid in ExampleApplication,
 * calls saveConfiguration and opens MyStoreActivity.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvirel.mobilesibu.f_seller.cunstomview.progressdialog.SweetAlertDialog;
import com.lanvirel.mobilesibu.f_seller.utils.ToastUtil;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.sibuhome_v3.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家主页面（用来登录注册）
 * */
public class SellerActivity extends BaseActivity implements View.OnClickListener{
	/**登录按钮*/
	private Button login;
	/**注册按钮*/
	private Button register;
	/**主界面背景布局*/
	private LinearLayout main_back;
	/**共享参数*/
	private SharedPreferences shares;
	private SharedPreferences.Editor editor;
	/**
	 * Created once in initWidget and reused for every login attempt from this screen.
	 */
	private SweetAlertDialog pDialog=null;
	/**
	 * 加载商家主页面
	 * */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = LayoutInflater.from(this).inflate(R.layout.activity_seller, null);
		setContentView(layout);
		initWidget();
		initOnclick();
	}
	/**
	 *组件初始化
	 * */
	public void initWidget() {
		login=(Button) findViewById(R.id.login);
		register=(Button) findViewById(R.id.register);
		main_back=(LinearLayout) findViewById(R.id.main_back);
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);//进度对话框
		// The "realName" preferences file holds the keys "name", "phone" and "passwd" that login
		// writes and onClick reads.
		shares=getSharedPreferences("realName", MODE_PRIVATE);
	}
	/**
	 * 组件的点击事件
	 * */
	public void initOnclick() {
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		main_back.setOnClickListener(this);
	}
	/**
	 * 点击事件
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**登录*/
		case R.id.login:
			final String phonenum=shares.getString("phone", "");
			final String password=shares.getString("passwd", "");
			// A null or empty phone or password sends the user to the manual login screen instead
			// of the direct login.
			if (phonenum==null||phonenum.equals("")
					||password==null
					||password.equals("")) {
				Intent intent=new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}else {//免登陆
				login(phonenum, password,pDialog);
			}
			break;
		/**注册*/
		case R.id.register:
			Intent intent2=new Intent(this, RegisterActivity.class);
			startActivity(intent2);
			finish();
			break;
		// Tapping the background layout closes this screen.
		case R.id.main_back:
			finish();
			break;
		}
	}
	
	
	/**免登陆*/
	public void login(final String phoneNum,final String passWd,final SweetAlertDialog pDialog){
			HttpRestClient.logoin(this, phoneNum, passWd,new AsyncHttpResponseHandler(){
				
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					JSONObject obj;
					try { 
						// The dialog is dismissed before parsing so that a malformed response does
						// not leave it on screen. onFinish dismisses it again.
						pDialog.dismiss();
						obj = new JSONObject(content);
						//获取errorcode
						String code=obj.getString("code");
						// optJSONObject gives null when "user" is absent, and user is read only in
						// the success branch.
						JSONObject user=obj.optJSONObject("user");
						if (code.equals(String.valueOf(0))) {//登录成功
							int uid=obj.getInt("uid");
							String token=obj.getString("token");//获取服务器返回的token
							ExampleApplication.token=token;//初始化全局参数
							ExampleApplication.sysid=uid;//初始化用户ID
							ExampleApplication.saveConfiguration();//保存用户配置
							String realname=user.getString("realname");
							
							// Name, phone and password are written only when no phone is stored
							// yet, so existing saved values are kept.
							if ((shares.getString("phone", "")==null||shares.getString("phone", "").equals(""))) {
								editor=shares.edit();
								editor.putString("name", realname);
								editor.putString("phone", phoneNum);
								editor.putString("passwd", passWd);
								editor.commit();
							}
							// This activity is not finished here, so the store screen opens on top
							// of it.
							Intent intent=new Intent(SellerActivity.this,MyStoreActivity.class);
							startActivity(intent);
							
						}else if (code.equals(String.valueOf(40003))) {//密码不正确
							ToastUtil.showShort(SellerActivity.this, "密码不正确");
						}else if (code.equals(String.valueOf(40100))) {//传递的参数不合法
							ToastUtil.showShort(SellerActivity.this, "参数不合法");
						}else if (code.equals(String.valueOf(40004))) {//手机号码不存在
							ToastUtil.showShort(SellerActivity.this, "手机号不存在");
						} else{
							ToastUtil.showShort(SellerActivity.this, "服务器异常");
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
					// Made non-cancelable so the back key cannot hide the dialog while the request
					// is running.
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
