/*
 * Reads a recharge amount, checks it, rounds it to two decimal places and stores it in the static
 * money field, then opens WalletRechargeWaysActivity, which reads that field. An input that is
 * empty, not a number, zero or below after rounding, or above 100000000 only shows a toast.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

import java.math.BigDecimal;

/**
 * 充值页面
 */

public class WalletRechargeMoneyActivity extends Activity implements View.OnClickListener {

    private EditText activity_wallet_recharge_money;
    private Button activity_wallet_recharge_commit;
    /**
     * Static, so it outlives this activity and is the only way the amount reaches
     * WalletRechargeWaysActivity.
     */
    public static BigDecimal money;

    /**
     * Guards a single tap; every branch sets it back to false before leaving, so it only blocks
     * taps within one run of the handler.
     */
    private boolean isClick = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_wallet_recharge_money);
	findView();
    }

    public void findView() {
	activity_wallet_recharge_money = (EditText) findViewById(R.id.activity_wallet_recharge_money);
	activity_wallet_recharge_commit = (Button) findViewById(R.id.activity_wallet_recharge_commit);
	activity_wallet_recharge_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.activity_wallet_recharge_commit:
		if(!isClick){
			isClick = true;
		    String amount = activity_wallet_recharge_money.getText().toString().trim();
		    if(amount.length() != 0){
			//判断金额是否大于一亿
			BigDecimal parsed;
			try {
			    parsed = new BigDecimal(amount);
			} catch (NumberFormatException e) {
			    isClick = false;
			    T.showShort(this,"请正确输入金额!");
			    // Leaves the switch at once, so an input such as "12a" never reaches money.
			    break;
			}
			// Half-even rounding gives 12.345 as 12.34 and 12.355 as 12.36, and 0.004 becomes
			// 0.00, which then fails the test below.
			money = parsed.setScale(2,BigDecimal.ROUND_HALF_EVEN);
			if(money.doubleValue()>0){
			    // The limit is exclusive, so exactly 100000000.00 is accepted.
			    if(money.doubleValue()> 100000000){
				isClick = false;
				T.showShort(this,"金额过大，请重新输入!");
			    }else{
				WalletRechargeWaysActivity.jumpWalletRechargeWaysActivity(this);
				isClick = false;
			    }
			}else{
				isClick = false;
			    T.showShort(this,"请正确输入金额!");
			}
		    }else{
			isClick = false;
			T.showShort(this,"请输入金额!");
		    }
		}
		break;
	}
    }

    public static void jumpWalletRechargeMoneyActivity(Context context){
	Intent intent = new Intent(context,WalletRechargeMoneyActivity.class);
	context.startActivity(intent);
    }
}
