/*
 * Shows the identity-check layout reached from AddBankCardActivity. skipVerificationCode moves on
 * to CellphoneVerificationCodeActivity with an empty intent, so nothing entered here is carried
 * forward.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.sibuhome_v3.R;

/**
 * 验证身份
 * 
 */
public class IdentityVerificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identityverification);

	}

	public void skipVerificationCode(View view) {
		Intent intent = new Intent(this, CellphoneVerificationCodeActivity.class);
		startActivity(intent);
	}
}
