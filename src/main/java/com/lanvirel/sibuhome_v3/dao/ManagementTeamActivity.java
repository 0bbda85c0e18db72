/*
 * Shows the management team layout; the activity has no fields, state or other behavior.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;

import com.lanvirel.sibuhome_v3.R;

public class ManagementTeamActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_managementteam);
		
	}
}
