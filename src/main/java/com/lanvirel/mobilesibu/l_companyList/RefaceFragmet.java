/*
 * Shows a pull-to-refresh list built in code, where an OnLoadingListener supplies the parsing, row
 * views, header, row ids and click targets. A pull down or pull up calls getInVitecodeData, and
 * loadData then runs companyDao.loadPage on a worker thread. The worker posts the result as a
 * Message to the handler, which runs on the thread that created the fragment. On success the
 * handler replaces sumDataList, calls companyDao.mergePage, and ends the refresh indicators, also
 * updating the adapter for STADA_STATU. The header is added only if the listener is set by the
 * time onCreateView runs, and refaceTag is shared between the UI thread and the worker.
 */
package com.lanvirel.mobilesibu.l_companyList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raldezo.activity.pullrefreshview.PullToRefreshBase;
import com.raldezo.activity.pullrefreshview.PullToRefreshListView;
import com.raldezo.activity.utils.CommonUtil;

import java.util.ArrayList;

/**
 * @Title: RefaceFragmet
 * @Description:公司列表界面
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class RefaceFragmet<T> extends Fragment implements CompanyDapter.OnViewLinter<T> {
	private CompanyDapter<T> companyAdapter;
	private ArrayList<T> sumDataList;
	private Context context;
	private PullToRefreshListView listView;
	private  CompanyDao<T> companyDao;
	// Fixed id given to the list view, which is created in code rather than inflated.
	private int listViewId=0x117f;
	private String urlPath;
	private boolean fristLoad;
	private View headerView;


	

	// The STADA_ codes are sent while fristLoad is false and the LAOD_ codes while it is true;
	// both error codes end in loadingErr.
	private final int STADA_STATU=0x02f4;
	private final int STADA_ERR=0x02f3;
	private final  int LAOD_STATU=0x02f1;	
	private final int LAOD_ERR=0x02f2;
	private OnLoadingListener<T> loadingListener;

	public RefaceFragmet() {
	}

	// urlPath goes straight into the CompanyDao built in onCreateView; the no-argument constructor
	// leaves it null.
	public RefaceFragmet(String urlPath) {
		this.urlPath=urlPath;
	}
	
	public void setOnLoadingListener(OnLoadingListener<T> loading){
		this.loadingListener=loading;
	}

	// Set to true by a pull-down and passed to loadPage, then cleared by the worker thread after
	// that call returns.
	private boolean refaceTag=false;

	public interface OnLoadingListener<T>{
		public ArrayList<T> getLoadDataList(String json);

		/**
		 * 创建列表的item;{@link android.widget.BaseAdapter#getView(int, View, ViewGroup)}
		 * @return item的View
		 */
		View getView(int position, View convertView, ViewGroup parent, Context context,
							 ArrayList<T> sumDataList);

		/**
		 * 设置头部的内容;
		 */
		public void handlerHeadView(View dataLoad,T t);
		
		/**
		 * 加载网络失败
		 */
		public void netWorkErr();

		
		/**
		 * 获取数据的id
		 * @return
		 */
		String getId(T t);

		/**
		 * 获取item点击后跳转的Class
		 * @return
		 */
		Class getSkipClass();

		/**
		 * 获取页面跳转所需的数据;
		 * @return
		 */
		public Bundle getBundleIntent(T t);

		/**
		 * 需要下载的创建页面的id
		 * @return
		 */
		public int getLoadDataId();
		
		/**
		 * 创建头布局
		 * @return
		 */
		public View getHeadView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Context context=getActivity();
		listView=new PullToRefreshListView(context);
		RelativeLayout.LayoutParams rootChild=new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);        
		listView.setId(listViewId); 
		listView.setLayoutParams(rootChild);
		listView.setCacheColorHint(0);
		listView.setFadingEdgeLength(0);
		// Each dao callback reads loadingListener when it is invoked and falls back to null or -1
		// if no listener is set.
		companyDao=new CompanyDao<T>(urlPath){
			@Override
			ArrayList<T> getLoadDataList(String jsonStr) {
				return loadingListener!=null ? loadingListener.getLoadDataList(jsonStr):
						null;
			}
			
			@Override
			int getLoadId() {
				return loadingListener!=null?loadingListener.getLoadDataId():-1;
			}
		};
		// companyDao must already exist here because handleListView ends by starting the first
		// load.
		handleListView(listView);
		return listView;
	}

	private void handleListView(PullToRefreshListView listView) {
		listView.setScrollLoadEnabled(true);
		listView.setPullLoadEnabled(true);
		listView.setLastUpdatedLabel(CommonUtil.getStringDate());
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getInVitecodeData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getInVitecodeData(false);
			}
		});
		// Kept for building item-click intents.
		context=getActivity();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * 点击跳转界面
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				T t=sumDataList.get(position);
				Intent itemIntent;
				if(t!=null&&loadingListener!=null){
					itemIntent=new Intent(context, loadingListener.getSkipClass());
					// A Bundle from the listener takes precedence; only without one is a single
					// "id" extra from getId sent.
					if(loadingListener.getBundleIntent(t)!=null){
						itemIntent.putExtras(loadingListener.getBundleIntent(t));
					}else {
						itemIntent.putExtra("id",loadingListener.getId(t));
					}
					startActivity(itemIntent);
				}
			}
		});
		if(loadingListener!=null){
			headerView=loadingListener.getHeadView();
		}
		if(headerView!=null){
			listView.getListView().addHeaderView(headerView);
		}
		// Initial load, run without a pull gesture, so refaceTag is still false.
		loadData();
	}

	// loadPage runs off the main thread and every result is handed to the handler, so all view
	// changes happen on the handler's thread. A null result always sends STADA_ERR, while an
	// exception picks the error code by fristLoad.
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<T> loaded=companyDao.loadPage(refaceTag);
					if(refaceTag){
						refaceTag=false;
					}
					if(loaded==null){
						handler.sendEmptyMessage(STADA_ERR);
						return;
					}
					if(!fristLoad) {
						handler.obtainMessage(STADA_STATU, loaded).sendToTarget();
					}else {
						handler.obtainMessage(LAOD_STATU, loaded).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(!fristLoad) {
						handler.sendEmptyMessage(STADA_ERR);
					}else {
						handler.sendEmptyMessage(LAOD_ERR);
					}
				}
			}
		}).start();
	}

	protected void loadingErr() {
		listView.onPullDownRefreshComplete();
		listView.onPullUpRefreshComplete();
		if(loadingListener!=null){
			loadingListener.netWorkErr();
		}
	}

	// Only stops the indicators; the adapter is not notified here.
	protected void loadingBottonListViewData() {
		listView.onPullDownRefreshComplete();
		listView.onPullUpRefreshComplete();
	}

	protected void loadingListViewData() {
		if(loadingListener!=null&&headerView!=null&&!sumDataList.isEmpty()){
			// The first element feeds the header, so the header is only updated when the list
			// is non-empty.
			loadingListener.handlerHeadView(headerView,sumDataList.get(0));
		}
		// The adapter is created once with the list current at that moment and registered for row
		// views; later loads only call notifyDataSetChanged.
		if(companyAdapter==null){
			companyAdapter=new CompanyDapter<T>(sumDataList, getActivity());
			companyAdapter.setOnViewLinter(this);
			listView.getRefreshableView().setAdapter(companyAdapter);
		}else {
			companyAdapter.notifyDataSetChanged();
		}
		listView.onPullDownRefreshComplete();
		listView.onPullUpRefreshComplete();
		// The "last updated" label changes only on a successful STADA_STATU load.
		listView.setLastUpdatedLabel(CommonUtil.getStringDate());
	}

	// Pull-down resets the dao's last id to -1 (first page) and flags a refresh; pull-up leaves
	// both unchanged so the dao continues from its current state.
	protected void getInVitecodeData(boolean isPull) {
		if(isPull){
			companyDao.setLastId(-1);
			refaceTag=true;
			loadData();
		}else {
			loadData();
		}
	}

	// Called back by the adapter through setOnViewLinter(this) and forwarded to the listener; it
	// needs loadingListener to be set.
	@Override
	public View getView(int position, View convertView, ViewGroup parent,
						Context context, ArrayList<T> sumDataList) {
		return loadingListener. getView(position, convertView, parent, context, sumDataList);
	}

	private final class MyHander extends Handler{

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case STADA_ERR:
					loadingErr();
					break;
				case STADA_STATU:
					// The loaded list replaces sumDataList before mergePage and the view update,
					// so the header and click handler read the new data.
					sumDataList=(ArrayList<T>)msg.obj;
					companyDao.mergePage();
					loadingListViewData();
					break;
				case LAOD_STATU:
					sumDataList=(ArrayList<T>)msg.obj;
					companyDao.mergePage();
					loadingBottonListViewData();
					break;
				case LAOD_ERR:
					loadingErr();
					break;
			}
		}
	};
	
	// The no-argument Handler binds to the Looper of the thread that constructs the fragment.
	private MyHander handler=new MyHander();

}
