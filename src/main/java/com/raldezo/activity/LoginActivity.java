/*
 * Collects an account and password, checks their format locally, then sends them in a GET request
 * on a background thread and routes the user by the server's result code. onClick calls login(),
 * whose worker thread reports back through the handler field, and the handler hides the loading
 * dialog and passes the response body to processData(). The login button is made unclickable when
 * a request starts and clickable again once validation fails, the request fails or processData
 * finishes with the reply. The is_forget flag read in onCreate is passed on to the
 * verification-code screen.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.raldezo.activity.defineview.EditTextWithPwd;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.DialogShow;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.Logger;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.StreamUtils;
import com.raldezo.activity.utils.UIHelper;
import com.raldezo.bean.LoginInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoginActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.et_login_num)
	private EditText et_loginNum;
	@ViewInject(R.id.et_login_password)
	private EditTextWithPwd et_loginPwd;
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.tv_sibu)
	private TextView tv_sibu;
	@ViewInject(R.id.btn_forgetpwd)
	private TextView btn_forgetpwd;
	private HttpUtils httpUtils;
	/**
	 * Message codes posted by the login thread: MSG_LOGIN carries the response body in obj, and
	 * MSG_LOGINERR carries nothing.
	 */
	protected static final int MSG_LOGIN = 1;
	protected static final int MSG_LOGINERR = 2;
	/**
	 * Filled by login() and read again by processData() to forward or store the credentials that
	 * were submitted.
	 */
	private String loginNum;
	private String loginPwd;
	/**
	 * True when the launching intent had forget_motion set; it is forwarded to
	 * Login_AuthcodeActivity only on the code "0" path.
	 */
	private boolean is_forget;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_home);
		ExampleApplication.getInstance().addActivity(this);
		initView();
		// An extra named "1" with the value "1" opens the token dialog; a missing or different
		// value skips it.
		String tokenstatus = getIntent().getStringExtra("1");
		if(!TextUtils.isEmpty(tokenstatus) && tokenstatus.equals("1")){
			showTokenVoidDialog();
		}
		//判断是否是忘记密码
		is_forget = getIntent().getBooleanExtra("forget_motion", false);
	}

	public void initView() {
		ViewUtils.inject(this);
		btn_login.setOnClickListener(this);
		btn_forgetpwd.setOnClickListener(this);
		tv_sibu.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_login:
			// A result of 0 from isNetworkAvailable means no connection, and the button is left
			// clickable so the user can retry.
			if(CommonUtil.isNetworkAvailable(getBaseContext()) == 0){
				Toast.makeText(LoginActivity.this, "当前手机没有联网，请进行联网操作！",Toast.LENGTH_LONG).show();
			}else{
				// Disabled before login() so repeated taps cannot start parallel requests; login()
				// or the handler turns it back on.
				btn_login.setClickable(false);
				login();
			}
			
			break;
		case R.id.tv_sibu:
			Intent registerintent = new Intent(LoginActivity.this,InviteCodeActivity.class);
			startActivity(registerintent);
			break;
		case R.id.btn_forgetpwd:
			Intent forgetpwdintent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
			startActivity(forgetpwdintent);
			break;
		default:
			break;
		}
	}
/**
 * 登录事件
 */
	public void login() {
		loginNum = et_loginNum.getText().toString().trim();
		loginPwd = et_loginPwd.getPwd();
		// Checks run in order and stop at the first failure, and each failure re-enables the
		// button.
		if (TextUtils.isEmpty(loginNum)) {
			btn_login.setClickable(true);
			Toast.makeText(getApplicationContext(), "用户名为空：请输入用户名/已验证手机", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(loginPwd)) {
			btn_login.setClickable(true);
			Toast.makeText(getApplicationContext(), "密码为空：请输入密码", Toast.LENGTH_SHORT).show();
		} else if (!(CommonUtil.regexMate(
				"^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$", loginNum) || CommonUtil
				.regexMate("^(?i)([a-zA-Z]{1}[_0-9a-zA-Z-]{5,19})$",
						loginNum))) {
			// Reached when the account matches neither pattern: an 11-digit mobile number whose
			// first two digits are 13 to 19 (with 154 excluded), or a name of 6 to 20 characters
			// that starts with a letter followed by letters, digits, underscores or hyphens.
			btn_login.setClickable(true);
			Toast.makeText(getApplicationContext(), "手机号或用户名不合法",
					Toast.LENGTH_SHORT).show();
		} else if (!CommonUtil.regexMate("^[0-9a-zA-Z_-]{6,20}$",
				loginPwd)) {
			// The password must be 6 to 20 letters, digits, underscores or hyphens.
			btn_login.setClickable(true);
			Toast.makeText(getApplicationContext(), "密码不正确 ", Toast.LENGTH_SHORT)
					.show();
		} else {
			UIHelper.showDialogForLoading(LoginActivity.this, "正在加载...", true);
			// Network work runs off the main thread, and results come back only as handler
			// messages because views must not be touched from this thread.
			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						// Credentials are sent as query parameters of a GET request, with a
						// connect timeout of 5000 ms.
						URL url = new URL("https://agentapi.example/public/user?at=login&account="
								+ loginNum + "&passwd=" + loginPwd);
						HttpURLConnection connection = (HttpURLConnection) url
								.openConnection();
						connection.setRequestMethod("GET");
						connection.setConnectTimeout(5000);
						connection.addRequestProperty("User-Agent",
								CommonUtil.getUserAgentDate(LoginActivity.this));
						int responseCode = connection.getResponseCode();
						Message message = Message.obtain();
						// Only status 200 reads the body; any other status, or an exception while
						// connecting or reading, posts MSG_LOGINERR.
						if (responseCode == 200) {
							InputStream inputStream = connection
									.getInputStream();
							String result = StreamUtils
									.parserInputStream(inputStream);
							message.what = MSG_LOGIN;
							message.obj = result;
							handler.sendMessage(message);
						} else {
							message.what = MSG_LOGINERR;
							handler.sendMessage(message);
						}
					} catch (Exception e) {

						e.printStackTrace();
						handler.sendEmptyMessage(MSG_LOGINERR);
					}

				}
			}).start();
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can update views and start activities.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGIN:
				UIHelper.hideDialogForLoading();
				// The time is recorded only for a 200 response, before the body is parsed.
				CommonUtil.recordCurrentTime(LoginActivity.this);
				String result = (String) msg.obj;
				processData(result);
				break;
			case MSG_LOGINERR:
				UIHelper.hideDialogForLoading();
				btn_login.setClickable(true);
				Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}

	};

	/**
	 * Parses the JSON body into LoginInfo and branches on its code: "0" sends the mobile number
	 * and credentials on to code verification, "40102" stores the credentials and opens
	 * PersonDetailActivity, "40104" stores the account and replaces this screen with
	 * PhoneBindActivity, and any other code shows the server's message.
	 */
	public void processData(String result) {
		LoginInfo loginInfo = GsonUtils.json2Bean(result, LoginInfo.class);
		// A null result from json2Bean is shown as a connection failure.
		if (loginInfo==null) {
			Toast.makeText(LoginActivity.this, "连接失败",Toast.LENGTH_LONG).show();
			btn_login.setClickable(true);
			return;
		}
		if ("0".equals(loginInfo.code)) {
			String mobile = loginInfo.mobile;
			// The next screen sends the code to this number, so a reply without one is treated as
			// a failure.
			if(TextUtils.isEmpty(mobile)){
				btn_login.setClickable(true);
				Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				return;
			}else{
				SharedPreferencesUitls.saveString(this, "mobile", mobile);
			}
			Intent intent = new Intent(LoginActivity.this,Login_AuthcodeActivity.class);
			intent.putExtra("mobile", mobile);
			intent.putExtra("loginNum", loginNum);
			intent.putExtra("loginPwd", loginPwd);
			if(is_forget){
				intent.putExtra("forget_motion", true);
			}
			startActivity(intent);
		}else if ("40102".equals(loginInfo.code)) {
			Toast.makeText(LoginActivity.this, loginInfo.msg, Toast.LENGTH_SHORT).show();
			String uid = loginInfo.uid;
			if(!TextUtils.isEmpty(uid)){
				SharedPreferencesUitls.saveString(this, "uid", uid);
			}
			SharedPreferencesUitls.saveString(this, "username", loginNum);
			SharedPreferencesUitls.saveString(this, "password", loginPwd);
			// Stores the code 40102 itself under unfinisheduserinfo, next to the saved
			// credentials.
			SharedPreferencesUitls.saveString(this, "unfinisheduserinfo", "40102");
			Logger.i("40102");
			Intent intent = new Intent(LoginActivity.this,PersonDetailActivity.class);
			startActivity(intent);

		}else if ("40104".equals(loginInfo.code)) {
			SharedPreferencesUitls.saveString(getApplicationContext(), "username", loginNum);
			Intent intent = new Intent(getApplicationContext(),PhoneBindActivity.class);
			startActivity(intent);
			// Only this branch finishes LoginActivity; the others leave it on the back stack.
			finish();
		} else {
			btn_login.setClickable(true);
			Toast.makeText(getApplicationContext(), loginInfo.msg,	Toast.LENGTH_SHORT).show();
			return;
		}
		// Re-enables the button after each of the three handled codes, so coming back to this
		// screen allows another attempt.
		btn_login.setClickable(true);
	}
	
	/**
	 * dialog提示框
	 */
	
	private void showTokenVoidDialog(){
		DialogShow dialogShow = new DialogShow(LoginActivity.this);
		dialogShow.dialog2();
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key down asks the application to exit before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ExampleApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Posts the telephony device id, version name, manufacturer, OS release and model with
	 * at=install and type=1; on success it stores 0 under firstin, and failures are ignored.
	 */
	public void installCount() {
		 TelephonyManager tm = (TelephonyManager) this
                 .getSystemService(Context.TELEPHONY_SERVICE);
		 String imei = tm.getDeviceId();
		 HttpUtils httpUtils = new HttpUtils();
			httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
			RequestParams params = new RequestParams();
			params.addBodyParameter("at", "install");
			params.addBodyParameter("appVersion", getVersionName());
			params.addBodyParameter("imei", imei);
			params.addBodyParameter("phoneMakers", Build.MANUFACTURER);
			params.addBodyParameter("osVersion", Build.VERSION.RELEASE);
			params.addBodyParameter("type", "1");
			params.addBodyParameter("model", Build.MODEL);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://agentapi.example/public/user", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							SharedPreferencesUitls.saveInt(LoginActivity.this, "firstin", 0);
						}
					});
	}

	/**
	 * 返回版本名称
	 *
	 * @return 返回String型版本名称，错误则返回空字符串
	 */
	public String getVersionName() {
		// Stays empty when the package lookup throws.
		String versionName = "";
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
