/*
 * Offers payment password actions: alterPayPw starts InputPasswordActivity in its first-entry mode
 * with its own title, and getBackPw has an empty body.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.sibuhome_v3.R;

public class PayPasswordSetActivity extends Activity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pw_set_layout);
		context = this;
	}
	
	public void alterPayPw(View v) {
		Intent intent=new Intent(context,InputPasswordActivity.class);
		// Being non-empty, this title replaces the pad's layout title.
		intent.putExtra("title", "支付密码设置");
		// A new password is entered twice ("shezhi1", then "shezhi2") and then set.
		intent.putExtra("payTag", "shezhi1");
		startActivity(intent);
	}
	
	public void getBackPw(View v) {
		
	}
}
