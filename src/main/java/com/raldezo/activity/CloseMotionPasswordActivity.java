/*
 * Verifies the user's existing gesture password and, on a match, turns gesture protection off by
 * blanking the stored password for the current uid and stopping WatchDogService. Wrong attempts
 * count down a budget kept in shared preferences under motion_error_count, so it carries over when
 * the screen is left and reopened. Running out calls the application's exit and opens
 * LoginActivity flagged with forget_motion.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.defineview.LocusPassWordView;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.service.WatchDogService;

/**
 * 关闭手势密码界面
 * 
 */
public class CloseMotionPasswordActivity extends Activity implements
		View.OnClickListener {

	@ViewInject(R.id.mLocusPassWord)
	private LocusPassWordView mPassWordView; // 手势密码界面

	@ViewInject(R.id.ll_setlock_back)
	private LinearLayout ll_setlock_back; 

	@ViewInject(R.id.bt_setlock_reset)
	private Button bt_setlock_reset;

	@ViewInject(R.id.bt_setlock_save)
	private Button bt_setlock_save;

	@ViewInject(R.id.bt_setlock_verify)
	private TextView bt_setlock_verify;

	@ViewInject(R.id.tv_setlock_msg)
	private TextView tv_setlock_msg; 

	// 错误次数
	private int ERROR_COUNT ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setmotionpassword);
		ExampleApplication.getInstance().addActivity(this);
		initView();
		initDate();

	}

	private void initView() {
		// Must run first, because it fills the @ViewInject fields that initView and initDate use.
		ViewUtils.inject(this); 
		ll_setlock_back.setVisibility(View.GONE);
		bt_setlock_reset.setVisibility(View.GONE);
		bt_setlock_save.setVisibility(View.GONE);
		bt_setlock_verify.setOnClickListener(this);
		tv_setlock_msg.setText("请输入原手势密码");
	}

	private void initDate() {
		// Defaults to 4. Starting from 4, misses one to four show 4, 3, 2 and 1 and store 3, 2, 1
		// and 0; the fifth miss finds 0 and exits.
		ERROR_COUNT =	SharedPreferencesUitls.getInt(this, "motion_error_count", 4);
		mPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
					@Override
					public void onComplete(String mPassword) {
						if(mPassWordView.verifyPassword(mPassword)){ 
							String uid=	SharedPreferencesUitls.getString(CloseMotionPasswordActivity.this, "uid", "");
							// Saving an empty string under the uid-scoped key clears this user's
							// gesture password.
							SharedPreferencesUitls.saveString(CloseMotionPasswordActivity.this, "motion_password"+uid, "");
							Intent    intent = new Intent(CloseMotionPasswordActivity.this,
									WatchDogService. class );
							stopService(intent);
							// 恢复错误次数
							SharedPreferencesUitls.saveInt(CloseMotionPasswordActivity.this, "motion_error_count", 4);
							finish();
						}else{   
							if (ERROR_COUNT < 1) {  
								// On this path the stored count is left at 0 rather than reset.
								ExampleApplication.getInstance().exit();
								Intent intent=new Intent(CloseMotionPasswordActivity.this, LoginActivity.class);
								intent.putExtra("forget_motion", true);
								startActivity(intent);
								return ;
							}
							 mPassWordView. clearPassword();
							tv_setlock_msg.setTextColor(getResources().getColor(R.color.motionpassword_sort));	
							tv_setlock_msg.setText("密码错了，还可输入"+ERROR_COUNT+"次");
							// The count is lowered only after the message, so the number shown is
							// how many further attempts remain before the exiting one.
							ERROR_COUNT -- ;
							SharedPreferencesUitls.saveInt(CloseMotionPasswordActivity.this, "motion_error_count", ERROR_COUNT);
						}
					}
				}); 
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_setlock_verify:  
			// The verify link opens login without the forget_motion extra and leaves this screen
			// running.
			Intent	intent=new Intent(CloseMotionPasswordActivity.this,LoginActivity.class);
			startActivity(intent);
			break;

		}

	}

}
