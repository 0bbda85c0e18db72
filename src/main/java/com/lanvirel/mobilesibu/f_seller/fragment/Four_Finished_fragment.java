/*
 * Shows the seller's finished orders in a list. The request starts in onCreate, before any view
 * exists, and its callback fills the shared mDatas list. onCreateView builds the adapter over that
 * same list, so the rows and the empty-state image match the data whichever runs first. Tapping a
 * row opens the order detail screen only after a load has returned at least one order.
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

/**
 * 订单管理：已完成
 */
public class Four_Finished_fragment extends Fragment {
	private List<JSONObject> mDatas = new ArrayList<JSONObject>();
	private ListView finished_listview;
	private CommonAdapter<JSONObject> mAdapter;
	/**
	 * Set once a successful response held at least one order; nothing here clears it again.
	 */
	private boolean ordersLoaded;
	private RelativeLayout common_iamge;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_listview, container, false);
		finished_listview = (ListView) view.findViewById(R.id.common_listview);
		common_iamge = (RelativeLayout) view.findViewById(R.id.common_iamge);
		// If the response already arrived, mDatas is filled and the empty image stays hidden.
		// Otherwise the image shows until the callback hides it.
		common_iamge.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);

		finished_listview.setAdapter(mAdapter = new CommonAdapter<JSONObject>(getActivity(), mDatas,
				R.layout.item_for_ordermanager) {
			@Override
			public void convert(ViewHolder helper, JSONObject item, int position) {
				// optString gives an empty string for a missing field, so a row without num shows
				// only the quantity label.
				helper.setText(R.id.item_goods_textview, item.optString("goods")).setText(R.id.item_num_textview, "数量：" + item.optString("num"));
				helper.setText(R.id.item_canchange_textview, "已完成");
			}
		});
		finished_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (ordersLoaded) {
					startActivity(new Intent(getActivity(), OrderDetailedActivity.class));
				}
			}
		});
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 订单列表，类型 3
		HttpRestClient.order(getActivity(), ExampleApplication.token, ExampleApplication.sysid, 3, 1,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						Log.i("Four_Finished_fragment", response.toString());
						try {
							// getString throws when code is absent, which lands in the catch
							// below. A code other than "0" leaves the list untouched.
							if (response.getString("code").equals("0")) {
								JSONArray jsonArray = response.getJSONArray("data");
								// Clearing first makes a repeated response replace the rows
								// instead of appending to them.
								mDatas.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									mDatas.add(jsonArray.getJSONObject(i));
								}
								// mAdapter and common_iamge are null when the response arrives
								// before onCreateView. The list is still filled and is picked up
								// when the adapter is built.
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
							e.printStackTrace();
						}
					}
				});
	}
}
