/*
 * Shows the order-detail layout and offers three click handlers, each taking a View as layout
 * click handlers require. Two of them open the logistics and goods-list screens, and the cancel
 * handler only shows a short toast.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.allorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

public class OrderDetailActivity extends Activity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_good);
		context = this;
	}

	/** 查看物流信息 **/
	public void physicalDistributionInfo(View v) {
		Intent intent = new Intent(context,PhysicalDistributionInfoActivity.class);
		startActivity(intent);
	}

	/** 商品清单 **/
	public void goodList(View v) {
		Intent intent = new Intent(context, OrderListActivity.class);
		startActivity(intent);
	}
	
	/**取消订单*/
	public void cancelOrder(View v){
		T.showShort(context, "取消订单了");
	}

}
