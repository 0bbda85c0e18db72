/*
 * Gesture-lock screen shown for the package named in the "packname" extra. A correct pattern
 * broadcasts "com.pritera.home.stopprotect" carrying that package, then closes. Wrong patterns
 * spend a retry budget persisted under "motion_error_count", so it survives restarts. When the
 * budget runs out, the stored pattern and login are erased and the login screen opens with
 * "forget_motion". The forget button stops WatchDogService and goes to login, and Back sends the
 * user to the home screen.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.defineview.CircleImageView;
import com.raldezo.activity.defineview.LocusPassView;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.service.WatchDogService;

import java.io.File;

public class EnterPwdActivity extends Activity implements View.OnClickListener {

	@ViewInject(R.id.mLocusPassWord)
	private LocusPassView mLocusPassWord;
	@ViewInject(R.id.tv_motion_msg)
	private TextView tv_motion_msg;
	@ViewInject(R.id.tv_motion_phone)
	private TextView tv_motion_phone;
	@ViewInject(R.id.cv_motion_userphoto)
	private CircleImageView cv_motion_userphoto;
	@ViewInject(R.id.bt_motion_forget)
	private Button bt_motion_forget;

	/**
	 * In-memory copy of the remaining tries, written back to preferences after every change.
	 */
	private int ERROR_COUNT;
	private String packname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testmotionpassword);
		ExampleApplication.getInstance().addActivity(this);
		packname = getIntent().getStringExtra("packname");
		initView();
		initDate();
	}

	private void initView() {
		ViewUtils.inject(this);
		changePhoto();
		bt_motion_forget.setOnClickListener(this);
	}

	private void initDate() {

		// Defaults to 4 when nothing is stored. Wrong tries show 4, 3, 2, 1 and leave 0 stored, so
		// the fifth wrong try reaches the reset branch.
		ERROR_COUNT = SharedPreferencesUitls.getInt(this, "motion_error_count", 4);
		mLocusPassWord.setOnCompleteListener(new LocusPassView.OnCompleteListener() {

			@Override
			public void onComplete(String password) {

				if (mLocusPassWord.verifyPassword(password)) {
					// 密码输入正确
					SharedPreferencesUitls.getString(EnterPwdActivity.this, "groupid", "");
					// A correct pattern restores the full budget.
					SharedPreferencesUitls.saveInt(EnterPwdActivity.this, "motion_error_count", 4);
					Intent intent = new Intent();
					intent.setAction("com.pritera.home.stopprotect");
					intent.putExtra("packname", packname);
					sendBroadcast(intent);
					finish();
				} else {
					mLocusPassWord.clearPassword();
					tv_motion_msg.setVisibility(View.VISIBLE);
					tv_motion_phone.setVisibility(View.VISIBLE);
					String phoneNum = SharedPreferencesUitls.getString(EnterPwdActivity.this, "mobile", "");
					// 手机号中间四位以星号显示
					if (phoneNum.length() >= 7) {
						// Masks digits 3 to 6. For example, "12345678901" becomes "123****8901".
						// Numbers shorter than 7 characters are shown unmasked.
						phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
					}
					tv_motion_phone.setText(phoneNum);
					tv_motion_phone.setTextColor(EnterPwdActivity.this.getResources().getColor(R.color.white));
					if (ERROR_COUNT < 1) {
						String forget_uid = SharedPreferencesUitls.getString(EnterPwdActivity.this, "uid", "");
						// The pattern key includes the uid, so the uid must be read before it is
						// blanked on the following lines.
						SharedPreferencesUitls.saveString(EnterPwdActivity.this, "motion_password" + forget_uid, "");
						SharedPreferencesUitls.saveInt(EnterPwdActivity.this, "motion_error_count", 4);
						SharedPreferencesUitls.saveString(EnterPwdActivity.this, "uid", "");
						SharedPreferencesUitls.saveString(EnterPwdActivity.this, "token", "");// 清除掉登录信息
						ExampleApplication.getInstance().exit();
						Intent intent = new Intent(EnterPwdActivity.this, LoginActivity.class);
						intent.putExtra("forget_motion", true);
						startActivity(intent);
					} else {
						mLocusPassWord.clearPassword();
						tv_motion_msg.setTextColor(EnterPwdActivity.this.getResources().getColor(R.color.motionpassword_sort));
						// The message shows the count before it is decremented.
						tv_motion_msg.setText("密码错了，还可输入" + ERROR_COUNT + "次");
						ERROR_COUNT--;
						SharedPreferencesUitls.saveInt(EnterPwdActivity.this, "motion_error_count", ERROR_COUNT);
					}
				}
			}
		});
	}

	public void changePhoto() {
		String uid = SharedPreferencesUitls.getString(EnterPwdActivity.this, "uid", "");
		// The photo file is the stored path prefix plus "_" plus the uid. A missing or undecodable
		// file keeps the layout's default image.
		String path = SharedPreferencesUitls.getString(EnterPwdActivity.this, "photoaddress", "") + "_" + uid;
		File file = new File(path);
		if (file.exists()) {
			Bitmap appBitmap = BitmapFactory.decodeFile(path);
			if (appBitmap != null) {
				cv_motion_userphoto.setImageBitmap(appBitmap);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_motion_forget:
			// 忘记手势密码
			Intent watchDogIntent = new Intent(EnterPwdActivity.this, WatchDogService.class);
			// Stops the watchdog service first, then opens login in forget mode and closes this
			// screen.
			stopService(watchDogIntent);
			Intent intent = new Intent(EnterPwdActivity.this, LoginActivity.class);
			intent.putExtra("forget_motion", true);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * 手机上的硬件按钮(back)的监听
	 */
	@Override
	public void onBackPressed() {
		// Back opens the home screen instead of returning to the locked app, then closes this
		// screen.
		Intent it = new Intent();
		it.setAction(Intent.ACTION_MAIN);
		it.addCategory(Intent.CATEGORY_HOME);
		it.addCategory(Intent.CATEGORY_DEFAULT);
		it.addCategory(Intent.CATEGORY_MONKEY);
		startActivity(it);
		finish();
	}
}
