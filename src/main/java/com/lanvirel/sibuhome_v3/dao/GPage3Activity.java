/*
 * Shows the activity_gpage3 layout and wires its jtgg_taobaoshouquan image to a PicMaxtriListener,
 * which receives both the touches and the view itself.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.utils.PicMaxtriListener;

public class GPage3Activity extends Activity {

	private ImageView jtgg_taobaoshouquan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpage3);
		jtgg_taobaoshouquan = (ImageView) findViewById(R.id.jtgg_taobaoshouquan);
		// Registering the listener after the lookup means the layout must contain
		// jtgg_taobaoshouquan, or this line throws on a null view.
		jtgg_taobaoshouquan.setOnTouchListener(new PicMaxtriListener(jtgg_taobaoshouquan));
	}
}
