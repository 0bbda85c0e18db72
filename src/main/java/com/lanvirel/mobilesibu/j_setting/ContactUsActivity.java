/*
 * Static contact screen: it only inflates activity_contact_us, with no code behind the layout.
 */
package com.lanvirel.mobilesibu.j_setting;

import android.app.Activity;
import android.os.Bundle;

import com.lanvirel.sibuhome_v3.R;

/**
 * 联系我们
 */
public class ContactUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
	}
}
