/*
 * Only inflates the activity_updatelanpwd layout. It adds no handlers or state of its own.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.idl_info;

import android.app.Activity;
import android.os.Bundle;

import com.lanvirel.sibuhome_v3.R;

public class UpdateLanPwdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatelanpwd);
	}
}
