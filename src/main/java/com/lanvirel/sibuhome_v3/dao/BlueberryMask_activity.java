/*
 * Activity that only inflates a fixed layout when created.
 */
package com.lanvirel.sibuhome_v3.dao;

import android.app.Activity;
import android.os.Bundle;

import com.lanvirel.sibuhome_v3.R;

/**
 * 蓝莓面膜产品页：固定图片
 */
public class BlueberryMask_activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blueberrymask);
	}
}
