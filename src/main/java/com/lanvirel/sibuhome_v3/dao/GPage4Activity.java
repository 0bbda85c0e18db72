/*
 * Shows the activity_gpage4 layout and lets its gsgg_4 image handle touches through a
 * PicMaxtriListener built on that view.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.utils.PicMaxtriListener;

public class GPage4Activity extends Activity {
	private ImageView gsgg_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpage4);
		gsgg_4 = (ImageView) findViewById(R.id.gsgg_4);
		// A new listener is created per onCreate, so a recreated Activity binds a fresh instance
		// to the new view.
		gsgg_4.setOnTouchListener(new PicMaxtriListener(gsgg_4));
	}
}
