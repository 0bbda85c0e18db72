/*
 * Displays the static activity_dailaimeimask layout; the screen has no fields, listeners or logic
 * beyond onCreate.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;

import com.lanvirel.sibuhome_v3.R;

public class DailaimeiMask_activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailaimeimask);
	}
}
