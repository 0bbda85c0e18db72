/*
 * Binds a shared list of BackLogDomain goods to rows showing image, name and price per unit. Each
 * row's cart button starts a worker thread that requests adding one unit of that row's goods id.
 * The thread reports the outcome only by sending a message to the caller's handler: 69906 when the
 * response's code is 0, and 69907 otherwise or on any exception. The list is kept by reference, so
 * the owner can append to it and then call notifyDataSetChanged.
 */
package com.lanvirel.mobilesibu.h_discovery.order_goods;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.OrderNetWorkToll;
import com.lanvirel.mobilesibu.h_discovery.order_goods.OnLineBackLogDomaim.BackLogDomain;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.UIHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class OnLineBackLogAdapter extends BaseAdapter {
	private ArrayList<BackLogDomain> listData;
	private Context context;
	/**
	 * Receives the add-to-cart result codes; the worker thread only sends messages to it and never
	 * touches views.
	 */
	private Handler handler;

	public OnLineBackLogAdapter(ArrayList<BackLogDomain> listData, Context context, Handler handler) {
		super();
		this.listData = listData;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position; items carry no numeric id here.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodleView hodleView;
		BackLogDomain list = listData.get(position);
		// Child views are inflated and looked up only for new rows; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null) {
			hodleView = new HodleView();
			convertView = View.inflate(context, R.layout.item_allorder_list, null);
			hodleView.order_shopoing = (ImageView) convertView.findViewById(R.id.order_shopoing);
			hodleView.order_imag = (ImageView) convertView.findViewById(R.id.order_imag);
			hodleView.order_nametv = (TextView) convertView.findViewById(R.id.order_nametv);
			hodleView.order_price = (TextView) convertView.findViewById(R.id.order_price);
			convertView.setTag(hodleView);
		} else {
			hodleView = (HodleView) convertView.getTag();
		}
		ToolClass.loadingImage(context, hodleView.order_imag, list.img, 0);
		hodleView.order_nametv.setText(list.goods_name);
		// Example: price "12.5" with unit_desc "box" shows 12.5/box; a null field shows as "null"
		// through string concatenation.
		hodleView.order_price.setText(list.price + "/" + list.unit_desc);
		final HodleView view = hodleView;
		// The row index travels on the button's tag, and the worker reads it back from there
		// instead of using the position parameter.
		hodleView.order_shopoing.setTag(position);
		hodleView.order_shopoing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Casts the context, so this adapter must be built with an Activity.
				UIHelper.showDialogForLoading((Activity)context,"加入购物中....",true);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							int position = (Integer) view.order_shopoing.getTag();
							String goodsId = listData.get(position).id;
							OrderGoodsConstant orderGoodsConstantInstance = OrderGoodsConstant.getOrderGoodsConstantInstance(context, handler,false);
							String url = orderGoodsConstantInstance.getAddShopping(goodsId, "1").toString();// 添加购物车
							Log.e("TAG", "添加购物车:" + url);
							OrderNetWorkToll orderNetWorkTollsInstance = OrderNetWorkToll
							        .getOrderNetWorkTollsInstance(context);
							String json = orderNetWorkTollsInstance.getJson(url);
							Log.e("TAG", "json:" + json);
							JSONObject jsonObject = new JSONObject(json);
							// optInt yields 0 when code is missing or not numeric, so such a
							// response counts as success.
							int optInt = jsonObject.optInt("code");
							if (optInt == 0) {
								handler.sendEmptyMessage(69906);// 加入购物车成功
							} else {
								handler.sendEmptyMessage(69907);// 加入购物车失败
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(69907);
						}
					}
				}).start();
				UIHelper.hideDialogForLoading();
			}
		});
		return convertView;
	}

	private class HodleView {
		public ImageView order_shopoing, order_imag;
		public TextView order_nametv, order_price;

	}

}
