/*
 * Personal-info hub. Each public View handler opens one edit screen (nickname, sex, delivery
 * address or password) with an explicit intent that carries no extras. The handlers use the
 * signature that a layout's android:onClick attribute requires.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.idl_info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.sibuhome_v3.R;

public class InndividualInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idlinfo);
	}
	
	public void skipNickname(View v) {
		startActivity(new Intent(InndividualInfoActivity.this,NickNameActivity.class));
	}
	
	public void skipSex(View v) {
		startActivity(new Intent(InndividualInfoActivity.this,SexActivity.class));
	}
	
	public void skipPhoneNumber(View v) {}
	
	public void taDelAddress(View v) {
		startActivity(new Intent(InndividualInfoActivity.this,TakeDeliveryActivity.class));
	}
	
	public void skiplaPassword(View v) {
		startActivity(new Intent(InndividualInfoActivity.this,UpdateLanPwdActivity.class));
	}
	
}
