/*
 * Lists the orders already sent out, fetched once when the fragment is created, and opens the
 * order detail screen when a row is tapped. The request starts in onCreate and may return before
 * or after onCreateView runs. So the reply fills mDatas and touches the adapter and placeholder
 * only when they exist, while onCreateView sets the placeholder from whatever mDatas already
 * holds. Only page 1 is requested.
 */
package com.lanvirel.mobilesibu.f_seller.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvirel.mobilesibu.f_seller.activity.OrderDetailedActivity;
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

public class Three_AlreadySendGoods_Fragment extends Fragment {
	/**
	 * This list lives as long as the fragment, not the view. Each reply refills it with its orders.
	 */
	private List<JSONObject> mDatas = new ArrayList<JSONObject>();
	private ListView order_listview;
	private CommonAdapter<JSONObject> mAdapter;
	private boolean ordersLoaded;
	private RelativeLayout common_iamge;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_listview, container, false);
		order_listview = (ListView) view
				.findViewById(R.id.common_listview);
		common_iamge=(RelativeLayout) view.findViewById(R.id.common_iamge);
		// The placeholder shows while the list holds no order.
		common_iamge.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
		
		// 创建ListView的Adapter
		order_listview.setAdapter(mAdapter = new CommonAdapter<JSONObject>(
				getActivity(), mDatas, R.layout.item_for_ordermanager) {

			// 重写convert()方法
			@Override
			public void convert(ViewHolder helper, JSONObject item, int position) {
				// optString does not throw, so a missing goods or num field shows as empty text;
				// the third text is the fixed label 发货.
				helper.setText(R.id.item_goods_textview, item.optString("goods")).setText(R.id.item_num_textview, "数量：" + item.optString("num"));
				helper.setText(R.id.item_canchange_textview, "发货");
			}
		});

		order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// ordersLoaded turns true only after a response with an order and is never reset, so
				// clicks before that do nothing.
				if(ordersLoaded){
					// The intent carries nothing from the tapped row.
					Intent intent = new Intent(getActivity(),
							OrderDetailedActivity.class);
					startActivity(intent);
				}
				
			}
		});
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requesting here means one fetch per fragment instance, so recreating the view does not
		// fetch again; status 2 asks for sent orders and 1 for the first page, per the codes in
		// the comment below.
		super.onCreate(savedInstanceState);

		/**
		 * order
		 * @param Context
		 * @param token  
		 * @param sysid 
		 * @param status 取货状态:1=待发货,2=已发货,3=已到店
		 * @param page 默认为1
		 * @param JsonHttpResponseHandler(返回json数据接口) 
		 */
		HttpRestClient.order(getActivity(), ExampleApplication.token,
				ExampleApplication.sysid, 2, 1, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						Log.i("Three_AlreadySendGoods_Fragment",
								response.toString());
						try {
							// Any code other than "0" leaves the placeholder and ordersLoaded unchanged.
							if (response.getString("code").equals("0")) {
								JSONArray jsonArray = response.getJSONArray("data");
								// Replaces rather than appends, so a repeated reply never
								// duplicates rows.
								mDatas.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									mDatas.add(jsonArray.getJSONObject(i));
								}
								// mAdapter and common_iamge are still null if the reply arrives
								// before onCreateView; onCreateView then builds both from mDatas.
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
								if (jsonArray.length() > 0) {
									if (common_iamge != null) {
										common_iamge.setVisibility(View.GONE);
									}
									ordersLoaded = true;
								} else if (common_iamge != null) {
									common_iamge.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							// A missing code or data field is only logged and leaves the list as
							// it was.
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
