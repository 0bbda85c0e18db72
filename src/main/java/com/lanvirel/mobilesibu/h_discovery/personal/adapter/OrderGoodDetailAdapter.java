/*
 * List adapter for the goods of one OrderFormPaymentDomain, with one row for each entry in its
 * list. It keeps that domain's own list and recycles rows through a ViewHolder stored in each
 * view's tag.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormPaymentDomain;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

/*
订单详情适配器
 */
public class OrderGoodDetailAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderFormPaymentDomain.Order> list;
	public OrderGoodDetailAdapter(Context context,OrderFormPaymentDomain order) {
		this.context=context;
		// The order and its list must be non-null, because getCount calls list.size() directly.
		this.list=order.list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder=null;
		// A new row is inflated and its four child views are cached once, and a recycled row
		// reuses that cached holder.
		if (view == null) {
			holder=new ViewHolder();
			view=LayoutInflater.from(context).inflate(R.layout.activity_ordergooddetail_item, null);
			holder.iv=(ImageView) view.findViewById(R.id.activity_ordergooddetail_item_iv);
			holder.name=(TextView) view.findViewById(R.id.activity_ordergooddetail_item_name);
			holder.price=(TextView) view.findViewById(R.id.activity_ordergooddetail_item_price);
			holder.num=(TextView) view.findViewById(R.id.activity_ordergooddetail_item_num);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		OrderFormPaymentDomain.Order orderform=list.get(position);
		L.e(orderform.toString());
		// Name, price and count must be non-null because toString is called on each of them. A
		// price "12.50" shows as "¥12.50" and a count "3" shows as "数量：3".
		holder.name.setText(orderform.orderName.toString());
		holder.price.setText("¥"+orderform.orderPrice.toString());
		holder.num.setText("数量："+orderform.orderCount.toString());
		ToolClass.loadingImage(context, holder.iv,orderform.orderImage, 0);
		return view;
	}
	private class  ViewHolder{
		ImageView iv;
		TextView name;
		TextView price;
		TextView num;
	}
}
