/*
 * Shows a scrolling list of items fetched from the network, with a header that counts them and a
 * spinning AssembleView while loading. onCreate adds the header and starts the spinner.
 * initViewData then fetches through LifeDao on a worker thread and posts a result code to handler.
 * On the main thread, handler either binds a LifeAdapter or inserts an error image, and stops the
 * spinner in both cases. Tapping a row opens LifeDetailsActivity with that item's url and top
 * values. onStop sends the like changes collected by the adapter on a background thread and stores
 * the first item's id in shared preferences.
 */
package com.lanvirel.mobilesibu.i_sibu.life;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tools.AssembleView;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 *@ClassName: LifeActivity
 *@Description: 生活板块
 */
@SuppressLint("ResourceAsColor")
public class LifeActivity extends Activity {

	/**
	 * Written by the worker thread in initViewData and read on the main thread after the handler
	 * message arrives; it is null when the fetch returned no data.
	 */
	private ArrayList<LifeEntity> lifeArrayDatas;

	private TextView headerTv;
	private View headerView;
	private ListView lv_smile_exist;
	private LifeAdapter adapter;
	private ImageView errImageView;
	private AssembleView assembleView;


	/**
	 * The codes that handler switches on; the worker sends exactly one of them per load.
	 */
	private final int LIFE_DATA_OK = 0x0f01;
	private final int LIFE_DATA_ERR = 0x0f02;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__life);
		addHeaderView();
		initViewData();
	}

	/**
	 * Loads on a worker thread and always reports through handler after a delay of at least 3000
	 * ms, so the spinner animation can finish. The sleep is what remains of 3000 ms after the
	 * elapsed time: a 1200 ms fetch then sleeps 1800 ms, and a 4000 ms fetch does not sleep.
	 */
	private void initViewData() {
		// Created with the activity as context, which the DAO uses to read the device id when it
		// builds the request.
		LifeDao lifeDao = new LifeDao(LifeActivity.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Long startTimeMisl = System.currentTimeMillis();
				Long endTimeMisl = 0L;
				try {
					lifeArrayDatas = lifeDao.getLifeNetData();
					endTimeMisl = System.currentTimeMillis() - startTimeMisl;
					//保证显示指定的时间,为了让转动状态动画能够完成
					endTimeMisl = endTimeMisl < 3000L ? 3000L - endTimeMisl : 0L;
					Thread.sleep(endTimeMisl);
					// A null list, which LifeDao returns for a non-200 response or a status other
					// than ok, is reported as an error, the same as a thrown exception.
					handler.sendEmptyMessage(lifeArrayDatas != null ? LIFE_DATA_OK : LIFE_DATA_ERR);
				} catch (Exception e) {
					// Exceptions from the fetch, or an interrupt during the first sleep, land here
					// and are padded to the same minimum time before the error code is sent, so
					// the spinner behaves the same either way.
					endTimeMisl = System.currentTimeMillis() - startTimeMisl;
					//保证显示指定的时间,为了让转动状态动画能够完成
					endTimeMisl = endTimeMisl < 3000L ? 3000L - endTimeMisl : 0L;
					try {
						Thread.sleep(endTimeMisl);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					handler.sendEmptyMessage(LIFE_DATA_ERR);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds a centered container holding a 160 by 250 pixel error picture and inserts it into the
	 * list's parent layout at index childCount - 1, just before that layout's last child; with
	 * three children it lands at index 2. handler calls it once for each failed load.
	 */
	protected void loadListViewErrData() {
		LinearLayout parentLayout = (LinearLayout) lv_smile_exist.getParent();
		LinearLayout ll = new LinearLayout(LifeActivity.this);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(containerParams);
		ll.setGravity(Gravity.CENTER);
		errImageView = new ImageView(LifeActivity.this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(160, 250);
		errImageView.setLayoutParams(layoutParams);
		errImageView.setBackgroundResource(R.drawable.net_no_location);
		ll.addView(errImageView);
		parentLayout.addView(ll, parentLayout.getChildCount() - 1);
	}

	/**
	 * Runs on the main thread only after a successful load, so lifeArrayDatas is non-null here.
	 * The adapter takes this same list object, so like toggles that change its entities are also
	 * visible to onStop.
	 */
	protected void loadListViewData() {
		adapter = new LifeAdapter(this, lifeArrayDatas);
		lv_smile_exist.setAdapter(adapter);
		headerTv.setText("共有" + lifeArrayDatas.size() + "个活动");
		lv_smile_exist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent it = new Intent(LifeActivity.this, LifeDetailsActivity.class);
				// 减去头布局所占的位置
				LifeEntity lifeEntity = lifeArrayDatas.get(position - 1);
				// LifeDao fills url and top with optString, so missing keys arrive as empty
				// strings rather than null before trim.
				it.putExtra("url", lifeEntity.url.trim());
				it.putExtra("top", lifeEntity.top.trim());

				startActivity(it);
			}
		});
	}

	/**
	 * Must run before loadListViewData sets the adapter, because on older platform versions a
	 * ListView rejects headers added after setAdapter. Passing false as the last argument makes
	 * the header non-selectable, so it gets no item clicks.
	 */
	private void addHeaderView() {
		lv_smile_exist = (ListView) findViewById(R.id.smile_exist);
		// 添加lv的头布局
		headerView = View.inflate(this, R.layout.comment_header, null);
		headerTv = (TextView) headerView.findViewById(R.id.public_header_tv);
		assembleView = (AssembleView) findViewById(R.id.life_progressBar);
		assembleView.startAnimation();// 开始动画
		headerTv.setTextSize(16);
		headerTv.setPadding(0, 15, 0, 0);
		headerTv.setText("共有0个活动");
		lv_smile_exist.addHeaderView(headerView, null, false);
	}

	/**
	 * 在退出Activity的方法里面的处理逻辑
	    1、给服务器提交是否点赞(不是在onDestroy方法中使用)
	    2、保存最新的活动id(在onStop中保存)
	 */
	@Override
	protected void onStop() {
		// adapter is created only after a successful load, so a failed or unfinished load skips
		// both the upload and the saved id.
		if(adapter!=null){
			final HashMap<String, String> netWork = adapter.getHashMapNetWorkIdLike();
			// getHashMapNetWorkIdLike returns null when nothing was toggled, and an empty map when
			// every toggle was undone, so both cases are checked.
			if(netWork!=null&&netWork.size()!=0){
				new Thread(new Runnable() {

					@Override
					public void run() {

						// Sends one GET per changed id: a value of "0" sends an unlike and
						// anything else sends a like. The requests run one after another, and a
						// failing one is logged while the loop moves on.
						for (Map.Entry<String, String> entry : netWork.entrySet()) {
							String url = "http://api.vendor.example/gwapi/like/operate?";
							String id = entry.getKey();
							url += "id=" + id+"&type="+"5&uid="+ToolClass.getDeviceId(LifeActivity.this)+"&operate=";
							if ("0".equals(entry.getValue())) {
								url += "unlike";
							} else {
								url += "like";
							}
							Log.e("HomeActivity", "url:" + url);
							HttpURLConnection conn = null;
							try {
								URL requestUrl = new URL(url);
								conn = (HttpURLConnection) requestUrl.openConnection();
								conn.setRequestMethod("GET");
								// Only the connect phase is bounded, to 2000 ms. Reading the
								// response code on the next line forces the request out, and the
								// response body is ignored.
								conn.setConnectTimeout(2000);
								// 发送请求
								conn.getResponseCode();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (conn != null) {
									conn.disconnect();
								}
							}
						}
						

					}
				}).start();
				
			}
			//记录最新的id
			if (!lifeArrayDatas.isEmpty()) {
				// commit writes synchronously while the activity is stopping; the stored value is
				// the id of the first entry in the list.
				SharedPreferences sp = getSharedPreferences("fristdata", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("lnum", lifeArrayDatas.get(0).id);
				edit.commit();
			}
		}
		super.onStop();
	}

	/**
	 * Created as a field of the activity on the main thread, so with no Looper argument it is
	 * bound to the main looper, and handleMessage can touch views even though the worker thread
	 * posts the message.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LIFE_DATA_OK://数据请求成功
				loadListViewData();
				assembleView.stopAnimation();//结束旋转动画
				break;
			case LIFE_DATA_ERR:
				loadListViewErrData();
				assembleView.stopAnimation();//结束旋转动画
				break;
			default:
				break;
			}
		}
	};


}
