/*
 * Shows the identity verification screen reached from adding a bank card, and skipVerificationCode
 * moves on to CellphoneVerificationCodeActivity without reading any input.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.sibuhome_v3.R;

public class IdentityVerificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identityverification);
	}
	
	public void skipVerificationCode(View view) {
		startActivity(new Intent(IdentityVerificationActivity.this,
				CellphoneVerificationCodeActivity.class));
	}
}
