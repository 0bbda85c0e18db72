/*
 * Shows the delivery-address layout. addAdress opens AddTakeDeliveryActivity with an explicit
 * intent that carries no extras.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.idl_info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.sibuhome_v3.R;

public class TakeDeliveryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takedelivery);
	}
	
	public void addAdress(View v) {
		startActivity(new Intent(TakeDeliveryActivity.this,AddTakeDeliveryActivity.class));
	}
}
