/*
 * Acts as an entry point that forwards straight to OpenSuccessActivity and finishes itself, so it
 * never sets a layout.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.mobilesibu.z_tools.KeyboardUtil;

public class SibuPurseActivity extends Activity {
	
	private KeyboardUtil keyboardUtil;
	private SharedPreferences sp;
	private Context context;
	private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		//存储内容在sibuPurse.xml文件中
		sp = getSharedPreferences("sibuPurse", Context.MODE_PRIVATE);
		
		Intent intent=new Intent(context,OpenSuccessActivity.class);
		startActivity(intent);
		// finish removes this activity from the back stack, so Back from OpenSuccessActivity does
		// not return here.
		this.finish();
	}

	/**
	 * Starts the pad with no extras, so InputPasswordActivity keeps its layout title, leaves the
	 * hint visible and hands KeyboardUtil a null payTag.
	 */
	public void nextStep(View v) {
		Intent intent = new Intent(context, InputPasswordActivity.class);
		
		startActivity(intent);
	}
}
