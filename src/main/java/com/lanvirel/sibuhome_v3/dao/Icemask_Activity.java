/*
 * Shows seven fixed images on one screen. onCreate inflates the layout, finds seven image views by
 * id, and gives each a drawable as its background. The lookups must come after setContentView,
 * because findViewById searches the inflated layout.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanvirel.sibuhome_v3.R;

public class Icemask_Activity extends Activity {
	private ImageView im11;
	private ImageView im22;
	private ImageView im33;
	private ImageView im44;
	private ImageView im55;
	private ImageView im66;
	private ImageView im77;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_icemask);
		im11 = (ImageView)findViewById(R.id.im11);
		im22 = (ImageView)findViewById(R.id.im22);
		im33 = (ImageView)findViewById(R.id.im33);
		im44 = (ImageView)findViewById(R.id.im44);
		im55 = (ImageView)findViewById(R.id.im55);
		im66 = (ImageView)findViewById(R.id.im66);
		im77 = (ImageView)findViewById(R.id.im77);
		
		// Images pair by suffix: im11 gets ice_mask_1 and so on up to im77 with ice_mask_7. They
		// are set as backgrounds, which are drawn to fill each view's bounds.
		im11.setBackgroundResource(R.drawable.ice_mask_1);
		im22.setBackgroundResource(R.drawable.ice_mask_2);
		im33.setBackgroundResource(R.drawable.ice_mask_3);
		im44.setBackgroundResource(R.drawable.ice_mask_4);
		im55.setBackgroundResource(R.drawable.ice_mask_5);
		im66.setBackgroundResource(R.drawable.ice_mask_6);
		im77.setBackgroundResource(R.drawable.ice_mask_7);
	}



}
