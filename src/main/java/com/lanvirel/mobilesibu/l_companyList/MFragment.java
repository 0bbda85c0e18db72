/*
 * Shows one paged list with a zoomable header. A background thread loads each page through a
 * CompanyDao, and a Handler merges the page and updates the views. The first successful page fills
 * the header from its first item and sets up the adapter; each later page, requested by the list's
 * load-more callback, is appended at the bottom. Parsing, row views, click targets and saving the
 * newest item are delegated to an OnDataListener, which has to be set before onCreateView starts
 * the first load, or that load fails.
 */
package com.lanvirel.mobilesibu.l_companyList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvirel.mobilesibu.j_homepage.MTextView;
import com.lanvirel.mobilesibu.z_tools.AssembleView;
import com.lanvirel.mobilesibu.z_tools.PullToZoomListView;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

/***
 * 通用的列表Fragment
 * 
 * <T> extends CompanyDomian 的目的是：点击list跳转的时候必须存在id
 * getBundleIntent(K item)返回null时使用该id
 * 
 * @param <T>
 */
@SuppressLint("ValidFragment")
public class MFragment<T extends CompanyDomian> extends Fragment implements
		PullToZoomListView.OnLoadListener, CompanyDapter.OnViewLinter<T> {
	/** 标志咱刷新的常量 */
	private final int STADA_STATU = 0x2f4;
	/**
	 * STADA_* messages report the first load and LAOD_* a load-more; each pair is success and
	 * failure.
	 */
	private final int STADA_ERR = 0x2f3;
	private final int LAOD_STATU = 0x2f1;
	private final int LAOD_ERR = 0x2f2;
	private View view;
	/** 视频封面pullToRefresh */
	private PullToZoomListView honor_main_ll;
	private AssembleView progressBar;
	private CompanyDapter<T> companyAdapter;
	private CompanyDao<T> companyDao;
	private Context context;
	private int loadCount;
	/**
	 * False until the first page has been shown; it chooses between the first-load and load-more
	 * paths and their error handling.
	 */
	private boolean fristLoad = false;
	int currtenIntext;

	private String urlStr;
	private ArrayList<T> sumDataList;
	/** 當網絡不正常人的時候 */
	private ImageView errImageView;
	private OnDataListener<T> dataListener;
	public static final String INTENT_TAG = "id";

	public MFragment(String urlStr) {
		this.urlStr = urlStr;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LAOD_STATU:
				// Merging before notifying keeps the adapter's list and its reported count in
				// step.
				companyDao.mergePage();
				loadingBottonListViewData();
				break;
			case STADA_STATU:
				companyDao.mergePage();
				loadingListViewData();
				progressBar.stopAnimation();
				break;
			case LAOD_ERR:
			case STADA_ERR:
				loadingErr();
				progressBar.setVisibility(View.GONE);
				progressBar.stopAnimation();
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_honor, container, false);
		view.findViewById(R.id.honor_title).setVisibility(View.GONE);
		// Both abstract hooks forward to dataListener; without a listener the parse yields null,
		// which CompanyDao turns into a failed load.
		companyDao = new CompanyDao<T>(urlStr) {

			@Override
			ArrayList<T> getLoadDataList(String jsonStr) {
				return dataListener != null ? dataListener
						.getLoadDataList(jsonStr) : null;
			}

			@Override
			int getLoadId() {
				return dataListener != null ? dataListener.getLoadDataId()
						: -1;
			}
		};
		initView();
		initListViewData();
		return view;
	}

	/** 初始化图片封面的ListView的数据 */
	private void initListViewData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// false: later pages are appended, never replacing the first. The page is
					// merged into the list the adapter reads on the UI thread, in the handler.
					sumDataList = companyDao.loadPage(false);
					// && binds before ||, so the load fails when no list came back, or when
					// nothing has been merged yet and the new page is empty too. On the first load
					// the returned list is still empty, so a 10-item page passes because
					// getLoadCount is 10.
					if (sumDataList == null || sumDataList.isEmpty() && companyDao.getLoadCount() == 0) {
						handler.sendEmptyMessage(STADA_ERR);
					} else if (!fristLoad) {
						handler.sendEmptyMessage(STADA_STATU);
					} else {
						// Read here on the loader thread, where the page was just parsed, for the
						// handler to pass to setResultSize.
						loadCount = companyDao.getLoadCount();
						handler.sendEmptyMessage(LAOD_STATU);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (!fristLoad)
						handler.sendEmptyMessage(STADA_ERR);
					else
						handler.sendEmptyMessage(LAOD_ERR);
				}
			}
		}).start();

	}

	/** 初始化控件 */
	private void initView() {
		context = getActivity();
		honor_main_ll = (PullToZoomListView) view
				.findViewById(R.id.honor_main_ll);

		progressBar = (AssembleView) view.findViewById(R.id.honor_progressBar);
		progressBar.startAnimation();
		honor_main_ll.setOnLoadListener(this);

		honor_main_ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取当前点击的item数据
				T item = sumDataList.get(position);
				// 跳转到指定的页面
				if (item != null && dataListener != null) {
					Intent itemIntent = new Intent(context,
							dataListener.getLoadClass());
					// A listener-supplied Bundle wins; only when it is null is the item's id sent
					// under INTENT_TAG.
					if (dataListener.getBundleIntent(item) != null) {
						itemIntent.putExtras(dataListener.getBundleIntent(item));
					} else {
						itemIntent.putExtra(INTENT_TAG, item.id);
					}
					startActivity(itemIntent);
				}
			}
		});

	}

	protected void loadingErr() {
		if (!fristLoad) {
			honor_main_ll.setVisibility(View.GONE);
			repaceNetErrImage();
		} else {
			// After the first load an error leaves the shown rows in place and only passes a zero
			// result size to the list.
			honor_main_ll.setResultSize(0, false);
		}

	}

	@SuppressLint("InlinedApi")
	private void repaceNetErrImage() {
		// The list's parent must be a RelativeLayout; the error image container goes in just
		// before its last child.
		RelativeLayout honorLl = (RelativeLayout) honor_main_ll.getParent();
		LinearLayout ll = new LinearLayout(context);
		android.widget.FrameLayout.LayoutParams containerParams = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(containerParams);
		ll.setGravity(Gravity.CENTER);
		errImageView = new ImageView(context);
		android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
		errImageView.setLayoutParams(layoutParams);
		errImageView.setBackgroundResource(R.drawable.net_no_location);
		ll.addView(errImageView);
		honorLl.addView(ll, honorLl.getChildCount() - 1);
	}

	// 底部刷新listView
	protected void loadingBottonListViewData() {
		honor_main_ll.onLoadComplete();
		Log.e("HomeActivity", "loadCount:" + loadCount);
		// Passes the size of the page just merged.
		honor_main_ll.setResultSize(loadCount, true);
		companyAdapter.notifyDataSetChanged();
	}

	/**** 加载封面的ListView中的数据 ****/
	protected void loadingListViewData() {
		// Item 0 becomes the header image and title; the adapter skips it so it is not repeated as
		// a row.
		T headerData = sumDataList.get(0);
		ImageView headerView = honor_main_ll.getHeaderView();
		MTextView mTextView = honor_main_ll.getSecondHeaderView();
		headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ToolClass.loadingImage(context, headerView, headerData.cover_big,
				R.drawable.fail_loading_big);
		mTextView.setText(headerData.title);
		honor_main_ll.onLoadComplete();
		companyAdapter = new CompanyDapter<T>(sumDataList, context);
		companyAdapter.setOnViewLinter(this);
		honor_main_ll.setAdapter(companyAdapter);
		// From here on, loads go through the load-more path.
		fristLoad = true;
		// Only non-null after a failed first load, in which case the list was hidden and is shown
		// again here.
		if (errImageView != null) {
			errImageView.setVisibility(View.GONE);
			honor_main_ll.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves the newest item. Nothing is saved while the list is empty.
		if (sumDataList != null && !sumDataList.isEmpty() && dataListener != null)
			dataListener.saveSharedPreferenceDataId(sumDataList.get(0));
	}

	/** 加载更多的ListView的监听事件 ** */
	@Override
	public void onLoad() {
		// Each load-more request starts another loader thread with the current lastId.
		initListViewData();
	}

	/**
	 * 帶刷新完成的時候 和 輸間到某個activity的时候使用
	 * 
	 * @param <K>
	 */
	public interface OnDataListener<K extends CompanyDomian> {
		public void saveSharedPreferenceDataId(CompanyDomian firstData);

		/**
		 * 获取当前刷新的类的id值
		 * 
		 * @return
		 */
		public int getLoadDataId();

		public ArrayList<K> getLoadDataList(String jsonStr);

		/**
		 * 获取点击的item跳转到的activity
		 * 
		 * @return
		 */
		public Class getLoadClass();

		/**
		 * 获取向下一个activity额外的传递数lk
		 * 
		 * @param bean
		 *            当前点击item的数据
		 * @return 是null的时候就传item.id
		 */
		public Bundle getBundleIntent(K bean);

		public View getView(int position, View convertView, ViewGroup parent,
				Context context, ArrayList<K> sumDataList);
	}

	public void setOnDataListener(OnDataListener<T> dataListener) {
		this.dataListener = dataListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Context context, ArrayList<T> sumDataList) {
		// Called by the adapter for each row; dataListener must be set by then, as it is not
		// null-checked here.
		return dataListener.getView(position, convertView, parent, context,
				sumDataList);
	}
}
