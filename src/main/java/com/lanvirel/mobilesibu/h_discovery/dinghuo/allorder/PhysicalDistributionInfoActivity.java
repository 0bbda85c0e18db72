/*
 * Shows a parcel-tracking screen made entirely in code: a list with a blue header holding an
 * image, a carrier name and a waybill number, followed by five tracking rows with fixed text.
 * onCreate first stores the activity as the context and then calls findView. findView adds the
 * header and then attaches the adapter. The adapter builds a new row view on every getView call
 * and ignores convertView. Each row's position decides its padding and, for the first row, the
 * status text color.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.allorder;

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

public class PhysicalDistributionInfoActivity extends Activity {
	/**
	 * Assigned in onCreate before findView, because headerView and the adapter's getView both pass
	 * it to DensityUtils.dp2px and to view constructors.
	 */
	private Context context;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_physicaldistributioninfo);
		context = this;
		findView();
	}
	
	private void findView() {
		listView = (ListView) findViewById(R.id.listView);
		// The header must be added before setAdapter, because older platform versions reject
		// adding a header once an adapter is set. The header sits at ListView position 0, but the
		// adapter's own getView positions still run from 0 to 4.
		listView.addHeaderView(headerView());
		listView.setAdapter(adapter);
	}
	
	private View headerView() {
		LinearLayout layoutBig = new LinearLayout(context);
		LinearLayout layoutsmall = new LinearLayout(context);
		ImageView image = new ImageView(context);
		TextView textV1 = new TextView(context);
		TextView textV2 = new TextView(context);
		
		textV1.setText("顺丰快递");
		textV2.setText("运单号：123456789");
		
		layoutsmall.addView(textV1);
		layoutsmall.addView(textV2);
		layoutsmall.setOrientation(LinearLayout.VERTICAL);
		// The 15dp left padding separates the text column from the image, and the 5dp bottom
		// padding lifts the waybill line off the header's edge.
		layoutsmall.setPadding(DensityUtils.dp2px(context, 15), 0, 0, DensityUtils.dp2px(context, 5));
		
		image.setImageResource(R.drawable.chuang_ye);
		layoutBig.addView(image);
		layoutBig.addView(layoutsmall);
		layoutBig.setOrientation(LinearLayout.HORIZONTAL);
		// Padding is 15dp on the left, right and bottom and 17dp on the top, all converted to
		// pixels for the current screen density.
		layoutBig.setPadding(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 17), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15));
		layoutBig.setBackgroundResource(R.color.blue);
		
		return layoutBig;
	}
	
	/**
	 * Created when the activity is constructed, but getView only runs after setAdapter. By then
	 * onCreate has assigned context, which getView reads.
	 */
	BaseAdapter adapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AbsListView.LayoutParams layoutParamsBig = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		    // A width of 0 with weight 1 makes the two views that share this object split the row
		    // equally. The date ends up in the left half and the time in the right half.
		    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT); 
	        param.weight = 1;
	        param.setMargins(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 10));
	        
	        LinearLayout.LayoutParams layoutpar1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        LinearLayout.LayoutParams layoutpar2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        // Gives the status line the same 15dp side margins as the date/time row, with no top
	        // margin and a 10dp bottom margin.
	        layoutpar2.setMargins(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 10));
	        
		    LinearLayout layout3 = new LinearLayout(context);
		    LinearLayout layout1 = new LinearLayout(context);
		    layout1.setLayoutParams(layoutpar1);
		    TextView textL = new TextView(context);
		    TextView textR = new TextView(context);
		    TextView text = new TextView(context);
		    textL.setText("2015-02-10");
		    textL.setLayoutParams(param);
		    textL.setGravity(Gravity.LEFT);
		    textR.setText("10:59:29");
		    textR.setLayoutParams(param);
		    textR.setGravity(Gravity.RIGHT);
		    text.setText("已签收，感谢使用顺丰，期待再次为您服务");
		    text.setLayoutParams(layoutpar2);
		    layout1.addView(textL);
		    layout1.addView(textR);
		    layout1.setOrientation(LinearLayout.HORIZONTAL);
		    layout3.setLayoutParams(layoutpar1);
		    layout3.addView(layout1);
		    layout3.addView(text);
		    layout3.setOrientation(LinearLayout.VERTICAL);
		    // This replaces the layoutpar1 set above, so layout3 ends up with the AbsListView
		    // params, filling both directions.
		    layout3.setLayoutParams(layoutParams);
		    layout3.setBackgroundResource(R.drawable.personal_userinfo_headportrait_bg);
		    
		    LinearLayout layoutBig = new LinearLayout(context);
		    layoutBig.setLayoutParams(layoutParamsBig);
		    layoutBig.addView(layout3);
		    
		    // With getCount at 5, position 0 gets the highlight color and 15dp top padding.
		    // Positions 1 to 3 get the same padding with no color change. Only position 4 reaches
		    // the else branch, which adds 30dp below the last row.
		    if (position==0) {
		    	text.setTextColor(getResources().getColor(R.color.physical_text_color));
		    	layoutBig.setPadding(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 0));
			}else if (position<4) {
				layoutBig.setPadding(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 0));
			}else {
				layoutBig.setPadding(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 30));
			}
		    
			return layoutBig;
		}
		
		@Override
		public long getItemId(int position) {
			// Every row reports id 0 and getItem returns null, because the rows draw fixed text
			// rather than data.
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			// Changing this count moves the 30dp bottom gap. Any position of 4 or more takes the
			// final branch in getView.
			return 5;
		}
	};
}
