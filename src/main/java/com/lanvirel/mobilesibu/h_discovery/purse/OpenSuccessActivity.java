/*
 * Acts as the wallet home after opening. Two handlers open the fund detail and bank card list
 * screens, payPassword shows a toast and then opens PayPasswordSetActivity, and topUp only shows a
 * toast.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

public class OpenSuccessActivity extends Activity {
	
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_success_layout);
		context = this;
	}

	public void topUp(View v) {
		T.showShort(context, "小妹妹，你有多少钱来充值,最少充值100万噢!");
	}
	public void fundsParticulars(View v) {
		startActivity(new Intent(OpenSuccessActivity.this, FundDetailActivity.class));
	}
	public void myBankCard(View v) {
		startActivity(new Intent(OpenSuccessActivity.this, BankCardActivity.class));
	}
	public void payPassword(View v) {
		T.showShort(context, "支付密码是123456!");
		startActivity(new Intent(OpenSuccessActivity.this, PayPasswordSetActivity.class));
	}
}
