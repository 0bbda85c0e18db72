/*
 * Shows the beauty-water screen and gives its single ImageView the beauty_water drawable as
 * background once the layout is set.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;

public class BeautyWater_Activity extends Activity {

	private ImageView im1111;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautywater);
		im1111 = (ImageView) findViewById(R.id.im1111);
		// activity_beautywater must contain im1111, or the lookup above returns null and this call
		// throws.
		im1111.setBackgroundResource(R.drawable.beauty_water);
	}

}
