/*
 * Turns a list of wallet Data records into list rows. getCount and getItem read straight from the
 * list given to the constructor, and getView inflates a row or reuses a recycled one, keeping its
 * five TextViews in a ViewHold stored as the row's tag. Each row shows a signed, coloured amount,
 * a status label, the counterpart name, the order number and the creation time.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.Data;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;

import java.util.List;

public class DetailsAdapter extends BaseAdapter{
	Context context;
	List<Data> data;
	public DetailsAdapter(Context context, List<Data> data) {
		this.context=context;
		this.data=data;
	}
	@Override
	public int getCount() {
		// The list is not null-checked, so a null list passed to the constructor makes this throw.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the record when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Data record = data.get(position);
		L.e(position+"<<------data-------->"+record.toString());
		ViewHold vh;
		if (convertView==null) {
			vh=new ViewHold();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_walletdetails, null);
			vh.tv_logo=(TextView) convertView.findViewById(R.id.tv_logo);
			vh.tv_ordermoney=(TextView) convertView.findViewById(R.id.tv_ordermoney);
			vh.tv_ordername=(TextView) convertView.findViewById(R.id.tv_ordername);
			vh.tv_ordertime=(TextView) convertView.findViewById(R.id.tv_ordertime);
			vh.tv_transaction=(TextView) convertView.findViewById(R.id.tv_transaction);
			// The tag lets a recycled row skip the findViewById lookups on later calls.
			convertView.setTag(vh);
		}else{
			vh=(ViewHold)convertView.getTag();
		}
		// Only type "1" gets a plus sign and the first colour; any other value, null included,
		// gets a minus sign. For example, type "1" with money "20" shows "+20".
		if ("1".equals(record.type)) {//收入
			vh.tv_ordermoney.setTextColor(Color.parseColor("#0ea730"));
			vh.tv_ordermoney.setText("+"+record.money);	
		}else{
			vh.tv_ordermoney.setTextColor(Color.parseColor("#fc4848"));
			vh.tv_ordermoney.setText("-"+record.money);
		}
		// A recycled row would otherwise keep the previous record's label when the status matches
		// no case.
		vh.tv_transaction.setText("");
		// isDigitsOnly("") is true, so an empty status must be skipped before parseInt
		if (!TextUtils.isEmpty(record.status) && TextUtils.isDigitsOnly(record.status)) {
			// Only the codes 1 to 6 set a label. Any other number leaves this view's text
			// empty.
			switch (Integer.parseInt(record.status)) {
			case 1:
				vh.tv_transaction.setText("交易完成");
				break;
			case 2:
				vh.tv_transaction.setText("未付款");
				break;
			case 3:
				vh.tv_transaction.setText("待发货");
				break;
			case 4:
				vh.tv_transaction.setText("未确认收货");
				break;
			case 5:
				vh.tv_transaction.setText("退款");
				break;
			case 6:
				vh.tv_transaction.setText("交易关闭");
				break;
			}
		}
		if (!TextUtils.isEmpty(record.opposite_name)) {
			vh.tv_logo.setText(record.opposite_name);
		}else{
			vh.tv_logo.setText("");
		}
		if (!TextUtils.isEmpty(record.order_number)) {
			vh.tv_ordername.setText(record.order_number);
		}else{
			vh.tv_ordername.setText("");
		}
		if (!TextUtils.isEmpty(record.createtime)) {
			vh.tv_ordertime.setText(record.createtime);
		}else{
			vh.tv_ordertime.setText("");
		}
		return convertView;
	}
	public class ViewHold {
		TextView tv_logo;
		TextView tv_ordername;
		TextView tv_ordertime;
		TextView tv_ordermoney;
		TextView tv_transaction;
	}
}
