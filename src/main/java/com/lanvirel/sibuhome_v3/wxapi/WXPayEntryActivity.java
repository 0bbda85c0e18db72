/*
 * Receives payment results passed back through the WeChat SDK and routes the user onward. Callers
 * set the static type before paying. onResp uses type to choose between the wallet result screen
 * and the order flow, clears the isClick flags on both payment screens, sets INT_TAG for the main
 * screen and finishes after each response.
 */
package com.lanvirel.sibuhome_v3.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.PaymentActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletRechargeWaysActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletResultActivity;
import com.lanvirel.mobilesibu.z_tools.Constants;
import com.lanvirel.mobilesibu.z_tools.T;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调（微信SDK要求位于 包名.wxapi.WXPayEntryActivity）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	/** MainDingHuoActivity下次显示时要打开的页签：1 个人中心，2 订货列表，0 不切换 */
	public static int INT_TAG = 0;
	/** 当前微信支付的用途：1 订单支付，2 钱包充值 */
	public static int type = 0;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest result when the activity is reused;
		// handleIntent then dispatches it to onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Both flags are cleared whatever the outcome of the payment.
			PaymentActivity.isClick = false;
			WalletRechargeWaysActivity.isClick = false;
			boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
			// Type 2 gets a result page for both success and failure. Every other type follows the
			// order path: only success opens MainDingHuoActivity with INT_TAG 1, and a user cancel
			// gets its own message.
			if (type == 2) {
				WalletResultActivity.jumpWalletResultActivity(this,
						ok ? WalletResultActivity.RECHARGE_OK : WalletResultActivity.RECHARGE_FAIL);
			} else if (ok) {
				T.showShort(this, "支付成功");
				INT_TAG = 1;
				startActivity(new Intent(this, MainDingHuoActivity.class));
			} else {
				T.showShort(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败");
			}
		}
		// Runs for every response, payment or not, so this entry screen does not stay open.
		finish();
	}
}
