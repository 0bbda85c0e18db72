/*
 * Picks the screen to show at startup from values in shared preferences, then finishes itself. It
 * opens the plain login screen when no success time was recorded, no token is cached, or no group
 * id is stored. It opens the login screen with a marker extra when the last success is more than 7
 * days old. Otherwise a stored gesture password leads to the gesture check, or to login once no
 * tries remain, and with no gesture password the user goes straight to the main screen.
 */
package com.lanvirel.mobilesibu.h_discovery.token_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.raldezo.activity.TestMotionPasswordActivity;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.SharedPreferencesUitls;

public class SplashActivity extends Activity {
	private int ERROR_COUNT;
	private String groupid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ExampleApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		splash();
	}

	/**
	 * 闪屏加载页面
	 */
	private void splash() {
		long previousTime = SharedPreferencesUitls.getLong(this, "toserversuccesstime", 0);
		if(previousTime == 0) {// 第一次时没数据
			enterLogin();
		} else {
			long currentTime = System.currentTimeMillis();
			// Whole days are found by integer division by 86,400,000 ms, so 7.9 days gives 7,
			// which is not above 7 and passes, while 8 days forces a new login.
			int s = (int)(CommonUtil.intervalTime(previousTime, currentTime)/(24*60*60*1000));
			if(s > 7) { // 距上次请求成功超过7天，需要重新登录
				enterLoginUI();
			} else {
				String token = SharedPreferencesUitls.getString(this, "token", null);
				if (!TextUtils.isEmpty(token)) {// 有缓存
					groupid = SharedPreferencesUitls.getString(this, "groupid", "");
					if (TextUtils.isEmpty(groupid)) {
						//组ID为空时重新登录
						enterLogin();
					} else {// 用户已经短信登录
						String uid = SharedPreferencesUitls.getString(this, "uid", "");
						//获取当前用户是否设置了手势密码
						String motionPassword = SharedPreferencesUitls.getString(this, "motion_password"+uid, "");
						//手势密码输入错误的次数
						ERROR_COUNT = SharedPreferencesUitls.getInt(this, "motion_error_count", 4);
						if(!TextUtils.isEmpty(motionPassword)) {// 设置了手势
							//如果错误次数为0，则不再进入手势密码页面，直接进入账号密码页面
							if(ERROR_COUNT <= 0) {
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("forget_motion", true);
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent(this, TestMotionPasswordActivity.class);
								startActivity(intent);
								finish();
							}
						} else {
							enterMainUI(groupid);
						}
					}
				} else {// 无缓存，进入登录
					enterLogin();
				}
			}
		}
	}

	private void enterLoginUI(){
		Intent intent = new Intent(this, LoginActivity.class);
		// This extra marks the expired-session route, which enterLogin does not add.
		intent.putExtra("1", "1");
		startActivity(intent);
		finish();
	}
	
	private void enterMainUI(String groupid){
		Intent mainIntent = new Intent(this, MainDingHuoActivity.class);
		startActivity(mainIntent);
		finish();
	}

	public void enterLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
