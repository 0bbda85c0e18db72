/*
 * Shows a product's detail images as a vertical list of full-width pictures. The URL in the
 * "iconDetailsUrl" intent extra is fetched with a GET in an AsyncTask, and the JSON array it
 * returns fills parallel arrays of image URLs and heights. On success, onPostExecute attaches the
 * adapter and shows the "iconTitle" extra as the heading.
 */
package com.lanvirel.mobilesibu.g_trademark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.j_homepage.HomeJsonUtils;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewProductDetailedActivity extends Activity {

	private String iconDetailsUrl;
	private TextView detail_text;
	private ListView detail_listview;
	private Context context;
	/**
	 * Image URLs with their matching heights, index for index; the background task fills both and
	 * the adapter reads them.
	 */
	private String[] iconDetails;
	private int[] iconDetailsHeight;
	private Intent intent;
	public static final String NEWPRODUCTDETAIL_TAG = "-NewProductDetailedActivity-";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_brand_detailed);

		init();
		iconDetails();

	}

	private void init() {
		this.context = this;
		intent = getIntent();
		iconDetailsUrl = intent.getStringExtra("iconDetailsUrl");
		detail_text = (TextView) findViewById(R.id.detail_text);
		detail_listview = (ListView) findViewById(R.id.detail_listview);

	}

	// //////////////////////////////////////
	// ////////////////
	// ////////////////
	// 图标详情
	// ////////////////
	// ////////////////
	// //////////////////////////////////////
	private void iconDetails() {

		// Network access and JSON parsing run in doInBackground; view changes wait for
		// onPostExecute on the main thread.
		new AsyncTask<Void, Void, Void>() {

			// True only when the response is 200 and the whole array parsed; any exception resets
			// it to false.
			boolean tag;

			@Override
			protected Void doInBackground(Void... params) {

				try {
					URL url = new URL(iconDetailsUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setReadTimeout(5000);
					// Any status other than 200 leaves the arrays unset and tag false.
					if (conn.getResponseCode() == 200) {
						tag = true;
						InputStream inputStream = conn.getInputStream();
						String resStr = ToolClass
								.inputStreamToString(inputStream);
						JSONArray arr = new JSONArray(resStr);
						iconDetails = new String[arr.length()];
						iconDetailsHeight = new int[arr.length()];
						for (int i = 0; i < arr.length(); i++) {
							JSONObject jsonObject = arr.getJSONObject(i);
							// getString throws when an element lacks imgUrl, which fails the whole
							// load; a missing h becomes 0 through optInt.
							iconDetails[i] = jsonObject.getString("imgUrl");

							iconDetailsHeight[i] = jsonObject.optInt("h");
						}
						return null;
					}
					tag = false;

				} catch (Exception e) {
					e.printStackTrace();
					tag = false;
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (tag) {
					// The adapter is attached only after success, because its getCount reads
					// iconDetails, which stays null otherwise.
					detail_listview.setAdapter(adapter);
					detail_text
							.setText(intent.getStringExtra("iconTitle"));

				}

			}

		}.execute();

	}

	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {

			return iconDetails.length;
		}

		@Override
		public Object getItem(int position) {

			return iconDetails[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			// A recycled row already carries its Holder in the tag, so only new rows build an
			// ImageView.
			if (convertView == null) {
				holder = new Holder();
				ImageView newProductDetaile = new ImageView(context);

				AbsListView.LayoutParams iamgeViewLayoutParams = new AbsListView.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				newProductDetaile.setLayoutParams(iamgeViewLayoutParams);
				// 给holder赋值
				holder.detail_icon = newProductDetaile;
				holder.detail_icon.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView = newProductDetaile;
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The stored height is divided by three with integer division before the dip
			// conversion: h 900 gives 300 dp, while h 2 gives 0.
			holder.detail_icon.getLayoutParams().height = HomeJsonUtils
					.dip2px(context, (iconDetailsHeight[position]) / 3);// 像素值处理
			ToolClass.loadingImage(context, holder.detail_icon,
					iconDetails[position], 0);
			return convertView;
		}

	};

	class Holder {

		public ImageView detail_icon;// Image

	}

}
