/*
 * Confirms the user's current phone number before it can be changed. The entered number must be
 * non-empty, match the mobile number format and equal the "mobile" value saved in
 * SharedPreferences. Only then is TestNewPhoneNumActivity opened with it as the old_phone extra,
 * which becomes oldmobile in that screen's request.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.defineview.EditTextWithDelete;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.SharedPreferencesUitls;

public class TestOldPhoneNumActivity extends Activity {
	
	@ViewInject(value = R.id.et_login_num)
	private EditTextWithDelete et_login_num;
	
	@ViewInject(value = R.id.btn_next)
	private Button btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testoldphonenum);
		ExampleApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Debounce, as on the new-number screen: an accepted click disables the button,
				// and every branch below enables it again.
				if (ButtonAvoidForceUtils.filter()) {
					btn_next.setClickable(false);
					enterNextUI();
				}
			}
		});
	}

	private void enterNextUI() {
		String old_phone = et_login_num.getText().toString().trim();
		// An empty string comes back when nothing is saved, so a valid number can never match it.
		String mobile = SharedPreferencesUitls.getString(TestOldPhoneNumActivity.this, "mobile", "");
		if(TextUtils.isEmpty(old_phone)){
			btn_next.setClickable(true);
			Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else{
			//判断手机号码是否合法
			if(!CommonUtil.regexMate("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(16[0-9])|(18[0-9])|(19[0-9]))\\d{8}$", old_phone)){
				btn_next.setClickable(true);
				Toast.makeText(getApplicationContext(), "手机号码不合法", Toast.LENGTH_SHORT).show();		
			}else if(!old_phone.equals(mobile)){
				btn_next.setClickable(true);
				Toast.makeText(getApplicationContext(), "您输入的的旧手机号不正确，请重新输入", Toast.LENGTH_SHORT).show();
			}else{
				// This screen is not finished, so back from the new-number screen returns here
				// with the button already usable.
				btn_next.setClickable(true);
				//手机号码合法，跳转至输入新手机号码页面
				Intent intent = new Intent(TestOldPhoneNumActivity.this,TestNewPhoneNumActivity.class);
				intent.putExtra("old_phone", old_phone);
				startActivity(intent);
			}
		}
		
	}
}
