/*
 * Only inflates the fund-detail layout; OpenSuccessActivity.fundsParticulars opens it.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.purse;

import android.app.Activity;
import android.os.Bundle;

import com.lanvirel.sibuhome_v3.R;

/**
 * 资金详情
 * 		
 */
public class FundDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funddetail);
	}
}
