/*
 * Runs the gesture-lock screen that sets or changes the current user's unlock pattern, using the
 * stored pattern only to decide the starting stage. If a pattern already exists, the old one must
 * be drawn first; five wrong attempts in a row send the user to login. A correct old pattern, or a
 * server password login through the verify dialog, switches to draw mode. A drawn pattern is kept
 * until save, then must be drawn again to confirm before it is applied. The remaining-attempt
 * counter is persisted under "motion_error_count", which SplashActivity also reads.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.raldezo.activity.defineview.LocusPassWordView;
import com.raldezo.activity.defineview.LocusPassWordView.OnCompleteListener;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.StringUtil;
import com.raldezo.activity.utils.ToastUtils;
import com.raldezo.bean.LoginInfo;

public class SetMotionPasswordActivity extends Activity implements OnClickListener{
	@ViewInject(R.id.mLocusPassWord)//解锁View
	private LocusPassWordView mPassWordView;
	
	@ViewInject(R.id.ll_setlock_back)//返回键
	private LinearLayout ll_setlock_back;
	
	@ViewInject(R.id.tv_setlock_msg)//状态栏文字提示
	private TextView tv_setlock_msg;
	
	@ViewInject(R.id.bt_setlock_reset)//重置
	private Button bt_setlock_reset;
	
	@ViewInject(R.id.bt_setlock_save)//保存
	private Button bt_setlock_save;
	
	@ViewInject(R.id.bt_setlock_verify)//验证密码
	private TextView bt_setlock_verify;
	
	/**
	 * Holds the last pattern completed in draw mode; the save button copies it into mSavePassword,
	 * which the confirmation drawing must match.
	 */
	private String mPassword;//密码
	private String mSavePassword;//验证密码
	
	/**
	 * needverify and isVerifyPrime together select the stage: both true means checking the old
	 * pattern, needverify alone means comparing a confirmation drawing, and both false means
	 * recording a new drawing.
	 */
	private boolean needverify = false;//是否需要验证密码
	
	private int ERROR_COUNT;//剩余可输入错误次数
	
	private boolean  isVerifyPrime = false;//是否输入原密码 
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setmotionpassword);
		ExampleApplication.getInstance().addActivity(this);
		initView();
		initDate();
	}

	private void initView() {
		ViewUtils.inject(this);
		ll_setlock_back.setOnClickListener(this);
		bt_setlock_reset.setOnClickListener(this);
		bt_setlock_save.setOnClickListener(this);
		bt_setlock_verify.setOnClickListener(this);
		
		String uid = SharedPreferencesUitls.getString(this, "uid", "");
		// The stored pattern is keyed per user by appending the uid, so an empty uid reads the
		// bare "motion_password" key.
		if(TextUtils.isEmpty(SharedPreferencesUitls.getString(this, "motion_password" + uid, ""))){
			bt_setlock_verify.setVisibility(View.GONE);
			tv_setlock_msg.setText("绘制解锁图案");
			isVerifyPrime = false;
		}else{
			tv_setlock_msg.setText("请输入原手势密码");
			bt_setlock_reset.setVisibility(View.GONE);
			bt_setlock_save.setVisibility(View.GONE);
			needverify= true;
			isVerifyPrime = true;
		}
	}

	private void initDate() {
		// Defaults to 4 when nothing is stored; failed checks decrement it, and a successful check
		// or login writes 4 back.
		ERROR_COUNT= SharedPreferencesUitls.getInt(this, "motion_error_count" , 4);
		mPassWordView.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(String password) {
				// Every completed drawing first restores the normal prompt and colour, so an
				// earlier error message disappears before a branch may set a new one.
				tv_setlock_msg.setText("绘制解锁图案");
				tv_setlock_msg.setTextColor(getResources().getColor(R.color.motionpassword_msg));
				if (needverify) {
					//验证原密码的过程
					if(isVerifyPrime){
						if(mPassWordView.verifyPassword(password)){
							mPassWordView.clearPassword();
							bt_setlock_verify.setVisibility(View.GONE);
							bt_setlock_reset.setVisibility(View.VISIBLE);
							bt_setlock_save.setVisibility(View.VISIBLE);
							tv_setlock_msg.setText("绘制解锁图案");
							tv_setlock_msg.setTextColor(getResources().getColor(R.color.motionpassword_msg));
							isVerifyPrime = false;
							needverify = false;
							// Restoring the shared counter to 4 here means SplashActivity will
							// again offer the gesture screen instead of login.
							SharedPreferencesUitls.saveInt(SetMotionPasswordActivity.this, "motion_error_count", 4);
						}else{
							// Trace from 4: wrong drawings show 4, 3, 2 and 1 remaining while the
							// counter falls to 0; the fifth wrong drawing finds 0, closes every
							// registered activity and opens login with "forget_motion" set.
							if(ERROR_COUNT <1){
								ExampleApplication.getInstance().exit();
								Intent intent = new Intent(SetMotionPasswordActivity.this,LoginActivity.class);
								intent.putExtra("forget_motion", true);
								startActivity(intent);
								return;
							}
							mPassWordView.clearPassword();
							tv_setlock_msg.setTextColor(getResources().getColor(R.color.motionpassword_sort));
							tv_setlock_msg.setText("密码错了，还可输入"+ERROR_COUNT+"次");
							// Decremented after the message is set, so the message shows the count
							// from before this failure.
							ERROR_COUNT--;
							SharedPreferencesUitls.saveInt(SetMotionPasswordActivity.this, "motion_error_count", ERROR_COUNT);
						}
						return;
					}
					
					//从上次绘制获得的验证密码是否是这次解锁的密码
					if (mSavePassword.equals(password)) {
						mPassWordView.resetPassWord(mSavePassword);
						ToastUtils.showToast(SetMotionPasswordActivity.this, "设置成功");
						SharedPreferencesUitls.saveInt(SetMotionPasswordActivity.this, "motion_error_count", 4);
						finish();
					} else {
						mPassWordView.clearPassword();
						tv_setlock_msg.setText("与上次绘制不一致，请重新输入");
						tv_setlock_msg.setTextColor(getResources().getColor(R.color.motionpassword_sort));
					}
				} else {
					// In draw mode a drawing is only held in memory; nothing is applied until save
					// and a matching confirmation.
					mPassword=password;
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_setlock_back:
			finish();
			break;
		case R.id.bt_setlock_verify://忘记密码进去的重新绘制用户名和密码
			String phone = SharedPreferencesUitls.getString(SetMotionPasswordActivity.this, "mobile", "");
			// Masks digits 4 to 7, for example "12345678901" becomes "123****8901"; this needs a
			// stored number of at least seven characters, since substring(7) throws on shorter
			// strings.
			phone = phone.substring(0, 3)+ "****"+ phone.substring(7);
			final Dialog lDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			lDialog.setContentView(R.layout.dialog_login_home);
			lDialog.setCancelable(false);
			TextView tv_dialog_phone = (TextView) lDialog.findViewById(R.id.tv_dialog_phone);
			tv_dialog_phone.setText(phone);
			final EditText password = (EditText) lDialog.findViewById(R.id.et_dialog_password);
			Button bt_dialog_cancel = (Button) lDialog.findViewById(R.id.bt_dialog_cancel);
			bt_dialog_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lDialog.dismiss();
				}
			});
			Button bt_dialog_sure = (Button) lDialog.findViewById(R.id.bt_dialog_sure);
			bt_dialog_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// login works asynchronously, so the dialog is dismissed at once and any
					// unlock happens later in processData.
					String pwd = password.getText().toString().trim();
					login(pwd);
					lDialog.dismiss();
				}
			});
			lDialog.show();
			break;
		case R.id.bt_setlock_reset:
			mPassWordView.clearPassword();
			break;
		case R.id.bt_setlock_save:
			// mPassword stays empty until a drawing completes in draw mode, so pressing save
			// before drawing shows the four-point prompt.
			if (StringUtil.isNotEmpty(mPassword)) {
				mSavePassword = mPassword;
				mPassWordView.clearPassword();
				bt_setlock_reset.setVisibility(View.GONE);
				bt_setlock_save.setVisibility(View.GONE);
				// Switches to the confirmation stage; the next completed drawing is compared with
				// mSavePassword.
				needverify = true;
				tv_setlock_msg.setText("确认解锁图案");
			} else {
				mPassWordView.clearPassword();
				tv_setlock_msg.setText("最少连接4个点，请重新输入");
				tv_setlock_msg.setTextColor(getResources().getColor(R.color.motionpassword_sort));
			}
			break;
		default:
			break;
		}
	}
	
	/**登陆*/
	protected void login(String pwd) {
		String loginNum = SharedPreferencesUitls.getString(this, "mobile", "");
		if (TextUtils.isEmpty(loginNum)) {
			Toast.makeText(getApplicationContext(), "用户名为空：请输入用户名/已验证手机", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(getApplicationContext(), "密码为空：请输入密码", Toast.LENGTH_SHORT).show();

		} else if (!CommonUtil.regexMate("^[0-9a-zA-Z_-]{6,20}$",pwd)) {
			Toast.makeText(getApplicationContext(), "密码不正确 ", Toast.LENGTH_SHORT).show();
		} else {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("at", "login");
			params.addBodyParameter("account", loginNum);
			params.addBodyParameter("passwd", pwd);
			httpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://agentapi.shop.example/public/user", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error,String msg) {
							Toast.makeText(getApplicationContext(),"登录失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Runs on every HTTP success, before the response code is checked.
							CommonUtil.recordCurrentTime(SetMotionPasswordActivity.this);
							processData(responseInfo.result);
						}
					});
		}
	}

	protected void processData(String result) {
		final LoginInfo loginInfo = GsonUtils.json2Bean(result, LoginInfo.class);
		// Only code "0" switches to draw mode, mirroring a correct old pattern; any other code
		// leaves the screen in verify mode with no message.
		if("0".equals(loginInfo.code)){
			mPassWordView.clearPassword();
			bt_setlock_verify.setVisibility(View.GONE);
			bt_setlock_reset.setVisibility(View.VISIBLE);
			bt_setlock_save.setVisibility(View.VISIBLE);
			tv_setlock_msg.setText("绘制解锁图案");
			tv_setlock_msg.setTextColor(getResources().getColor(R.color.motionpassword_msg));
			isVerifyPrime = false;
			needverify = false;
			SharedPreferencesUitls.saveInt(SetMotionPasswordActivity.this, "motion_error_count", 4);
		}
	}
	
	
}
