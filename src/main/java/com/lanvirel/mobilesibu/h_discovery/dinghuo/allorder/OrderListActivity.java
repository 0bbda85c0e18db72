/*
 * Builds the goods-list screen entirely in code: a vertical layout with a title TextView above a
 * ListView. The adapter always reports 10 rows. Each row is built fresh from an image and three
 * fixed texts, and convertView is ignored. A 1-pixel-high TextView is added as the list footer.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.allorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tools.DensityUtils;
import com.lanvirel.sibuhome_v3.R;

public class OrderListActivity extends Activity{
	
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is assigned before initView runs, because every view built there uses it.
		context = this;
		setContentView(initView());
	}
	
	/**
	 * The lint warning is suppressed for the row background, which is set from R.color.white
	 * through setBackgroundResource.
	 */
	@SuppressLint("ResourceAsColor")
	private LinearLayout initView(){
		ListView listView = new ListView(this);
		// The footer is added before setAdapter, since older Android versions reject addFooterView
		// after an adapter is set.
		listView.addFooterView(footView());
		listView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row view is built on every call, so scrolling creates views instead of
				// recycling them.
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.MATCH_PARENT);
				LinearLayout itemLayout = new LinearLayout(context);
				itemLayout.setLayoutParams(layoutParams);
				// The left padding is 20 dp and the other three sides are 15 dp, all converted to
				// pixels.
				itemLayout.setPadding(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 15), 
						DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15));
				itemLayout.setOrientation(LinearLayout.HORIZONTAL);
				
				ImageView image = new ImageView(context);
				image.setImageResource(R.drawable.more_product);

				// One params object is shared by the text column and its three TextViews, so all
				// of them wrap their content.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout layout = new LinearLayout(context);
				layout.setLayoutParams(params);
				layout.setOrientation(LinearLayout.VERTICAL);
				// The 15 dp left padding separates the text column from the image.
				layout.setPadding(DensityUtils.dp2px(context, 15), 0, 0, 0);
				
				TextView textV1 = new TextView(context);
				TextView textV2 = new TextView(context);
				TextView textV3 = new TextView(context);
				textV1.setLayoutParams(params);
				textV2.setLayoutParams(params);
				textV3.setLayoutParams(params);
				textV1.setText("黛莱美多重修复面膜");
				textV2.setText("￥888.00");
				textV3.setText("x28盒");

				layout.addView(textV1);
				layout.addView(textV2);
				layout.addView(textV3);
				
				itemLayout.addView(image);
				itemLayout.addView(layout);
				
				itemLayout.setBackgroundResource(R.color.white);
				return itemLayout;
			}
			@Override
			public long getItemId(int position) {
				// Rows carry no data: every id is 0 and every item is null, so the list holds only
				// the built views.
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				// The row count is fixed at 10 regardless of any data.
				return 10;
			}
		});
		AbsListView.LayoutParams contentParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		AbsListView.LayoutParams textParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT);
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		TextView titleText = new TextView(context);
		titleText.setBackgroundResource(R.drawable.sy_logo_bj);
		titleText.setGravity(Gravity.CENTER);
		titleText.setText("商品清单");
		titleText.setTextColor(getResources().getColor(R.color.white));
		// setTextSize with a bare number uses sp, so the title is 20 sp.
		titleText.setTextSize(20);
		
		titleText.setLayoutParams(textParams);
		
		contentLayout.addView(titleText);
		contentLayout.addView(listView);
		return contentLayout;
	}
	
	private View footView(){
		AbsListView.LayoutParams textParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT);
		// The footer is 1 pixel tall, so it takes up almost no space on screen.
		textParams.height = 1;
		TextView titleText = new TextView(context);
		titleText.setLayoutParams(textParams);
		return titleText;
	}
}
