/*
 * Screen that lists the goods of an order. onCreate binds the back button and the list view, then
 * getData reads a serialized OrderFormPaymentDomain from the launching Intent under the key
 * "data_rus". getData then hands that object to an OrderGoodDetailAdapter.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.all_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.personal.adapter.OrderGoodDetailAdapter;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;

public class OrderGoodDetailActivity extends Activity {

	private TextView activity_ordergooddetail_back; // 返回按钮
	private ListView activity_ordergooddetail_lv;  // 显示订单下单的数据
	private OrderGoodDetailAdapter adapter;  // 适配器
	private OrderFormPaymentDomain orderFormPaymentDomain; // 上一界面传递来的数据实体

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordergooddetail);
		activity_ordergooddetail_back = (TextView) findViewById(R.id.activity_ordergooddetail_back);
		activity_ordergooddetail_lv = (ListView) findViewById(R.id.activity_ordergooddetail_lv);
		// Must run after the ListView is found, because getData sets the adapter on it.
		getData();
		activity_ordergooddetail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 接受订单下单头部数据
	 */
	public void getData() {
		Intent intent = getIntent();
		orderFormPaymentDomain = (OrderFormPaymentDomain) intent.getSerializableExtra("data_rus");
		// An empty list leaves the ListView with no adapter, so the screen shows nothing; a
		// missing extra or a null list fails right here with a NullPointerException.
		if (orderFormPaymentDomain.list.size() != 0) {
			adapter = new OrderGoodDetailAdapter(OrderGoodDetailActivity.this, orderFormPaymentDomain);
			activity_ordergooddetail_lv.setAdapter(adapter);
		}
		L.e(orderFormPaymentDomain.toString());
	}
}
