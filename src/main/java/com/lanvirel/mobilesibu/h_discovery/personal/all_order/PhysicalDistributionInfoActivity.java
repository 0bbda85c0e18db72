/*
 * Shows a parcel's logistics trace. onCreate inflates activity_physicaldistributioninfo, reads a
 * PhysicalDomain from the Intent under PHYSICAL_DIS, then findView adds a header and sets the
 * adapter on the ListView. The header, built in code, shows an image beside the carrier name and
 * the waybill number. Each row, also built in code, shows one PhysiDomain entry: its date and time
 * on one line and its content below. The adapter reads the shared pyDomain field only when the
 * list asks for data, so pyDomain must be set before findView runs.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.all_order;

import android.app.Activity;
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

import com.lanvirel.mobilesibu.z_tools.DensityUtils;
import com.lanvirel.sibuhome_v3.R;

public class PhysicalDistributionInfoActivity extends Activity {

	/**
	 * Callers must put the PhysicalDomain into the Intent under this constant as the extra key.
	 */
	public static final String PHYSICAL_DIS = "INTENT_TAG";
	private ListView listView;
	private PhysicalDomain pyDomain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_physicaldistributioninfo);
		// A missing extra leaves pyDomain null, and headerView dereferences it at once.
		pyDomain = (PhysicalDomain) getIntent().getSerializableExtra(PHYSICAL_DIS);
		findView();
	}
	private void findView() {
		listView = (ListView) findViewById(R.id.listView);
		// The header goes in before setAdapter, because older Android versions do not allow
		// addHeaderView after an adapter is set.
		listView.addHeaderView(headerView());
		listView.setAdapter(adapter);
	}
	/**
	 * Builds a horizontal layout: the image sits on the left, and on the right a vertical column
	 * holds the carrier name above "运单号: " plus the number. Padding values are passed through
	 * DensityUtils.dp2px before use.
	 */
	private View headerView() {
		LinearLayout layoutBig = new LinearLayout(this);
		LinearLayout layoutsmall = new LinearLayout(this);
		ImageView image = new ImageView(this);
		TextView textV1 = new TextView(this);
		TextView textV2 = new TextView(this);
		textV1.setText(pyDomain.physicalName);
		textV2.setText("运单号: "+pyDomain.physicalNumber);
		layoutsmall.addView(textV1);
		layoutsmall.addView(textV2);
		layoutsmall.setOrientation(LinearLayout.VERTICAL);
		layoutsmall.setPadding(DensityUtils.dp2px(this, 15), 0, 0,DensityUtils.dp2px(this, 5));
		image.setImageResource(R.drawable.chuang_ye);
		layoutBig.addView(image);
		layoutBig.addView(layoutsmall);
		layoutBig.setOrientation(LinearLayout.HORIZONTAL);
		layoutBig.setPadding(DensityUtils.dp2px(this, 15), DensityUtils.dp2px(this, 17), DensityUtils.dp2px(this, 15), DensityUtils.dp2px(this, 15));
		layoutBig.setBackgroundResource(R.drawable.address_item_bg);
		return layoutBig;
	}
	
	
	
	
	
	/**
	 * This field initializer runs when the activity object is constructed, before onCreate, so
	 * pyDomain is still null at that point. That is safe only because pyDomain is read inside the
	 * adapter's methods, which the list calls after findView.
	 */
	BaseAdapter adapter = new BaseAdapter() {
		
		@Override
		public int getCount() {
			// A null datalist gives zero rows instead of throwing. The ListView only calls getItem
			// and getView for positions below this count, so those methods skip the null check.
			return pyDomain.datalist != null ? pyDomain.datalist.size():0;
		}
		
		@Override
		public Object getItem(int position) {
			return pyDomain.datalist.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView holdView;
			// Only a brand-new row builds the view tree. It is a padded outer layout with a
			// background, around a vertical layout that holds a horizontal date/time line above a
			// content text.
			if (convertView == null) {
				holdView = new HoldView();
			    AbsListView.LayoutParams layoutParamsBig = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			    // Width 0 with weight 1 is shared by the date and time texts, so they split the
			    // line's free width equally. For example, 600 px left after margins gives each
			    // text 300 px.
			    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			    params.weight =1;
			    params.setMargins(DensityUtils.dp2px(PhysicalDistributionInfoActivity.this, 15), DensityUtils.dp2px(PhysicalDistributionInfoActivity.this, 10), DensityUtils.dp2px(PhysicalDistributionInfoActivity.this, 15), DensityUtils.dp2px(PhysicalDistributionInfoActivity.this, 10));
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			    // The content text has no top margin, so it sits directly under the date/time
			    // line.
			    params2.setMargins(DensityUtils.dp2px(PhysicalDistributionInfoActivity.this, 15), DensityUtils.dp2px(PhysicalDistributionInfoActivity.this, 0), DensityUtils.dp2px(PhysicalDistributionInfoActivity.this, 15), DensityUtils.dp2px(PhysicalDistributionInfoActivity.this, 10));
			    LinearLayout itemLayout =new LinearLayout(PhysicalDistributionInfoActivity.this);
			    LinearLayout layout = new LinearLayout(PhysicalDistributionInfoActivity.this);
			    layout.setLayoutParams(params1);
			    TextView textL = new TextView(PhysicalDistributionInfoActivity.this);
			    TextView textR = new TextView(PhysicalDistributionInfoActivity.this);
			    TextView text = new TextView(PhysicalDistributionInfoActivity.this);
			    holdView.data = textL;
			    holdView.time = textR;
			    textL.setLayoutParams(params);
			    textL.setGravity(Gravity.LEFT);
			    textR.setLayoutParams(params);
			    textR.setGravity(Gravity.RIGHT);
			    holdView.PhysicalCotent = text;
			    text.setLayoutParams(params2);
			    layout.addView(textL); 
			    layout.addView(textR);
			    layout.setOrientation(LinearLayout.HORIZONTAL);
			    itemLayout.setLayoutParams(params1);
			    itemLayout.addView(layout);
			    itemLayout.addView(text);
			    itemLayout.setOrientation(LinearLayout.VERTICAL);
			    // This replaces the params1 set earlier on itemLayout; the later call wins.
			    itemLayout.setLayoutParams(layoutParams);
			    LinearLayout layoutBig = new LinearLayout(PhysicalDistributionInfoActivity.this);
			    layoutBig.setLayoutParams(layoutParamsBig);
			    layoutBig.addView(itemLayout);
			    layoutBig.setPadding(DensityUtils.dp2px(PhysicalDistributionInfoActivity.this,15), DensityUtils.dp2px(PhysicalDistributionInfoActivity.this,15), DensityUtils.dp2px(PhysicalDistributionInfoActivity.this,15), DensityUtils.dp2px(PhysicalDistributionInfoActivity.this,15));
			    layoutBig.setBackgroundResource(R.drawable.address_item_bg);
			    // The outer layout becomes the row, and the holder is tagged on it, so a recycled
			    // row can find its three text views.
			    convertView = layoutBig;
				convertView.setTag(holdView);
			}else {
				holdView = (HoldView) convertView.getTag();
			}
			// Runs for both new and recycled rows, so every row shows the entry at its own
			// position.
			PhysicalDomain.PhysiDomain domain = pyDomain.datalist.get(position);
			holdView.data.setText(domain.pysicalData);
			holdView.time.setText(domain.pysicalTime);
			holdView.PhysicalCotent.setText(domain.pysicalCotent);
			Log.e("TAG", "msg:"+domain.pysicalCotent);
			return convertView;
		}
	};
	/**
	 * Row view cache stored as each row's tag: the date text, the time text and the content text.
	 */
	class HoldView{
		public TextView data;
		public TextView time;
		public TextView PhysicalCotent;
	}
}
