/*
 * Fills an SMS verification form locally: getNoteValidate makes seven random digits, shows them
 * masked in the phone field and fills the code box, and noteBtnNext opens OpenSuccessActivity.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

public class NoteValidateActivity extends Activity {
	
	private TextView tv_phone_num;
	private EditText et_validate_num;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes_validate);
		context = this;
		findView();
	}

	private void findView() {
		tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
		et_validate_num = (EditText) findViewById(R.id.et_validate_num);
	}
	
	/**
	 * 随机生成七位数字，带掩码显示在tv_phone_num中，
	 * 并把前六位填入验证码输入框
	 * @param v
	 */
	public void getNoteValidate(View v) {
		// Math.random() lies in [0, 1), so each product lies in [0, 10), and the int casts below
		// truncate it to one digit from 0 to 9.
		double d1 = Math.random() * 10;
		double d2 = Math.random() * 10;
		double d3 = Math.random() * 10;
		double d4 = Math.random() * 10;
		double d5 = Math.random() * 10;
		double d6 = Math.random() * 10;
		double d7 = Math.random() * 10;
		
		int x1 = (int) d1;
		int x2 = (int) d2;
		int x3 = (int) d3;
		int x4 = (int) d4;
		int x5 = (int) d5;
		int x6 = (int) d6;
		int x7 = (int) d7;
		String str1 = Integer.toString(x1);
		String str2 = Integer.toString(x2);
		String str3 = Integer.toString(x3);
		String str4 = Integer.toString(x4);
		String str5 = Integer.toString(x5);
		String str6 = Integer.toString(x6);
		String str7 = Integer.toString(x7);
		
		// For digits 1,2,3,4,5,6,7 the phone field shows 123****4567 and the code box gets 123456.
		tv_phone_num.setText(str1 + str2 + str3 + "****" + str4 + str5 + str6 + str7);
		et_validate_num.setText(str1 + str2 + str3 + str4 + str5 + str6);
	}
	
	/**
	 * Moves on without reading either field, so the code is never compared.
	 */
	public void noteBtnNext(View v) {
		Intent intent = new Intent(context, OpenSuccessActivity.class);
		startActivity(intent);
	}

}
