/*
 * Shows the phone-code layout. askip_state has the public (View) signature an android:onClick
 * handler needs, and moves on to PurseStateActivity.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.sibuhome_v3.R;

/**
 * 验证手机验证码
 * 
 */
public class CellphoneVerificationCodeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cellphoneverificationcode);
	}
	public void askip_state(View view){
		startActivity(new Intent(this,PurseStateActivity.class));
	}
}
