/*
 * Shows the activity_gpage5 layout and attaches a PicMaxtriListener, constructed with the gsgg_5
 * image, as that image's touch handler.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.utils.PicMaxtriListener;

public class GPage5Activity extends Activity {
	private ImageView gsgg_5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpage5);
		gsgg_5 = (ImageView) findViewById(R.id.gsgg_5);
		// The same ImageView is both the listener's constructor argument and the view it is
		// registered on.
		gsgg_5.setOnTouchListener(new PicMaxtriListener(gsgg_5));
	}
}
