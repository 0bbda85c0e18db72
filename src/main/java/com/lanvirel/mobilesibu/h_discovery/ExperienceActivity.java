package com.lanvirel.mobilesibu.h_discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.mobilesibu.f_seller.activity.SellerActivity;
import com.lanvirel.sibuhome_v3.R;

/**
 * 开店体验页：addTag为"maijia"（卖家）时，"我要开店"进入商家登录/注册
 */
public class ExperienceActivity extends Activity {
	private String addTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience);
		addTag = getIntent().getStringExtra("addTag");
	}

	public void openShop(View view) {
		if ("maijia".equals(addTag)) {
			startActivity(new Intent(this, SellerActivity.class));
		}
		finish();
	}
}
