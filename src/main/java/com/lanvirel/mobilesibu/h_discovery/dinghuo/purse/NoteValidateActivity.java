/*
 * Fills in a demo SMS check. getNoteValidate makes up a masked phone number and a code from random
 * digits, and noteBtnNext goes on to OpenSuccessActivity.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.purse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

public class NoteValidateActivity extends Activity {
	private Context context;
	private TextView tv_phone_num;
	private EditText et_validate_num;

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

	public void getNoteValidate(View v) {
		// Each (int)(Math.random() * 10) yields a digit from 0 to 9.
		int x1 = (int) (Math.random() * 10);
		int x2 = (int) (Math.random() * 10);
		int x3 = (int) (Math.random() * 10);
		int x4 = (int) (Math.random() * 10);
		int x5 = (int) (Math.random() * 10);
		int x6 = (int) (Math.random() * 10);
		int x7 = (int) (Math.random() * 10);

		String str1 = Integer.toString(x1);
		String str2 = Integer.toString(x2);
		String str3 = Integer.toString(x3);
		String str4 = Integer.toString(x4);
		String str5 = Integer.toString(x5);
		String str6 = Integer.toString(x6);
		String str7 = Integer.toString(x7);

		// The first three and last four digits frame a "****" mask, and the code field gets the
		// first six digits. For example, digits 1,3,8,0,2,4,6 give the number "138****0246" and
		// the code "138024".
		tv_phone_num.setText(str1 + str2 + str3 + "****" + str4 + str5 + str6 + str7);
		et_validate_num.setText(str1 + str2 + str3 + str4 + str5 + str6);

	}

	/**
	 * Opens OpenSuccessActivity whatever et_validate_num holds.
	 */
	public void noteBtnNext(View v) {
		Intent intent = new Intent(context, OpenSuccessActivity.class);
		startActivity(intent);
	}

}
