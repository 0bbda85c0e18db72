/*
 * Shows one fixed layout, with no state, input handling or data loading of its own.
 */
package com.lanvirel.mobilesibu.i_my;

import android.app.Activity;
import android.os.Bundle;

import com.lanvirel.sibuhome_v3.R;

public class IntroActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_sibu);
	}
}
