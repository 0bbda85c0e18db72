/*
 * Shows the motion-password settings screen and keeps its switches in line with what is stored for
 * the current user. initDate reads the password saved under the user's uid. If one is set, it
 * starts WatchDogService and shows the "show" row; if not, it hides that row and stops the
 * service. Turning the set switch does not save anything here; it opens the screen that sets or
 * clears the password. The show switch writes its 0/1 value straight to preferences.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.defineview.SwitchButton;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.service.WatchDogService;

public class MotionPasswordActivity extends Activity implements SwitchButton.OnChangeListener, View.OnClickListener {

	@ViewInject(R.id.sb_motion_set)
	private SwitchButton sb_motion_set;  
	@ViewInject(R.id.sb_motion_show)
	private SwitchButton sb_motion_show; 
	@ViewInject(R.id.tv_motion_alert)
	private TextView tv_motion_alert;
	//是否展示
	private int isshow_motion = 0;
	//忘记密码
	@ViewInject(R.id.rl_motion_forget)
	private RelativeLayout rl_motion_forget;
	//是否展示
	@ViewInject(R.id.rl_motion_show)
	private RelativeLayout rl_motion_show;
	//存储密码
	private String mPassword;
	//是否设置
	private boolean isset_motion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motionpassword);
		ExampleApplication.getInstance().addActivity(this);
		initView();
		initDate();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs every time the screen becomes visible, so coming back from the set or close
		// screens reloads the stored password and resets the switches and service.
		initView();
		initDate();
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		ViewUtils.inject(this);
		sb_motion_set.setOnChangeListener(this);
		sb_motion_show.setOnChangeListener(this);
		tv_motion_alert.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	private void initDate(){
		String uid = SharedPreferencesUitls.getString(this, "uid", "");
		// The key is "motion_password" followed by the uid, so each uid has its own stored
		// password.
		mPassword = SharedPreferencesUitls.getString(this, "motion_password"+uid, "");
		if(TextUtils.isEmpty(mPassword))
			isset_motion = false;
		else
			isset_motion = true;
		// The watchdog service runs only while a password is stored; each refresh starts or stops
		// it to match.
		Intent watchDogIntent= new Intent(this,WatchDogService.class);
		if(!isset_motion){
			rl_motion_show.setVisibility(View.GONE);
			sb_motion_set.setmSwitchOn(false);
			stopService(watchDogIntent);
		}else{
			startService(watchDogIntent);
			sb_motion_set.setmSwitchOn(true);
			rl_motion_show.setVisibility(View.VISIBLE);
		}
		// The default of 1 keeps the show switch on until the user has turned it off.
		isshow_motion = SharedPreferencesUitls.getInt(this, "motion_isshow", 1);
		if(isshow_motion == 0){
			sb_motion_show.setmSwitchOn(false);
		}else{
			sb_motion_show.setmSwitchOn(true);
		}
	}
	/**
	 * 监听是否打开悬浮框
	 */
	@Override
	public void onChange(SwitchButton sb, boolean state) {
		switch (sb.getId()) {
			case R.id.sb_motion_set:
				// The switch state is not saved here; the launched screen sets or clears the
				// password, and onStart then corrects the switch from storage.
				if(state){
					Intent intent = new Intent(this,SetMotionPasswordActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(this,CloseMotionPasswordActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.sb_motion_show:
				if(state){
					SharedPreferencesUitls.saveInt(this, "motion_isshow", 1);
				}else{
					SharedPreferencesUitls.saveInt(this, "motion_isshow", 0);
				}
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_motion_alert:
				// Tapping the alert text opens the same set-password screen as turning the set
				// switch on.
				Intent intent = new Intent(this,SetMotionPasswordActivity.class);
				startActivity(intent);
			break;
		}
	}

}
