/*
 * Brand page with a single banner. onCreate attaches an anonymous click listener that starts
 * DailaimeiMask_activity, and this page stays on the back stack.
 */
package com.lanvirel.sibuhome_v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.dao.DailaimeiMask_activity;

public class Page2Brand extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page2_brand);
		
		// No background is set here, so the banner shows whatever the layout gives it.
		ImageView dailaimeiFace=(ImageView)findViewById(R.id.dailaimei_baner1);
		dailaimeiFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inten=new Intent(Page2Brand.this,DailaimeiMask_activity.class);
				startActivity(inten);
			}
		});

	}

}
