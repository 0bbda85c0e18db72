/*
 * Lists bank cards from a hard-coded list plus one extra "add card" row, and opens
 * AddBankCardActivity when that row is tapped. onCreate runs findView, obainData and
 * handlerListView in that order because the adapter and the click listener read both bankcard_lv
 * and dataSource. An empty header view sits above the rows, which makes click positions one higher
 * than adapter positions.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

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
		// Only one sample card is added, and getCount and both position checks follow
		// dataSource.size(), so adding entries needs no other change.
		dataSource = new ArrayList<BankDomain>();
		dataSource.add(new BankDomain("", "建设银行", "*****5277"));
	}

	private void handlerListView() {
		// The header is a bare View, so it takes list position 0 and draws nothing.
		bankcard_lv.addHeaderView(new View(BankCardActivity.this));
		bankcard_lv.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				
				// Rows are recycled: a row is inflated and its three views cached in a HondView
				// tag only when arg1 is null, and otherwise the cached holder is reused.
				HondView hv;
				if (arg1 == null) {
					hv = new HondView();
					arg1 = LayoutInflater.from(BankCardActivity.this).inflate(R.layout.itme_bankcard, null);
					hv.item_bank_icon = (ImageView) arg1.findViewById(R.id.item_bank_icon);
					hv.item_bank_name = (TextView) arg1.findViewById(R.id.item_bank_name);
					hv.item_bank_number = (TextView) arg1.findViewById(R.id.item_bank_number);
					arg1.setTag(hv);
				} else {
					hv = (HondView) arg1.getTag();
				}
				
				// the last row is the "add card" entry
				if (arg0 == dataSource.size() ) {
					hv.item_bank_icon.setBackgroundResource(R.drawable.add_bank_icon);
					hv.item_bank_name.setText("添加存蓄卡");
					hv.item_bank_number.setVisibility(View.INVISIBLE);
				}
				else {
					BankDomain bankDomain = dataSource.get(arg0);
					hv.item_bank_icon.setBackgroundResource(R.drawable.jianche_icon);
					hv.item_bank_name.setText(bankDomain.bankName);
					hv.item_bank_number.setText(bankDomain.bankNumber);
					// Visibility is set in both branches because a recycled row may last have been
					// the add row or a card row.
					hv.item_bank_number.setVisibility(View.VISIBLE);
				}
				
				return arg1;
			}
			
			@Override
			public long getItemId(int arg0) {
				return arg0;
			}
			
			@Override
			public Object getItem(int arg0) {
				// getItem returns null for every row, and nothing here reads it.
				return null;
			}
			
			@Override
			public int getCount() {
				// With one card getCount is 2, so adapter position 0 is the card and 1 is the add
				// row. After the header they sit at list positions 1 and 2, so the click check
				// compares against size + 1 = 2.
				return dataSource.size() + 1;
			}
		});
		// Only a tap on the add row does anything, and taps on the header or a card row fall
		// through.
		bankcard_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// positions are shifted by one because of the header view
				if (arg2 == dataSource.size() + 1) {
					startActivity(new Intent(BankCardActivity.this, AddBankCardActivity.class));
				}
			}
		});
	}
	
	/**
	 * Holder that getView caches in each row's tag so recycled rows skip findViewById.
	 */
	public class HondView {
		ImageView item_bank_icon;
		TextView item_bank_name;
		TextView item_bank_number;
	}
	
	/**
	 * One card row: bankName and bankNumber fill the row texts, and bankNumber is shown exactly as
	 * given, already masked in the sample.
	 */
	public class BankDomain {
		private String bankIcon;
		private String bankName;
		public BankDomain(String bankIcon, String bankName, String bankNumber) {
			super();
			this.bankIcon = bankIcon;
			this.bankName = bankName;
			this.bankNumber = bankNumber;
		}
		private String bankNumber;
	}
}
