/*
 * Requests the shop list from the server on creation and, on success, parses the JSON reply into
 * two-line rows of name and of address plus phone, showing the row count in the tip text. A
 * network failure, a status other than "ok", a missing data array or a parse exception each leave
 * the list empty and put the failure string in the tip.
 */
package com.lanvirel.mobilesibu.i_my;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专柜: 从服务器取可购买的专柜(店铺)列表，显示名称、地址和电话
 */
public class ShopCountMainActivity extends Activity {
	private ListView shopListView;
	private TextView shopTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_count_main);
		shopListView = (ListView) findViewById(R.id.shop_count_listview);
		shopTip = (TextView) findViewById(R.id.shop_count_tip);
		HttpRestClient.ShopCountHttp(this, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				showShops(content);
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				shopTip.setText(R.string.content_shop_count_fail);
			}
		});
	}

	/**
	 * Example: {"status":"ok","data":[{"name":"A","address":"X","tel":"1"}]} yields one row titled
	 * A with subtitle "X  1", and the tip formatted with the count 1.
	 */
	private void showShops(String content) {
		ArrayList<HashMap<String, String>> shops = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject root = new JSONObject(content);
			JSONArray data = root.optJSONArray("data");
			if (!"ok".equals(root.optString("status")) || data == null) {
				shopTip.setText(R.string.content_shop_count_fail);
				return;
			}
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				HashMap<String, String> shop = new HashMap<String, String>();
				shop.put("name", item.optString("name"));
				// optString returns an empty string for a missing key, so a shop without address
				// or tel still gets a row.
				shop.put("info", item.optString("address") + "  " + item.optString("tel"));
				shops.add(shop);
			}
		} catch (Exception e) {
			e.printStackTrace();
			shopTip.setText(R.string.content_shop_count_fail);
			return;
		}
		// Reached only after the whole array parsed; the row count is passed into the
		// content_shop_count_sum format string.
		shopTip.setText(getString(R.string.content_shop_count_sum, shops.size()));
		shopListView.setAdapter(new SimpleAdapter(this, shops, android.R.layout.simple_list_item_2,
				new String[] { "name", "info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
