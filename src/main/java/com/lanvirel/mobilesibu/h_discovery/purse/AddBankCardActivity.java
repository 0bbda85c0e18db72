/*
 * Shows the add-card form, and its commit button moves on to identity verification, the step after
 * the card list in the bank-card flow.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanvirel.sibuhome_v3.R;

public class AddBankCardActivity extends Activity {

	Button addbankcard_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankcard);
		findView();
	}

	private void findView() {
		// The listener is attached right after the lookup, so the button must exist in
		// activity_addbankcard or the call fails on null.
		addbankcard_commit = (Button) findViewById(R.id.addbankcard_commit);
		addbankcard_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(AddBankCardActivity.this, IdentityVerificationActivity.class));
			}
		});
	}
	
}
