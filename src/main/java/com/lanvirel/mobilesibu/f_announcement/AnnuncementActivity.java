/*
 * Shows announcements fetched as JSON pages, with the newest one in a separate header view and the
 * rest in a pull-to-refresh, load-more list. initData requests a page, or reads the cached first
 * page from the SD card when there is no network. JSONX checks the status field, and getJsonData
 * turns the data array into parallel id, title and time arrays, either replacing or extending the
 * current ones. myHandler then copies those arrays into the shared AnnuncementItemData on the main
 * thread and rebinds the adapter. The lastid and appendPage fields decide which page is requested
 * and whether it replaces or extends the list.
 */
package com.lanvirel.mobilesibu.f_announcement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.RequestParams;
import com.lanvirel.mobilesibu.z_tools.AssembleView;
import com.lanvirel.mobilesibu.z_tools.WriteAndReadFile;
import com.lanvirel.sibuhome_v3.R;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnuncementActivity extends Activity implements
		PullLoadMroeListView.OnLoadListener, PullLoadMroeListView.OnRefreshListener  {
	/**
	 * Parallel arrays: index i in each refers to the same announcement, in the order the server
	 * returned them.
	 */
	private String[] str_title;
	private String[] str_pubilc_time;
	private AnnuncementItemData aItemData;
	private TextView new_first_tv;
	// lastid
	private String lastid;
	// 标记是第一次进入 还是刷新
	private boolean appendPage = true;
	private AnnunceAdapter adapter;
	private PullLoadMroeListView pullListView;
	private String[] str_id;
	private WriteAndReadFile writeReadFile;
	// SD写入开关
	private boolean MemSaveflag = true;
	private AssembleView loading;
	/**
	 * Set false when initData finds no connection and not set back to true anywhere here, so every
	 * later handled message also shows the offline toast.
	 */
	private boolean isNetWork = true;
	private ImageView iv;

	// 网络连接不可用
	private static final int NetWORK_FAIL = 8;
	// 网络是否可用
	private static final int INTERNET_FAILURE = 9;
	// 返回数据为空
	private static final int NO_MORE_INFO = 4;
	// 第一次记载更多数据
	private static final int MORE_DATA_INFO = 0;
	// loadmore 到底 加载更多数据
	private static final int LOAD_MORE_SUCCESS = 3;
	// 获取网络最新信息
	private static final int LOAD_NEW_INFO = 5;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.annunce_main);
		loading = (AssembleView) this.findViewById(R.id.welcomeloading);
		pullListView = (PullLoadMroeListView) findViewById(R.id.pullListView);
		// 实例化
		aItemData = new AnnuncementItemData();
		// 调用信息接口的id
		lastid = "0";
		adapter = new AnnunceAdapter(this);
		// Must run before initData, because the offline path and the handler use writeReadFile and
		// new_first_tv, which are assigned there.
		initView();
		initData();
		pullListView.setOnLoadListener(this);
		pullListView.setonRefreshListener(this);
	}

	/*
	 * 初始化视图
	 */
	private void initView() {
		// 第一次加载的篇信息
		RelativeLayout firstView = pullListView.getSecondHeaderView();
		new_first_tv = (TextView) firstView.findViewById(R.id.new_first_tv);
		writeReadFile = new WriteAndReadFile(this);
		firstView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AnnuncementActivity.this,
						NewNoticeItemActivity.class);

				Bundle bundle = new Bundle();
				// Index 0 is the newest entry, the one shown in this header. It is only filled
				// once myHandler has handled a page.
				Log.e("HomeActivity", aItemData.getId()[0]);
				bundle.putString("key", aItemData.getId()[0]);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	/*
	 * 数据的获取
	 */
	private void initData() {
		// lastid is "0" for the first page or the id of the last loaded item, and it is sent as
		// the lastid request parameter.
		String requestId = lastid + "";

		String url = "http://api.announcements.example/gwapi/notice/nlist";
		RequestParams requestParams = new RequestParams();
		requestParams.put("lastid", requestId);
		// 无网络时从SD卡读取缓存
		if (CheckNetwork() == false) {

			String readValues = writeReadFile.readFromSD("Annuncemwnt");
			isNetWork = false;
			// The cached text is used only for the first-page request, so paging while offline
			// does not append the same page again.
			if (null != readValues) {
				// The cache holds only the first page, so it is not appended again when paging.
				if ("0".equals(requestId)) JSONX(readValues);
			} else {
				intiNetView(getBaseContext());
				Toast.makeText(getApplicationContext(), "SDcard君不在，请插入SD卡!",
						Toast.LENGTH_LONG).show();
			}
		} else {

			try {
				// The request is asynchronous, so initData returns before any data arrives, and
				// the response is handled on the callback.
				AsyncHttpClientJsonX(url, requestParams);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(AnnuncementActivity.this, "链接失败！",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	private void AsyncHttpClientJsonX(String url, RequestParams requestParams) {

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(this, url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				loading.stopAnimation();
				Toast.makeText(AnnuncementActivity.this, "链接失败！",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				// 判断是否第一次存储到SD卡中
				if (MemSaveflag) {
					// Only the first response is cached, because myHandler sets MemSaveflag false
					// after any message. Later pages never overwrite the cached first page.
					writeReadFile.saveToSDCard("Annuncemwnt", content);
				}
				// 用来解析字符串
				JSONX(content);

			}

		});

	}

	/*
	 * JSON解析字符串
	 */
	public void JSONX(String content) {

		// 用来解析字符串
		try {
			JSONObject OBJ = new JSONObject(content);
			String status = OBJ.optString("status");
			// Any status other than ok is only logged, and the current list stays as it is.
			if ("ok".equals(status)) {
				// 解析json数据
				getJsonData(OBJ);

			} else {
				// 网络数据返回异常。
				Log.e("status = ", status);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析json数据
	 * 
	 * @param OBJ
	 * 
	 **/
	private void getJsonData(JSONObject OBJ) {
		JSONObject obj;
		JSONArray data = OBJ.optJSONArray("data");
		int leng = data.length();
		 // 公告ID
		String[] id = new String[leng];
		// 公告标题
		 String[] title = new String[leng];
		 // 公告日期
		 String[] public_time = new String[leng];
		for (int i = 0; i < leng; i++) {
			obj = data.optJSONObject(i);
			id[i] = obj.optString("id");
			title[i] = obj.optString("title");
			public_time[i] = obj.optString("public_time");
		}
		// 判断第一次加载第二次是刷新。
		if (!appendPage) {
			str_id = null;
			str_title = null;
			str_pubilc_time = null;
		}
		if (str_id == null) {
			this.str_id = id;
			this.str_title = title;
			this.str_pubilc_time = public_time;
		} else {
			str_id = concatAll(str_id, id);
			str_title = concatAll(str_title, title);
			str_pubilc_time = concatAll(str_pubilc_time, public_time);

		}
		// The arrays are handed to myHandler in a Bundle, so the view updates run on the main
		// thread that created the handler.
		Message msg = myHandler.obtainMessage();
		msg.what = MORE_DATA_INFO;
		Bundle b = new Bundle();
		b.putStringArray("str_id", str_id);
		b.putStringArray("str_title", str_title);
		b.putStringArray("str_pubilc_time", str_pubilc_time);
		msg.setData(b);
		msg.sendToTarget();
	}

	/**
	 * @Desc 主UI线程的消息处理
	 * */
	private Handler myHandler = new Handler() {
		// Every message, whatever its code, ends by rebinding the adapter, calling
		// setSelectionfoot, turning off caching and stopping the loading animation.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MORE_DATA_INFO:
				Bundle b = msg.getData();
				String[] str_id = b.getStringArray("str_id");
				String[] str_title = b.getStringArray("str_title");
				String[] str_pubilc_time = b.getStringArray("str_pubilc_time");
				// These setters write static fields, so the adapter and click listeners read the
				// new arrays through aItemData.
				aItemData.setId(str_id);
				aItemData.setTitle(str_title);
				aItemData.setPublic_time(str_pubilc_time);
				SharedPreferences sharePreference = getSharedPreferences(
						"fristdata", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharePreference.edit();
				// An empty page leaves the header text and the stored gnum unchanged. Otherwise
				// the newest id is saved as gnum in the fristdata preferences file.
				if (str_id.length > 0) {
					editor.putString("gnum", aItemData.getId()[0]);
					editor.commit();
					new_first_tv.setText(aItemData.getTitle()[0]);
				}
				break;
			case LOAD_MORE_SUCCESS:
			case NO_MORE_INFO:
				pullListView.onLoadComplete();
				break;
			case LOAD_NEW_INFO:
				pullListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			case INTERNET_FAILURE:
				pullListView.onRefreshComplete();
				break;

			}
			// 当网络不佳进入离线模式
			if (isNetWork == false) {
				adapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
				Toast.makeText(getApplicationContext(), "网络不佳，请检查网络连接!",
						Toast.LENGTH_SHORT).show();
			}
			pullListView.setAdapter(adapter);
			pullListView.setSelectionfoot();
			MemSaveflag = false;
			loading.stopAnimation();
		}

	};

	// 网络连接不可用
	@SuppressLint("NewApi")
	private void intiNetView(Context context) {
		RelativeLayout viewNetRequst = (RelativeLayout) findViewById(R.id.annunce_pull_relayout);
		viewNetRequst.setGravity(Gravity.CENTER);
		iv = new ImageView(this);
		// The image size is 160 by 250 in raw pixels, with no density scaling.
		DrawerLayout.LayoutParams la = new DrawerLayout.LayoutParams(160, 250);
		iv.setLayoutParams(la);
		iv.setBackgroundResource(R.drawable.net_no_location);
		pullListView.setVisibility(View.GONE);
		// Replaces the list with the no-network image inside the same parent layout.
		viewNetRequst.removeView(pullListView);
		iv.setVisibility(View.VISIBLE);
		viewNetRequst.addView(iv);// 把图片添加进去
	}

	/**
	 * 每滑动到屏幕到底，进行刷新下一个list集合
	 */
	@Override
	public void onLoad() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The next request starts after the last loaded id.
					lastid = aItemData.getId()[aItemData.getId().length - 1];
						// Pages are taken to hold 10 items, so a total that is not a multiple of
						// 10 means the last page was short and no request is made. For example, 23
						// items stop here with remainder 3, while 20 items request the page after
						// the 20th id.
						if (aItemData.getId().length % 10 != 0) {
							myHandler.sendEmptyMessage(NO_MORE_INFO);
						} else {
							appendPage = true;
							initData();
							// Sent right after the asynchronous request starts, so the footer
							// closes before the new page arrives. The later MORE_DATA_INFO message
							// updates the list.
							myHandler.sendEmptyMessage(LOAD_MORE_SUCCESS);
						}

				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 进入页面刷新最新的第一条数据
	 * */
	@Override
	public void onRefresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 当下拉刷新 把list集合的初始id 给0
					lastid = "0";
					// Makes getJsonData replace the arrays instead of appending. It stays false
					// until onLoad sets it true again.
					appendPage = false;
					initData();
					myHandler.sendEmptyMessage(LOAD_NEW_INFO);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 刷新list集合的数据。适配器
	 * */
	private class AnnunceAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public AnnunceAdapter(Context context) {

			this.mInflater = LayoutInflater.from(context);

		}

		

		@Override
		public int getCount() {
			// Item 0 is shown in the header view, so the list has one row fewer than there are
			// titles, and getView shifts by one to match. For example, 10 titles give 9 rows, with
			// rows 0 to 8 showing titles 1 to 9.
			return aItemData.getTitle().length - 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int itemposition = position + 1;
			Log.e("positionpositionposition", position + " ");
			AnnuncementItemHolder holder;
			// A recycled row reuses the views cached in its holder tag instead of inflating and
			// looking them up again.
			if (convertView == null) {
				holder = new AnnuncementItemHolder();
				convertView = mInflater.inflate(R.layout.annuce_item, null);
				holder.title_tv = (TextView) convertView
						.findViewById(R.id.annuce_item_title);
				holder.public_time_tv = (TextView) convertView
						.findViewById(R.id.annuce_item_time);
				holder.annuce_arr_im = (ImageView) convertView
						.findViewById(R.id.annuce_item_arr);
				convertView.setTag(holder);
			} else {
				holder = (AnnuncementItemHolder) convertView.getTag();
			}
			holder.title_tv.setText(aItemData.getTitle()[itemposition]
					.toString());
			holder.public_time_tv.setText(aItemData.getPublic_time()[itemposition]
					.toString());
			holder.annuce_arr_im
					.setBackgroundResource(R.drawable.video_notice_icon_right);

			/**
			 * @Desc 整个item的点击事件传递参数id到公告详情界面
			 * */
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(AnnuncementActivity.this,
							NewNoticeItemActivity.class);

					Bundle bundle = new Bundle();
					Log.e("TAG", "===notice===" + aItemData.getId()[itemposition]);

					bundle.putString("key", aItemData.getId()[itemposition]);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	// 把第一次网络请求到的数据 在 pullListView的def没有满十条数据的 一同合并
	@SuppressLint("NewApi")
	public <T> T[] concatAll(T[] first, T[]... rest) {
		int totalLength = first.length;
		for (T[] array : rest) {
			totalLength += array.length;
		}
		T[] result = Arrays.copyOf(first, totalLength);
		int offset = first.length;
		for (T[] array : rest) {
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}
	@SuppressLint("NewApi")
	public int[] concatIntAll(int[] first, int[]... rest) {
		int totalLength = first.length;
		for (int[] array : rest) {
			totalLength += array.length;
		}
		int[] result = Arrays.copyOf(first, totalLength);
		int offset = first.length;
		for (int[] array : rest) {
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}

	// 检查网络是否连接
	protected boolean CheckNetwork() {
		// Returns false when there is no active network, and otherwise whatever isAvailable
		// reports for the active network.
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(
				Activity.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

}
