/*
 * Shows the wallet-status layout at the end of the add-card chain that starts in
 * AddBankCardActivity. askip_pursestate only shows a short "跳入钱包" toast and starts no screen.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.purse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;

/**
 * 钱包状态
 * 
 */
public class PurseStateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pursestate);
	}

	public void askip_pursestate(View view) {
		Toast.makeText(this, "跳入钱包", Toast.LENGTH_SHORT).show();
	}
}
