package com.lanvirel.sibuhome_v3;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Shows the activity_compny_notic2 layout and returns true so the compny_notic2 menu is displayed.
 */
public class CompnyNotic2Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compny_notic2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.compny_notic2, menu);
		return true;
	}

}
