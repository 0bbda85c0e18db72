/*
 * Chooses the first screen from stored login state, and also initialises the chat SDK and its
 * notification icon. A missing or expired server timestamp, an empty token or an empty group id
 * leads to login. A stored gesture pattern leads to the gesture check, or to login with
 * "forget_motion" when the shared error counter is used up. Otherwise the allowed-chat list is
 * requested and the main screen opens with the group id.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.chat.ChatForbiddenEvent;
import com.chat.ui.ChatActivity2;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import core.chat.api.SixinChatAPI;
import core.chat.utils.NotifyManager;

public class SplashActivity extends Activity {
	private String groupid;
	private int ERROR_COUNT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ExampleApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);
		splash();
		// finish() inside splash() does not end onCreate, so chat initialisation still runs
		// whichever screen was started.
		initChat();
	}

	private void splash() {

		long previousTime = SharedPreferencesUitls.getLong(this, "toserversuccesstime", 0L);
		// Zero is the default when no timestamp was ever stored.
		if (previousTime == 0) {
			enterLogin();
		} else {
			long currentTime = System.currentTimeMillis();
			// Integer division drops partial days: an interval of 7.9 days gives 7 and passes,
			// while 8 days or more exceeds the limit.
			int intervalDay = (int) (CommonUtil.intervalTime(previousTime, currentTime) / (24 * 60 * 60 * 1000));
			if (intervalDay > 7) {
				enterLoginUI();
			} else {
				String token = SharedPreferencesUitls.getString(this, "token", null);
				if (!TextUtils.isEmpty(token)) {
					groupid = SharedPreferencesUitls.getString(this, "groupid", "");
					if (TextUtils.isEmpty(groupid)) {
						enterLogin();
					} else {
						String uid = SharedPreferencesUitls.getString(this, "uid", "");
						String motionPassword = SharedPreferencesUitls.getString(this, "motion_password"+ uid, "");
						// Same counter SetMotionPasswordActivity decrements; 4 is assumed when it
						// was never written.
						ERROR_COUNT = SharedPreferencesUitls.getInt(this, "motion_error_count" , 4);
						if (!TextUtils.isEmpty(motionPassword)) {
							// A counter at or below zero means the gesture attempts are used up,
							// so the gesture screen is skipped.
							if(ERROR_COUNT <=0){
								Intent intent = new Intent(this,LoginActivity.class);
								intent.putExtra("forget_motion", true);
								startActivity(intent);
								finish();
							}else{
								Intent intent = new Intent(this,TestMotionPasswordActivity.class);
								startActivity(intent);
								finish();
							}
						} else {
							ChatForbiddenEvent.getAllowChatList(uid, token);
							enterMainUI(groupid);
						}
					}
				} else {
					enterLogin();
				}
			}
		}
	}

	private void enterLoginUI() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("1", "1");
		startActivity(intent);
		finish();

	}

	private void enterMainUI(String groupid) {
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.putExtra("groupid", groupid);
		startActivity(mainIntent);
		finish();
	}

	public void enterLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 初始化聊天
	 */
	private void initChat() {
		SixinChatAPI.getInstance().initSixinChat(SplashActivity.this);//Sixin
		Bitmap largeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sibugroup);
		NotifyManager.getInstance().initNotification(largeBitmap, R.drawable.sibugroup, ChatActivity2.class);//通知
	}
}
