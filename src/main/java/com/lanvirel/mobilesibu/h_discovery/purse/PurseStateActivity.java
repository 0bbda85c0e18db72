/*
 * Shows the wallet state screen that ends the card-adding chain, and its one handler only shows a
 * toast.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;

public class PurseStateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pursestate);

	}

	public void askip_pursestate(View view) {
		// This handler only shows a message.
		Toast.makeText(this, "跳入钱包", Toast.LENGTH_SHORT).show();
	}
}
