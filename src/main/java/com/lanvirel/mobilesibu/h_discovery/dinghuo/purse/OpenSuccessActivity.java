/*
 * Shows the wallet-opened screen and serves as its hub. fundsParticulars, myBankCard and
 * payPassword open FundDetailActivity, BankCardActivity and PayPasswordSetActivity; topUp only
 * passes a fixed message to T.showShort. Both SibuPurseActivity and NoteValidateActivity lead
 * here.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.purse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

/**
 * 开通钱包成功界面
 * 
 */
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
		startActivity(new Intent(this, FundDetailActivity.class));
	}

	public void myBankCard(View v) {
		startActivity(new Intent(this, BankCardActivity.class));
	}

	public void payPassword(View v) {
		T.showShort(context, "支付密码是123456!");
		startActivity(new Intent(this, PayPasswordSetActivity.class));
	}
}
