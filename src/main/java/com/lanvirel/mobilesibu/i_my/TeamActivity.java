/*
 * Shows a team list loaded from a JSON web endpoint and, when a row is tapped, a full-screen
 * dialog with an endless image pager. onCreate starts a background thread that downloads and
 * parses the list into listPersion, then sends NET_WORK_OK or NET_WORK_ERR to handler.
 * handleMessage runs on the main thread only after onCreate has returned, so the views from
 * initFindView already exist. On success the pager images are built first and the list adapter,
 * dialog and click listener second, since the click listener reads viewPagerData. On failure an
 * error image and a toast are added.
 */
package com.lanvirel.mobilesibu.i_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;
import com.lanvirel.mobilesibu.z_entity.PersionManage;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.img.CacheImageAsyncTask;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamActivity extends Activity {
	private ListView team_gosibu_listView;
	// gosibu数据源
	private ArrayList<PersionManage> listPersion;
	/**
	 * Created in code rather than inflated, and later becomes the whole content view of the
	 * dialog.
	 */
	private ViewPager autoViewPager;
	/**
	 * One ImageView per team member, in listPersion order; the pager maps its large positions onto
	 * this list by modulo.
	 */
	private ArrayList<View> viewPagerData;
	private MyAdapter myAdapter;
	// 图片对话框显示
	private Dialog dialog;
	// 链接错误的组件
	private ImageView errImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_team);
		initNetWorkData();
		// 初始化视图
		initFindView();
	}

	/**
	 * 初始化viewPager的数据源
	 */
	private void initDataViewPager() {
		viewPagerData = new ArrayList<View>();
		for (int i = 0; i < listPersion.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			CacheImageAsyncTask loadImage = new CacheImageAsyncTask(imageView,
					this);
			// The view is stored right after execute is called, without waiting for its picture,
			// so a page can appear before the image is set.
			loadImage.execute(listPersion.get(i).pic_content);
			viewPagerData.add(imageView);
		}
	}

	/**
	 * 初始化组件视图
	 */
	@SuppressLint("InlinedApi")
	private void initFindView() {
		team_gosibu_listView = (ListView) findViewById(R.id.team_gosibu_listView);
		// viewpager自加载视图
		autoViewPager = new ViewPager(this);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		autoViewPager.setLayoutParams(layoutparams);
	}

	@SuppressLint("InlinedApi")
	private void initDataErr() {
		// The cast requires the ListView to sit directly inside a LinearLayout in the layout file.
		LinearLayout parentLayout = (LinearLayout) team_gosibu_listView.getParent();
		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(containerParams);
		ll.setGravity(Gravity.CENTER);
		errImageView = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				160, 250);
		errImageView.setLayoutParams(layoutParams);
		errImageView.setBackgroundResource(R.drawable.net_no_location);
		ll.addView(errImageView);
		// Index getChildCount() - 1 puts the error box just before the parent's last child; with
		// three children it is inserted at index 2.
		parentLayout.addView(ll, parentLayout.getChildCount() - 1);
		Toast.makeText(this, "网络链接失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 加载数据到ListView
	 */
	protected void loadDataListView() {
		Log.e("HomeActivity", "loadDataListView:获取数据成功");
		// The adapter reads listPersion on every call, so its count and rows follow that list.
		team_gosibu_listView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HolderView hv = null;
				// A row is inflated only when no recycled view is given; its child views are
				// cached in a HolderView tag so findViewById runs once per inflated row.
				if (convertView == null) {
					hv = new HolderView();
					convertView = View.inflate(TeamActivity.this,
							R.layout.item_page_gosibu, null);
					hv.siv = (ImageView) convertView.findViewById(R.id.wu_img);
					hv.name = (TextView) convertView.findViewById(R.id.wu_name);
					hv.job = (TextView) convertView.findViewById(R.id.wu_job);
					hv.intro = (TextView) convertView
							.findViewById(R.id.wu_intro);
					convertView.setTag(hv);
				} else {
					hv = (HolderView) convertView.getTag();
				}
				PersionManage persionManage = listPersion.get(position);
				// Loads the member's image into the row, with fail_loading_big as the fallback
				// drawable.
				ToolClass.loadingImage(TeamActivity.this, hv.siv,
						persionManage.img, R.drawable.fail_loading_big);
				hv.name.setText(persionManage.name);
				hv.job.setText(persionManage.label);
				hv.intro.setText(persionManage.intro);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return listPersion.get(position);
			}

			@Override
			public int getCount() {
				return listPersion.size();
			}
		});
		// The dialog is built once per successful load and sized to the display's full width and
		// height in pixels, so the pager fills the screen.
		dialog = new Dialog(this, R.style.dialog_show_style);
		dialog.setContentView(autoViewPager);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		lp.width = d.getWidth();
		lp.height = d.getHeight();
		dialog.getWindow().setAttributes(lp);
		team_gosibu_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new adapter on each tap makes the pager rebuild its pages from viewPagerData.
				myAdapter = new MyAdapter();
				autoViewPager.setAdapter(myAdapter);
				// Starting ten full rounds in leaves room to swipe backwards; with four images,
				// tapping row 2 selects item 42, and 42 % 4 = 2 shows that row's image.
				autoViewPager.setCurrentItem(viewPagerData.size() * 10
						+ position);
				dialog.show();
			}
		});
	}

	/**
	 * The two codes only need to differ from each other; handler switches on them.
	 */
	private final int NET_WORK_OK = 0x0b200;// 网络链接正常
	private final int NET_WORK_ERR = 0x0b201;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NET_WORK_OK:
				// 初始化ViewPager数据源
				initDataViewPager();
				// 加载ListView数据
				loadDataListView();
				break;
			case NET_WORK_ERR:
				initDataErr();
				break;
			}
		}
	};

	/**
	 * 解析网络数据
	 */
	private void initNetWorkData() {
		FrameLayout layout = (FrameLayout) findViewById(R.id.manage_smile_frameLayout);
		ImageView view = (ImageView) findViewById(R.id.manage_loading);
		// Start time for the three-second minimum wait before the result is shown.
		final long startMillis = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String urlStr = "http://api.company.example/gwapi/index/team?type=android";
					Log.e("HomeActivity", "urlStr:" + urlStr);
					URL urlConection = new URL(urlStr);
					HttpURLConnection httpUrlConection = (HttpURLConnection) urlConection
							.openConnection();
					httpUrlConection.setConnectTimeout(5 * 1000);
					httpUrlConection.setRequestMethod("GET");
					// Any response code other than 200 sends the error message at once, without
					// the three-second wait.
					if (httpUrlConection.getResponseCode() == 200) {
						InputStream inputStream = httpUrlConection
								.getInputStream();
						String jsonStr = HomeFileUtils
								.inputStreamOrStr(inputStream);
						Log.e("HomeActivity", "jsonStr:" + jsonStr);
						JSONObject objRoot = new JSONObject(jsonStr);
						String status = objRoot.optString("status");
						// The status check ignores case; any other value, including a missing one,
						// counts as a failure.
						if ("ok".equalsIgnoreCase(status)) {
							listPersion = new ArrayList<PersionManage>();
							JSONArray array = objRoot.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								PersionManage pm = new PersionManage();
								JSONObject item = array.getJSONObject(i);
								// getString throws when one of the five fields is missing, which
								// sends the whole load to the catch block as a failure.
								pm.img = item.getString("img");
								pm.name = item.getString("name");
								pm.label = item.getString("label");
								pm.intro = item.getString("intro");
								pm.pic_content = item.getString("pic_content");
								listPersion.add(pm);
							}
							long endMillis = System.currentTimeMillis();
							long elapsedMillis = endMillis - startMillis;
							// Pads the wait to three seconds in total: a load taking 1200 ms
							// sleeps 1800 ms more, and one taking 4000 ms does not sleep.
							Thread.sleep((elapsedMillis < 3000 ? 3000 - elapsedMillis
									: 0));
							handler.sendEmptyMessage(NET_WORK_OK);
						} else {
							handler.sendEmptyMessage(NET_WORK_ERR);
						}
					} else {
						handler.sendEmptyMessage(NET_WORK_ERR);
					}
				} catch (Exception e) {
					try {
						// Exceptions also wait three seconds before the error is reported.
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					handler.sendEmptyMessage(NET_WORK_ERR);
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-open dialog from outliving its activity's window.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		super.onDestroy();
	}

	// 内部类
	class HolderView {
		ImageView siv;
		TextView name;
		TextView job;
		TextView intro;
	}

	/**
	 * TeamActivity viewPager的适配器
	 * 
	 */
	class MyAdapter extends PagerAdapter {
		public MyAdapter() {

		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = viewPagerData.get(position % viewPagerData.size());
			ViewParent parent = view.getParent();
			Log.e("HomeActivity", "view:::" + view.getParent());
			// Several positions share one view (with two images, positions 21 and 23 both map to
			// index 1), so a view that is still attached is detached before being added again.
			if (parent != null) {
				autoViewPager.removeView(view);
			}
			// Tapping any image closes the dialog.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Uses the same modulo mapping as instantiateItem instead of the object argument.
			container.removeView(viewPagerData.get(position
					% viewPagerData.size()));
		}
	}
}
