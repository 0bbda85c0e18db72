/*
 * Offers two ways to pay the recharge amount that WalletRechargeMoneyActivity left in its static
 * money field, and hands that amount with the value 2 to either WeiChatPayUtil or Alipay. If that
 * field is null when the screen is created, the screen closes at once. A static isClick flag stops
 * a second payment from starting. It is cleared in onCreate, in onRestart when the user comes
 * back, and in the branches that start no payment.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvirel.mobilesibu.z_tools.Alipay;
import com.lanvirel.mobilesibu.z_tools.Constants;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.WeiChatPayUtil;
import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 充值方式页面
 */

public class WalletRechargeWaysActivity extends Activity implements View.OnClickListener {

    private LinearLayout payment_weixi, payment_zhifubao;

    /**
     * Public and static, so its value lasts across instances and the lifecycle methods below must
     * clear it.
     */
    public static boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_wallet_recharge_ways);
	// Cleared first so a value left by an earlier instance cannot block taps on this one.
	isClick = false;
	// Restored after the process was killed, the amount is gone: back to the screen that asks for it.
	if (WalletRechargeMoneyActivity.money == null) {
	    finish();
	    return;
	}
	findView();

    }


    public void findView() {
	payment_weixi = (LinearLayout) findViewById(R.id.payment_weixi);
	payment_zhifubao = (LinearLayout) findViewById(R.id.payment_zhifubao);
	payment_weixi.setOnClickListener(this);
	payment_zhifubao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	L.e("isClick"+isClick);
	// While true every tap is ignored.
	if (!isClick) {
	    isClick = true;
	    L.e("money"+ WalletRechargeMoneyActivity.money.toString());
	    switch (v.getId()) {
		case R.id.payment_weixi:
		    IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		    if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "本机没有安装微信", Toast.LENGTH_SHORT).show();
			isClick = false;
		    } else {
			// Set before toPay so the value is already in place for WXPayEntryActivity when the
			// payment result is delivered there.
			WXPayEntryActivity.type = 2;
			WeiChatPayUtil.getInstance().toPay(this,2, WalletRechargeMoneyActivity.money);
		    }
		    break;
		case R.id.payment_zhifubao:
		    // Leaves isClick true; it is cleared only when the activity is restarted.
		    Alipay.getIntance().jiesuan(this, 2, WalletRechargeMoneyActivity.money);
		    break;
		default:
		    // A tap on any other view starts nothing, so the flag is released right away.
		    isClick = false;
		    break;
	    }
	}
    }

    @Override
    protected void onRestart() {
	super.onRestart();
	// Runs when the user comes back from the payment app, so the options work again.
	isClick = false;
    }

    public static void jumpWalletRechargeWaysActivity(Context context){
	Intent intent = new Intent(context,WalletRechargeWaysActivity.class);
	context.startActivity(intent);
    }
}
