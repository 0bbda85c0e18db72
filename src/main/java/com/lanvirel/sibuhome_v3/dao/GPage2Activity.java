/*
 * Shows the activity_gpage2 layout and hands touch events on the gsgg_2 image to a
 * PicMaxtriListener constructed with that view.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.utils.PicMaxtriListener;

public class GPage2Activity extends Activity {
	private ImageView gsgg_2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpage2);
		gsgg_2 = (ImageView) findViewById(R.id.gsgg_2);
		// The lookup must run after setContentView, otherwise findViewById returns null and
		// attaching the listener throws.
		gsgg_2.setOnTouchListener(new PicMaxtriListener(gsgg_2));
	}
}
