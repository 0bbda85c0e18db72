/*
 * Shows the details of one wallet transaction record that the launching Intent passes in. onCreate
 * takes a Data object from the "bundle" extra under the key "key". initView then binds every view,
 * and initValue fills them, so initView must run first. A field is written only when its string in
 * the record is non-empty. The numeric payment-path and status codes map to fixed labels, and an
 * unknown code leaves the layout's own text in place.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.Data;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;

/**
 * 钱包我的钱包--交易详情详细界面
 */
public class WalletOrderDetails extends Activity {
	private TextView tv_walletorder_createtime, tv_walletorder_status,
			tv_walletorder_money, tv_walletorder_goodname,
			tv_walletorder_in_path, tv_walletorder_transaction,
			tv_walletorder_successtime, tv_walletorder_opposite_id,
			tv_walletorder_ordernumber;// 购买商品的交易状态
	/**
	 * These two rows are hidden completely when their value is missing.
	 */
	private LinearLayout layout_walletorder_successtime,layout_walletorder_opposite_id ;
	private Data record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__walletorderdetails);
		// The launcher must put a Bundle extra named "bundle" whose "key" entry holds a Data
		// instance, or this cast throws.
		record = (Data) getIntent().getBundleExtra("bundle").get("key");
		L.e("传过来的bundle" + record.toString());
		initView();
		initValue();
	}

	public void initView() {
		tv_walletorder_createtime = (TextView) findViewById(R.id.tv_walletorder_createtime);
		tv_walletorder_status = (TextView) findViewById(R.id.tv_walletorder_status);
		tv_walletorder_money = (TextView) findViewById(R.id.tv_walletorder_money);
		tv_walletorder_goodname = (TextView) findViewById(R.id.tv_walletorder_goodname);
		tv_walletorder_in_path = (TextView) findViewById(R.id.tv_walletorder_in_path);
		tv_walletorder_transaction = (TextView) findViewById(R.id.tv_walletorder_transaction);
		layout_walletorder_successtime = (LinearLayout) findViewById(R.id.layout_walletorder_successtime);
		tv_walletorder_successtime = (TextView) findViewById(R.id.tv_walletorder_successtime);
		layout_walletorder_opposite_id = (LinearLayout) findViewById(R.id.layout_walletorder_opposite_id);
		tv_walletorder_opposite_id = (TextView) findViewById(R.id.tv_walletorder_opposite_id);
		tv_walletorder_ordernumber = (TextView) findViewById(R.id.tv_walletorder_ordernumber);

	}

	public void initValue() {
		// With a null record, no view is written and the screen keeps its layout defaults.
		if (record != null) {
			if (!TextUtils.isEmpty(record.order_goods_name)) {
				tv_walletorder_goodname.setText(record.order_goods_name);
			}
			// isDigitsOnly keeps parseInt from seeing letters or signs. For example, "6" and "10"
			// map to their labels, while "7" or "-1" leave the text unchanged.
			if (!TextUtils.isEmpty(record.in_path) && TextUtils.isDigitsOnly(record.in_path)) {
				switch (Integer.parseInt(record.in_path)) {

				case 1:
					tv_walletorder_in_path.setText("思埠钱包支付");
					break;

				case 2:
					tv_walletorder_in_path.setText("支付宝支付");
					break;

				case 3:
					tv_walletorder_in_path.setText("网银支付");
					break;

				case 4:
					tv_walletorder_in_path.setText("快捷支付");
					break;

				case 5:
					tv_walletorder_in_path.setText("企业网银支付");
					break;

				case 6:
					tv_walletorder_in_path.setText("微信支付");
					break;

				case 10:
					tv_walletorder_in_path.setText("退款进账");
					break;

				default:
					break;
				}
			}
			// Always the same transfer-speed label, whatever the record holds.
			tv_walletorder_transaction.setText("即时到账");
			if (!TextUtils.isEmpty(record.createtime)) {
				tv_walletorder_createtime.setText(record.createtime);
			}
			// successtime and trade_no switch their whole row between VISIBLE and GONE, so the
			// layout closes up instead of showing an empty line.
			if (!TextUtils.isEmpty(record.successtime)) {
				layout_walletorder_successtime.setVisibility(View.VISIBLE);
				tv_walletorder_successtime.setText(record.successtime);
			} else {
				layout_walletorder_successtime.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(record.trade_no)) {
				layout_walletorder_opposite_id.setVisibility(View.VISIBLE);
				tv_walletorder_opposite_id.setText(record.trade_no);
			}else {
				layout_walletorder_opposite_id.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(record.order_number)) {
				tv_walletorder_ordernumber.setText(record.order_number);
			}
			if (!TextUtils.isEmpty(record.money)) {
				// Only type "1" gets a plus sign; any other type, including null, gets a minus.
				// For example, money "20.00" with type "2" shows "- 20.00".
				if ("1".equals(record.type)) {
					tv_walletorder_money.setText("+ " + record.money);
				} else {
					tv_walletorder_money.setText("- " + record.money);
				}
			}
			// The same digit guard as for in_path applies. Statuses 1 to 6 map to labels, and any
			// other value leaves the text as it was.
			if (!TextUtils.isEmpty(record.status) && TextUtils.isDigitsOnly(record.status)) {
				switch (Integer.parseInt(record.status)) {

				case 1:
					tv_walletorder_status.setText("交易完成");
					break;

				case 2:
					tv_walletorder_status.setText("未付款");
					break;

				case 3:
					tv_walletorder_status.setText("待发货");
					break;
				case 4:
					tv_walletorder_status.setText("未确认收货");
					break;
				case 5:
					tv_walletorder_status.setText("退款");
					break;
				case 6:
					tv_walletorder_status.setText("交易关闭");
					break;

				default:
					break;
				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
