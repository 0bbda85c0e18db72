/*
 * Lists unpaid orders; each row shows the goods name, the quantity and a fixed orange "未付款" label.
 * The order request is sent from onCreate, before any view exists, so its reply may land before or
 * after onCreateView. Both paths read the same mDatas, and the reply touches the adapter and the
 * empty-state image only when they already exist.
 */
package com.lanvirel.mobilesibu.f_seller.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.f_seller.adapter.CommonAdapter;
import com.lanvirel.mobilesibu.f_seller.adapter.ViewHolder;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class One_NoPayment_Fragment extends Fragment{

	private ListView order_listview;
	/**
	 * The list lives as long as the fragment, not the view. Each reply refills it with its orders.
	 */
	private List<JSONObject> mDatas=new ArrayList<JSONObject>();
	private CommonAdapter<JSONObject> mAdapter;
	private RelativeLayout common_iamge;
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.item_listview, container, false);
		order_listview=(ListView) view.findViewById(R.id.common_listview);
		common_iamge=(RelativeLayout) view.findViewById(R.id.common_iamge);
		// The empty-state image shows while the list holds no order.
		common_iamge.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
		
		// A new adapter is made for each created view, over the same mDatas, so a rebuilt view
		// shows orders already loaded.
		mAdapter = new CommonAdapter<JSONObject>(getActivity(), mDatas, R.layout.item_for_ordermanager) {
			@Override
			public void convert(ViewHolder helper, JSONObject item, int position) {
				TextView item_canchange_textview = (TextView) helper.getView(R.id.item_canchange_textview);
				// optString gives empty text when a key is missing, so a row with no num shows
				// just "数量：".
				helper.setText(R.id.item_goods_textview, item.optString("goods")).setText(R.id.item_num_textview, "数量：" + item.optString("num"));
				helper.setText(R.id.item_canchange_textview, "未付款");
				item_canchange_textview.setBackgroundColor(getActivity().getResources().getColor(R.color.orange_text));
			}
		};
		order_listview.setAdapter(mAdapter);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sent once per fragment instance with the fixed arguments 0 and 1. Reopening the view
		// does not request again.
		HttpRestClient.order(getActivity(), ExampleApplication.token, ExampleApplication.sysid, 0, 1, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				Log.i("One_NoPayment_Fragment", response.toString());
				try {
					// Only code "0" changes the list. Any other code leaves the list and the image
					// as they were. A missing code throws and is only logged.
					if(response.getString("code").equals("0")) {
						JSONArray array = response.getJSONArray("data");
						// Replaced, not appended, so a repeated reply does not duplicate orders.
						mDatas.clear();
						for (int i = 0; i < array.length(); i++) {
							mDatas.add(array.getJSONObject(i));
						}
						if(mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						if(common_iamge == null) {
							// No view yet; onCreateView builds the list and image from mDatas.
						} else if(array.length() > 0) {
							common_iamge.setVisibility(View.GONE);
						}else {
							common_iamge.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
