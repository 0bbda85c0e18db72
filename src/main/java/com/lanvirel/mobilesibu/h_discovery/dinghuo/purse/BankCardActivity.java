/*
 * Lists the user's bank cards in a ListView, followed by one extra "添加存蓄卡" row that opens
 * AddBankCardActivity. onCreate must run findView, obainData and handlerListView in that order,
 * because the adapter reads dataSource and the listeners need bankcard_lv. The list holds one
 * hard-coded card. BankDomain carries a card's fields, and HondView caches a row's child views so
 * that recycled rows skip findViewById.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

/**
 * 银行卡页面
 * 
 */
public class BankCardActivity extends Activity {

	private ListView bankcard_lv;
	private ArrayList<BankDomain> dataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard);
		findView();
		obainData();
		handlerListView();
	}

	private void findView() {
		bankcard_lv = (ListView) findViewById(R.id.bankcard_lv);
	}

	private void obainData() {
		
		dataSource = new ArrayList<BankDomain>();
		BankDomain domain = new BankDomain("", "建设银行", "*****5277");
		dataSource.add(domain);
	}

	/**
	 * 处理ListView
	 */
	private void handlerListView() {

		// The header is added before setAdapter, which older Android versions require. It makes
		// each click position one higher than the adapter position that getView receives.
		bankcard_lv.addHeaderView(new View(this));
		bankcard_lv.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				// One more than the card count, to make room for the trailing add row; with the
				// single card this gives 2 rows, at adapter positions 0 and 1.
				return dataSource.size() + 1;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HondView hv;
				if (convertView == null) {
					hv = new HondView();
					convertView = LayoutInflater.from(BankCardActivity.this)
							.inflate(R.layout.itme_bankcard, null);
					
					hv.item_bank_icon = (ImageView) convertView
							.findViewById(R.id.item_bank_icon);
					hv.item_bank_name = (TextView) convertView
							.findViewById(R.id.item_bank_name);
					hv.item_bank_number = (TextView) convertView
							.findViewById(R.id.item_bank_number);
					convertView.setTag(hv);

				} else {
					hv = (HondView) convertView.getTag();
				}
				// The add row sits at the adapter position equal to dataSource.size(), so at 1
				// when there is one card. Rows are recycled, so each branch sets the icon, the
				// text and the number's visibility; otherwise a recycled row would carry its old
				// state into the new one.
				if (position == dataSource.size()) {
					hv.item_bank_icon
							.setBackgroundResource(R.drawable.add_bank_icon);
					hv.item_bank_name.setText("添加存蓄卡");
					// INVISIBLE rather than GONE keeps the number's space in the row.
					hv.item_bank_number.setVisibility(View.INVISIBLE);
				} else {
					BankDomain domain = dataSource.get(position);
					hv.item_bank_icon
							.setBackgroundResource(R.drawable.jianche_icon);
					hv.item_bank_name.setText(domain.bankName);
					hv.item_bank_number.setText(domain.bankNumber);
					hv.item_bank_number.setVisibility(View.VISIBLE);
				}
				return convertView;
			}
		});
		
		bankcard_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// 列表带一个头部视图，最后一项（添加存蓄卡）的位置为 size + 1
				if(position==dataSource.size()+1){
					startActivity(new Intent(BankCardActivity.this,AddBankCardActivity.class));
				}
			}
		});

	}

	/**
	 * 卡内包装
	 * 
	 */
	public class BankDomain {
		private String bankIcon;// 银行图标
		private String bankName;// 银行名称
		private String bankNumber;// 银行号

		public BankDomain(String bankIcon, String bankName, String bankNumber) {
			super();
			this.bankIcon = bankIcon;
			this.bankName = bankName;
			this.bankNumber = bankNumber;
		}
	}

	/**
	 * 内部类
	 * 
	 */
	public class HondView {
		/**
		 * Filled once when a row is inflated, then kept as that row's tag.
		 */
		ImageView item_bank_icon;
		TextView item_bank_name;
		TextView item_bank_number;
	}
}
