/*
 * Shows the activity_gpage1 layout and routes touches on its jtgg_1 image to a PicMaxtriListener
 * built around that same view.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.utils.PicMaxtriListener;

public class GPage1Activity extends Activity {

	private ImageView jtgg_1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpage1);
		jtgg_1 = (ImageView) findViewById(R.id.jtgg_1);
		// The view is passed to the listener's constructor as well as registered on it, so each
		// screen gets its own listener instance.
		jtgg_1.setOnTouchListener(new PicMaxtriListener(jtgg_1));
	}

}
