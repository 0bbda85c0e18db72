/*
 * Shows group honors in a list filled from a JSON network reply. onCreate finds the ListView and
 * starts a GET. On success the data array is split into two parallel string arrays, dates and
 * titles, which an anonymous BaseAdapter reads by position. After the adapter is set,
 * setListViewHeightBasedOnChildren fixes the list's height to the sum of its rows so that it shows
 * in full inside a ScrollView. Network failure and parse failure each show their own toast.
 */
package com.lanvirel.sibuhome_v3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.damain.HonorItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 集团荣誉
 * */
public class PageGosibu2 extends Activity {
	private ScrollView honor_scrollview;
	private ListView honors;
	private TextView time;
	private TextView honor_content;
	/**
	 * Parallel to honors_contents: index i holds the sdate of the honor whose title sits at index
	 * i there. getCount uses this array's length.
	 */
	private String[] times;
	private String[] honors_contents;
	private View view;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_page_gosibu2);
		honors = (ListView) findViewById(R.id.honors);
		getJsonResponse();
		
	}

	public void getJsonResponse() {

		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://api.company.example/gwapi/index/honor",
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int resCode, Header[] header,
							byte[] result, Throwable e) {
						super.onFailure(resCode, header, result, e);
						Toast.makeText(getBaseContext(), "请检查网络是否连接", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(int resCode, Header[] header,
							byte[] result) {
						super.onSuccess(resCode, header, result);
						try {
							// The body is decoded as UTF-8 and must be a JSON object whose data
							// member is an array.
							String res = new String(result, "UTF-8");
							JSONArray array = new JSONObject(res)
									.getJSONArray("data");
							String[] times_li = new String[array.length()];
							String[] honors_contents_li = new String[array.length()];
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								// Each element needs both sdate and title; a missing key throws,
								// the catch shows the load-failed toast, and no adapter is set.
								String sdate = jsonObject.getString("sdate");
								String title = jsonObject.getString("title");
								times_li[i] = sdate;
								honors_contents_li[i] = title;

							}
							// The fields are replaced only after the whole loop succeeds, so the
							// adapter never sees half-filled arrays.
							times=times_li;
							honors_contents=honors_contents_li;
							honors.setAdapter(new BaseAdapter() {
								
								@Override
								public View getView(int position, View convertView,
										ViewGroup parent) {
									HonorItem honoritem;
									View view = convertView;
									// Rows are reused: a new row is inflated once and its two
									// TextViews are kept in a HonorItem tag, and later calls read
									// them back from that tag.
									if (convertView == null) {
										honoritem = new HonorItem();
										view = View.inflate(getBaseContext(),
												R.layout.group_honor_item, null);
										honoritem.time_item = (TextView) view
												.findViewById(R.id.time);
										honoritem.honor_content_item = (TextView) view
												.findViewById(R.id.honor_content);

										view.setTag(honoritem);

									} else {
										honoritem = (HonorItem) view.getTag();

									}

									honoritem.time_item
											.setText(times[position].toString());
									honoritem.honor_content_item
											.setText(honors_contents[position].toString());
									return view;
								}
								
								
								@Override
								public long getItemId(int position) {
									return position;
								}
								
								@Override
								public Object getItem(int position) {
									// Returns the position itself, not the honor data.
									return position;
								}
								
								@Override
								public int getCount() {
									return times.length;
								}
							});
							// Must come after setAdapter, since the sizing reads the adapter's
							// rows.
							setListViewHeightBasedOnChildren(honors);
						} catch (Exception e) {

							e.printStackTrace();
							Toast.makeText(getBaseContext(), "数据加载失败", Toast.LENGTH_LONG).show();
						}

					}

				});

	}
	
	/**
	 * 重新计算ListView的高度，解决 ScrollView 和ListView 两个View都有滚动的效果，在嵌套使用时起冲突的问题
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is built fresh with no recycled view and measured with spec 0, which is
		// UNSPECIFIED, so it takes its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider is added between each pair of rows; e.g. 3 rows of 100px with 2px dividers
		// give 300 + 2*2 = 304. Math.max keeps an empty list at 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
