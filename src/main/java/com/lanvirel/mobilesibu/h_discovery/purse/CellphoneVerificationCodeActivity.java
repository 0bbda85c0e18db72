/*
 * Shows the phone verification-code screen, and askip_state opens PurseStateActivity, the step
 * after identity verification, without reading any input.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.sibuhome_v3.R;

public class CellphoneVerificationCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cellphoneverificationcode);
	}
	
	public void askip_state(View view) {
		startActivity(new Intent(CellphoneVerificationCodeActivity.this, PurseStateActivity.class));
	}
}
