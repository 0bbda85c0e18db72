/*
 * Shows a list of ordered goods on a screen built entirely in code. onCreate reads an ArrayList of
 * AllOrderDomain.Order from the Intent under INTENT_ODERLISTNAME. initView then builds a vertical
 * LinearLayout with a title TextView above a ListView, whose anonymous BaseAdapter reads that same
 * list. Each row inflates item_orderlist and caches its views in a HoldView tag, so recycled rows
 * skip findViewById.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.all_order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

public class OrderListActivity extends Activity {

	private Context context;
	private ArrayList<AllOrderDomain.Order> orderList;
	/**
	 * The caller must put the order list into the Intent under this key.
	 */
	public static final String INTENT_ODERLISTNAME = "orderListData";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = OrderListActivity.this;
		// This is an unchecked cast. orderList must be set before initView runs, because
		// setAdapter asks getCount for the size straight away; a missing extra leaves it null, and
		// that first call throws.
		orderList = (ArrayList<AllOrderDomain.Order>) getIntent().getSerializableExtra(
				INTENT_ODERLISTNAME);
		setContentView(initView());
		Log.e("TAG", "orderList" + orderList);
	}

	@SuppressLint("ResourceAsColor")
	private LinearLayout initView() {

		ListView listView = new ListView(OrderListActivity.this);
		// The footer is added before setAdapter; older Android versions reject addFooterView once
		// an adapter is set.
		listView.addFooterView(footView());
		listView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return orderList.size();
			}

			@Override
			public Object getItem(int position) {
				return orderList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HoldView holdView;
				// A null convertView means a fresh row, so it is inflated and tagged once.
				// Otherwise the cached holder is reused and only the data is rebound below.
				if (convertView == null) {
					holdView = new HoldView();
					convertView = View.inflate(context,
							R.layout.item_orderlist, null);
					holdView.goodsImage = (ImageView) convertView
							.findViewById(R.id.item_orderListImag);
					holdView.count = (TextView) convertView
							.findViewById(R.id.item_orderListTextCount);
					holdView.goodsNaem = (TextView) convertView
							.findViewById(R.id.item_orderListName);
					holdView.goodsPrice = (TextView) convertView
							.findViewById(R.id.item_orderListTextView);
					convertView.setTag(holdView);
				} else {
					holdView = (HoldView) convertView.getTag();
				}
				AllOrderDomain.Order order = orderList.get(position);
				ToolClass.loadingImage(OrderListActivity.this,
						holdView.goodsImage, order.goods_img, 0);
				holdView.goodsNaem.setText(order.goods_name);
				// Values are shown as they are stored, with only a prefix added. For example, a
				// price of "39.9" shows as ￥39.9 and a num of "2" shows as 数量：2.
				holdView.goodsPrice.setText("￥" + order.price);
				holdView.count.setText("数量：" + order.num);
				return convertView;
			}
		});

		// The LinearLayout turns these into its own params when the views are added, and keeps
		// only their width and height.
		AbsListView.LayoutParams listViewParams = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);// 最大容器
		AbsListView.LayoutParams textViewParams = new AbsListView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(listViewParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(context);
		textView.setBackgroundResource(R.drawable.sy_logo_bj);
		textView.setGravity(Gravity.CENTER);
		textView.setText("商品清单");
		textView.setTextColor(getResources().getColor(R.color.white));
		// Without a unit argument, setTextSize takes the value in sp.
		textView.setTextSize(20);
		textView.setLayoutParams(textViewParams);
		linearLayout.addView(textView);
		linearLayout.addView(listView);
		return linearLayout;
	}

	/**
	 * Returns an empty TextView 1 pixel high, used as the list footer. It uses the context field,
	 * which onCreate sets before initView calls this.
	 */
	private View footView() {
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.height = 1;
		TextView text = new TextView(context);
		text.setLayoutParams(params);
		return text;
	}

	/**
	 * Row view cache stored as each row's tag; its fields are filled once when a row is first
	 * inflated.
	 */
	public class HoldView {
		public TextView count;
		public TextView goodsNaem;
		public TextView goodsPrice;
		public ImageView goodsImage;
	}
}
