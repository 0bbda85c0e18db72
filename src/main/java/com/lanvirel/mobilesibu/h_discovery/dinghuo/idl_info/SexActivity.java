/*
 * Makes two check boxes act as a single choice. The first box is checked when the screen opens,
 * and each handler unchecks the other box.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.idl_info;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.lanvirel.sibuhome_v3.R;

public class SexActivity extends Activity {

	private CheckBox sex_nan;
	private CheckBox sex_nv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex);
		findView();
		initData();

	}

	/**
	 * Runs after findView, because it uses the sex_nan field that findView assigns.
	 */
	private void initData() {
		sex_nan.setChecked(true);
	}
	
	

	private void findView() {
		sex_nan = (CheckBox) findViewById(R.id.sex_nan);
		sex_nv = (CheckBox) findViewById(R.id.sex_nv);
	}

	/**
	 * This unchecks only the other box. It does not change the state of its own box.
	 */
	public void sex_nan(View v) {
		sex_nv.setChecked(false);
	}

	public void sex_nv(View v) {
		sex_nan.setChecked(false);
	}

}
