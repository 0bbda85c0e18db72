/*
 * Shows the user's wallet balance and sends taps to the details, recharge, password-manager and
 * service-text screens. The balance is kept in a static field that jumpWalletMainActivity fills
 * before it starts the activity, so onCreate can show it at once. Each time the activity comes
 * back from the stopped state, it asks WalletHttpRequest for the balance again. The answer is
 * handled in onEventMainThread as a PurseMoneyEvent from EventBus. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.mobilesibu.h_discovery.wallet.utils.ShowErrorDialog;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.PurseMoneyEvent;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;

import de.greenrobot.event.EventBus;

/**
 * 钱包主界面
 * 
 */
public class WalletMainActivity extends Activity implements View.OnClickListener {
	private LinearLayout activity_wallet_main_wallet_details;
	private LinearLayout activity_wallet_main_wallet_recharge;
	private LinearLayout activity_wallet_main_pwd_manager;
	/**
	 * Static because jumpWalletMainActivity has no instance and must hand the value to the
	 * activity it starts. For example, jumpWalletMainActivity(ctx, "12.50") stores "12.50", and
	 * findView then writes it into the balance text.
	 */
	private static String money = "";// 用户余额额
	private TextView activity_wallet_main_mine_money, activity_wallet_main_service_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_main);
		// onEventMainThread only receives PurseMoneyEvent while the activity is registered, so
		// registration must happen before any balance check.
		EventBus.getDefault().register(this);
		findView();
	}

	public void findView() {
		activity_wallet_main_mine_money = (TextView) findViewById(R.id.activity_wallet_main_mine_money);
		activity_wallet_main_service_text = (TextView) findViewById(R.id.activity_wallet_main_service_text);
		activity_wallet_main_wallet_details = (LinearLayout) findViewById(R.id.activity_wallet_main_wallet_details);
		activity_wallet_main_wallet_recharge = (LinearLayout) findViewById(R.id.activity_wallet_main_wallet_recharge);
		activity_wallet_main_pwd_manager = (LinearLayout) findViewById(R.id.activity_wallet_main_pwd_manager);
		activity_wallet_main_service_text.setOnClickListener(this);
		activity_wallet_main_wallet_details.setOnClickListener(this);
		activity_wallet_main_wallet_recharge.setOnClickListener(this);
		activity_wallet_main_pwd_manager.setOnClickListener(this);
		activity_wallet_main_mine_money.setOnClickListener(this);
		// Shows whatever was stored last, either by the most recent jump or by the last event with
		// code "0".
		activity_wallet_main_mine_money.setText(money);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The balance text and the details row both open the same details screen.
		case R.id.activity_wallet_main_mine_money:
			WalletDetailsActivity.jumpWalletDetailsActivity(this);
			break;
		case R.id.activity_wallet_main_wallet_details:
			WalletDetailsActivity.jumpWalletDetailsActivity(this);
			break;
		case R.id.activity_wallet_main_wallet_recharge:
			WalletRechargeMoneyActivity.jumpWalletRechargeMoneyActivity(this);
			break;
		case R.id.activity_wallet_main_pwd_manager:
			WalletPwdManagerActivity.jumpPursePwdManagerActivity(this);
			break;
		case R.id.activity_wallet_main_service_text:
			WalletServiceTextActivity.jumpWalletServiceTextActivity(this);
			break;
		default:
			break;
		}

	}

	public static void jumpWalletMainActivity(Context context, String summoney) {
		L.e("summoney" + summoney);
		// Must be set before startActivity, because the new activity reads it in findView during
		// onCreate.
		money = summoney;
		Intent intent = new Intent(context, WalletMainActivity.class);
		context.startActivity(intent);
	}

	public void checkPurse() {
		WalletHttpRequest walletHttpRequest = WalletHttpRequest.getInstance(this);
		// Nothing is returned here; the shown balance changes only through onEventMainThread.
		walletHttpRequest.getCheckPurseMoney(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart does not run on first creation, so the first display relies on the value
		// passed to jumpWalletMainActivity.
		checkPurse();
	}

	/**
	 * EventBus calls this on the main thread, so views can be updated directly. Code "0" replaces
	 * both the static value and the text, code "1" shows a re-login dialog, and any other code
	 * leaves the old balance in place.
	 */
	public void onEventMainThread(PurseMoneyEvent event) {
		L.e("检查用户钱包 余额WalletMainActivity" + "code>>" + event.code + "msg>>" + event.msg + "money>>" + event.money);
		if (event != null) {
			if ("0".equals(event.code)) {
				money = event.money;
				activity_wallet_main_mine_money.setText(money);
			} else if ("1".equals(event.code)) {
				new ShowErrorDialog(WalletMainActivity.this).showDialog("请重新登录！");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops events from reaching the views of a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
