/*
 * Shows a screen titled "店铺统计" whose title bar is the drawmoney_title layout. Only the back icon
 * is wired, and it finishes the activity.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

public class AccountBalanceActivity extends BaseActivity {
	private RelativeLayout drawmoney_title;
	private TextView titleText;
	private ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountbalance);
		drawmoney_title = (RelativeLayout) findViewById(R.id.drawmoney_title);
		// The title TextView must be the first child of drawmoney_title, because it is found by
		// position rather than by id.
		titleText = (TextView) drawmoney_title.getChildAt(0);
		back = (ImageView) drawmoney_title.findViewById(R.id.back_icon);
		titleText.setText("店铺统计");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	};
}
