/*
 * Fills four counters with order totals, fetched one after another on a background thread. For
 * index i it requests page 1 of order type i+1, parses the JSON into AllOrderDomain and writes
 * totalCount into countIds[i]. The id order must therefore match the type numbering.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.OrderNetWorkToll;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.AllOrderDomain;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.GsonUtils;

/**
 * 统计数据：全部/待付款/待发货/待收货 各类订单的数量（取订单列表第1页的totalCount）
 */
public class StatisticsData extends Activity {
	private final int[] countIds = { R.id.statistics_all, R.id.statistics_stay_pay,
			R.id.statistics_stay_shipping, R.id.statistics_stay_receive };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_data);
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < countIds.length; i++) {
					String url = OrderGoodsConstant.getOrderGoodsConstantInstance(StatisticsData.this)
							.getAllOrderUrl(i + 1, 1).toString();
					String json = OrderNetWorkToll.getOrderNetWorkTollsInstance(StatisticsData.this).getJson(url);
					AllOrderDomain domain = GsonUtils.json2Bean(json, AllOrderDomain.class);
					// A failed parse or a missing total shows "--".
					showCount(countIds[i], domain == null || domain.totalCount == null ? "--" : domain.totalCount);
				}
			}
		}).start();
	}

	private void showCount(final int id, final String count) {
		// The network loop runs off the main thread, but views may only be changed on the UI
		// thread, so the update is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((TextView) findViewById(id)).setText(count);
			}
		});
	}
}
