/*
 * Shows the add-delivery-address layout. skipAddTakeDelivery opens ManageTakeDeliveryActivity with
 * a plain explicit intent that carries no extras.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.idl_info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.sibuhome_v3.R;

public class AddTakeDeliveryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtakedelivery);
	}
	
	public void skipAddTakeDelivery(View v) {
		startActivity(new Intent(AddTakeDeliveryActivity.this,ManageTakeDeliveryActivity.class));
	}

}
