/*
 * Shows three account-setting entries and sends each tap to another screen. The phone entry first
 * sends a GET with the stored token and uid to ask the server whether the change is allowed. Each
 * tap disables its own view so it can't be pressed again while work is pending. enterNextUI, a
 * failed request or a refused server check turns it back on. The activity registers itself with
 * ExampleApplication when created.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.ResponseCodeFilterHandle;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.bean.ResponseFilter;

public class AccountSettingActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.tv_setting_alertphone)
	private TextView tv_setting_alertphone;
	@ViewInject(R.id.tv_setting_alertpsw)
	private TextView tv_setting_alertpsw;
	@ViewInject(R.id.tv_setting_lock)
	private TextView tv_setting_lock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountsetting);
		ExampleApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		// Injection must run before the listeners are set, because the @ViewInject fields stay
		// unassigned until ViewUtils fills them.
		ViewUtils.inject(this);
		tv_setting_alertphone.setOnClickListener(this);
		tv_setting_alertpsw.setOnClickListener(this);
		tv_setting_lock.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps are handled only when ButtonAvoidForceUtils.filter() returns true; otherwise the
		// click is dropped without disabling anything.
		if (ButtonAvoidForceUtils.filter()) {
			switch (v.getId()) {
			case R.id.tv_setting_alertphone:
				tv_setting_alertphone.setClickable(false);
				checkUserStatus();
				break;
			case R.id.tv_setting_alertpsw:
				tv_setting_alertpsw.setClickable(false);
				enterNextUI(AlertPasswordActivity.class);
				break;
			case R.id.tv_setting_lock:
				tv_setting_lock.setClickable(false);
				enterNextUI(MotionPasswordActivity.class);
				break;
			}
		}

	}

	private void checkUserStatus() {
		String token = SharedPreferencesUitls.getString(this,
				"token", "");
		String uid = SharedPreferencesUitls.getString(this, "uid",
				"");
		HttpUtils mHttpUtils = new HttpUtils();
		mHttpUtils.configUserAgent(CommonUtil.getUserAgentDate(this));
		// Missing preferences default to empty strings, so an absent login still sends the request
		// with empty token and uid; neither value is URL-encoded here.
		String url = "https://api.shop.example/agency/user?token=" + token + "&uid=" + uid
				+ "&at=changemobile";
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Re-enable the phone entry so the user can retry after a network failure.
				tv_setting_alertphone.setClickable(true);
				Toast.makeText(AccountSettingActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				processDate(arg0.result);
				CommonUtil.recordCurrentTime(AccountSettingActivity.this);
			}
		});
	}

	protected void processDate(String result) {
		boolean jumpKey = ResponseCodeFilterHandle.ResponseCodeHandle(this,
				result);
		// A true result from the response filter opens the old-phone check; on any other outcome
		// the entry is re-enabled and the server's msg field is shown.
		if (jumpKey) {
			enterNextUI(TestOldPhoneNumActivity.class);
		} else {
			tv_setting_alertphone.setClickable(true);
			ResponseFilter mCode = GsonUtils.json2Bean(result,
					ResponseFilter.class);
			Toast.makeText(AccountSettingActivity.this, mCode.msg,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void enterNextUI(Class<?> clz) {
		Intent intent = new Intent(this, clz);
		startActivity(intent);
		// All three entries are re-enabled, not just the one tapped, so whichever was disabled in
		// onClick is clickable again when the user comes back.
		tv_setting_alertphone.setClickable(true);
		tv_setting_alertpsw.setClickable(true);
		tv_setting_lock.setClickable(true);
	}

}
