/*
 * Lists ten identical delivery-address rows, each inflated from item_managetakedeliver with no
 * data bound to it. onCreate calls findView before the other setup steps, so the ListView field is
 * assigned before they run.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.idl_info;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lanvirel.sibuhome_v3.R;

public class ManageTakeDeliveryActivity extends Activity {
	private ListView managetakelivery_listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_managetakedelivery);
		findView();
		obtainData();
		handlerListView();
	}


	private void handlerListView() {
		
	}


	private void obtainData() {
		
	}


	private void findView() {
		managetakelivery_listView =(ListView) findViewById(R.id.managetakelivery_listView);
		// An empty View is added as a header before setAdapter, which is the order older platforms
		// require. It shifts each adapter row down one position in the ListView's own numbering,
		// for example in click callbacks.
		managetakelivery_listView.addHeaderView(new View(this));
		managetakelivery_listView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a new row on every call. Because the parent is null, the root element's
				// layout_ attributes in the item XML are not applied.
				return LayoutInflater.from(ManageTakeDeliveryActivity.this).inflate(R.layout.item_managetakedeliver, null);
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// Fixed row count. Every row comes from the same layout.
				return 10;
			}
		});
	}
	

}
