/*
 * Shows a paged list that fetches more rows when the list asks, drawing rows and handling taps
 * through a GetListViewDataListener registered by a subclass. Each load runs on a new thread
 * through an MListViewDao, which fetches a page, has the listener parse it and appends it to one
 * accumulated list. The result is posted to a Handler that changes views on the thread that built
 * the activity. FirstLoad picks the message: the first success builds the adapter, later results
 * refresh it or report a failed load, and a null list replaces the list with a network-error
 * image.
 */
package com.lanvirel.mobilesibu.i_beauty_review;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvirel.mobilesibu.z_tools.AssembleView;
import com.lanvirel.mobilesibu.z_tools.CustomListView;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

/**
 * Also serves as the adapter's row-view callback, forwarding each row to the listener, and as the
 * list's load-more callback.
 */
public class ListViewActivity<T extends BeautyReviewDomaint> extends Activity implements  CustomListView.OnLoadListener, MListViewAdapter.GetItemViewListen<T>{

	private CustomListView listView; 
	private MListViewAdapter<T> listViewAdapter;
	private String urlPath;
	public static final String INTENT_TAG = "id";
	/**
	 * Message codes for the handler; the values only need to differ from each other.
	 */
	private final int SUCCESS_STATE = 3825;
	private final int LOAD_UP_FAIL = 3826;
	private final int LOAD_UP_SUCCESS = 3827;
	private final int ERROR_STATE = 3828;
	private Context context = this;
	private AssembleView progressBar;
	private ArrayList<T> allDataList;
	private int loadCount;
	private Handler handler;
	private Boolean FirstLoad = true;//表示列表是否为第一次加载，目的是供Handler判断
	private GetListViewDataListener listViewDataListener;
	private MListViewDao<T> mListViewDao;//初始化MListViewDao类，用于执行与网络交互，解析数据
	private ImageView errImageView;//用户网络请求失败时显示的界面

	public ListViewActivity() {
		// Handler() binds to the Looper of the constructing thread, so handleMessage and every
		// view change it makes run on that thread rather than on the loader thread.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case  SUCCESS_STATE://正常显示列表
					loadSuccessListData();
					progressBar.stopAnimation();
					break;
				case LOAD_UP_FAIL://加载失败
					loadUpFail();
					break;
				case LOAD_UP_SUCCESS://加载成功
					loadUpListData();
					break;
				case ERROR_STATE://网络连接异常
					errLoadView();
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_review);
		urlPath = "http://api.beauty-review.example/gwapi/beauty/blist";
		// The dao's parse and cursor hooks forward to the listener. With no listener, the parse
		// yields null, which the dao reports as a failed load, and the cursor stays "0".
		mListViewDao = new MListViewDao<T>(context, urlPath) {
			@Override
			ArrayList<T> getLaodDataList(String jsonString) {
				return listViewDataListener!=null?listViewDataListener.getLaodDataList(jsonString):null;
			}
			@Override
			String getLastId() {
				return listViewDataListener!=null?listViewDataListener.getLastId():"0";
			}
		};
		// The load starts before initListView finds the views. Its result touches views only from
		// the handler, which runs after onCreate has returned.
		initListViewData();
		initListView();
	}

	private void initListView() {
		listView = (CustomListView) findViewById(R.id.beauty_listview);
		progressBar = (AssembleView)findViewById(R.id.honor_progressBar);
		progressBar.startAnimation();
		connetView = (ImageView)findViewById(R.id.imageView_comment_not_net);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes straight into allDataList, the same list object the adapter was
				// built with.
				T t = allDataList.get(position);

				if(t != null && listViewDataListener != null){
					Intent intent = new Intent(context, listViewDataListener.getItentClass());
					if(listViewDataListener.getIntentBundle(t) != null){
						intent.putExtras(listViewDataListener.getIntentBundle(t));
					}else {
						intent.putExtra(INTENT_TAG, t.id);
					}
					startActivity(intent);
				}
			}
		});

	}

	private void initListViewData() {
		dealWithListData();
	}

	private void dealWithListData() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The dao returns its accumulated list object, or null when the request or
					// parse failed. The result is handed to the views by message, not applied
					// here.
					allDataList = mListViewDao.getSumArrayList();
					// Null leads to ERROR_STATE whether or not this is the first load.
					if(allDataList == null){
						handler.sendEmptyMessage(ERROR_STATE);
					}else {
						if(!FirstLoad){
							handler.sendEmptyMessage(LOAD_UP_SUCCESS);
						}else {
							handler.sendEmptyMessage(SUCCESS_STATE);
						}
					}
				} catch (Exception e) {
					if(!FirstLoad){
						handler.sendEmptyMessage(LOAD_UP_FAIL);
					}else {
						handler.sendEmptyMessage(ERROR_STATE);
					}
				}
			}
		}).start();
	}

	/**
	 * Handles the first successful load: it wraps the accumulated list in a new adapter and clears
	 * FirstLoad so that later results go to the load-up handlers.
	 */
	protected void loadSuccessListData() {
		Log.e("allDataList1", allDataList.toString()); 
		if(allDataList != null){
			listView.onLoadComplete();
			listViewAdapter = new MListViewAdapter<T>(context, allDataList);
			listViewAdapter.setItemViewListen(this);
			listView.setAdapter(listViewAdapter);
			FirstLoad = false;
		}
	}
	/**
	 * Handles later successes. The new rows are already in the shared list, so the adapter only
	 * needs notifyDataSetChanged; loadCount is the size of the page just parsed.
	 */
	protected void loadUpListData() {
		listView.onLoadComplete();
		loadCount =  mListViewDao.getLoadCount();
		listView.setResultSize(loadCount, true);//上拉加载成功，并隐藏上拉刷新
		listViewAdapter.notifyDataSetChanged();
	}
	protected void errLoadView() {//获取列表数据异常后操作
		listView.setVisibility(View.GONE);//列表隐藏
		repaceNetErrImage();
	}
	protected void loadUpFail() {//上拉加载失败后操作
		Log.e("allDataList4", allDataList.toString());
		listView.setResultSize(0, false);//上拉加载失败，隐藏上拉刷新界面
	}
	public void setListViewDataListener(GetListViewDataListener<T> listViewDataListener){
		this.listViewDataListener = listViewDataListener;
	}
	public interface GetListViewDataListener<T extends BeautyReviewDomaint>{
		String getUrlPath();
		Class getItentClass();
		Bundle getIntentBundle(T t);
		ArrayList<T> getLaodDataList(String jsonString);
		String getLastId();
		View gettView(int position, View convertView, ViewGroup parent,
				Context context, ArrayList<T> allDataList);
	}

	@Override
	public void onLoad() {
		initListViewData();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Context context, ArrayList<T> allDataList) {
		//交给listViewDataListener初始化convertView视图，并绑定数据
		return listViewDataListener.gettView(position, convertView, parent, context, allDataList);
	}
	private ImageView connetView;
	/**
	 * Stops the spinner and inserts a centered error image into the list's parent, which must be a
	 * RelativeLayout for the cast to succeed.
	 */
	@SuppressLint("InlinedApi")
	private void repaceNetErrImage() {
		progressBar.stopAnimation();//停止动画
		RelativeLayout parentLayout = (RelativeLayout)listView.getParent();//获取listView的父布局
		LinearLayout ll = new LinearLayout(context);//创建一个线性布局参数给出错页面
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(containerParams);
		ll.setGravity(Gravity.CENTER);

		errImageView = new ImageView(context);//显示网络错误时相替换的图片
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		errImageView.setLayoutParams(layoutParams);
		errImageView.setBackgroundResource(R.drawable.net_no_location);//引用没有网络图片
		ll.addView(errImageView);//errImageView 添加到线性布局ll里面去

		// Index childCount-1 places the overlay just before the last child, so that child stays
		// drawn above it.
		parentLayout.addView(ll,parentLayout.getChildCount()-1);//向父视图中按index指定的位置添加布局
	}
}
