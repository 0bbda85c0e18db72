/*
 * Serves as a pass-through entry to the wallet. onCreate sets no layout, opens the private
 * "sibuPurse" preferences into sp, starts OpenSuccessActivity and then finishes, so pressing back
 * from the wallet screen does not return here.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.purse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.mobilesibu.z_tools.KeyboardUtil;

public class SibuPurseActivity extends Activity{
	private Context context;
	private KeyboardUtil keyboardUtil;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		sp = getSharedPreferences("sibuPurse", Context.MODE_PRIVATE);
		
		Intent intent = new Intent(context, OpenSuccessActivity.class);
		startActivity(intent);
		finish();
	}
	public void nextStep(View v){
		// Sends no extras, so InputPasswordActivity applies none of its payTag branches.
		Intent intent = new Intent(context,InputPasswordActivity.class);
		startActivity(intent);
	}

}
