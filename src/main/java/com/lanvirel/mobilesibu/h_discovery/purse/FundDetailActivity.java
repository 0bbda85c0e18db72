/*
 * Shows the fund detail layout only, with no data or handlers of its own.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

import android.app.Activity;
import android.os.Bundle;

import com.lanvirel.sibuhome_v3.R;

public class FundDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funddetail);
	}

}
