/*
 * Shows a paged list of pending entries fetched from an agency endpoint, with page 1 cached per
 * uid so the list can be shown before the network answers. initView builds the list and calls
 * initData, which shows the cached JSON and then starts geneItems on a worker thread; the worker
 * posts MSG_UPDATE or MSG_FAIL to handler, which runs processData and onLoad. Pull-to-refresh
 * resets to page 1 and load-more advances pageno, both through geneItems. Sliding a row offers two
 * actions that open a confirmation dialog; confirming sends a status request, and a successful
 * response removes that row and lowers the counter.
 */
package com.raldezo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.AuditUserinfoActivity;
import com.raldezo.activity.MainActivity;
import com.raldezo.activity.adpter.AuditSlideFragmentAdapter;
import com.raldezo.activity.base.BaseFragment;
import com.raldezo.activity.defineview.ComfigDialog;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.ResponseCodeFilterHandle;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.StreamUtils;
import com.raldezo.activity.utils.ToastUtils;
import com.raldezo.activity.xlistview.SlidingDeleteListView;
import com.raldezo.activity.xlistview.SlidingDeleteSlideView;
import com.raldezo.bean.AuditDealerItem;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WaitAuditFragment extends BaseFragment implements AdapterView.OnItemClickListener,SlidingDeleteListView.IXListViewListener {
		
	/**
	 * The one row whose slide view is currently open, so that opening another row can close it
	 * first.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	private SlidingDeleteListView mListView;
	
	/**
	 * This same list instance is handed to the adapter, so changing it and calling
	 * notifyDataSetChanged is enough to update the rows.
	 */
	private List<AuditDealerItem.MessageItem> mMessageItems;
	private LayoutInflater mInflater;
	private AuditSlideFragmentAdapter slideAdapter;
	
	@ViewInject(R.id.tv_audited_count)
	private TextView tv_audited_count;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_audited, null);
		ViewUtils.inject(this,view);		
		mMessageItems = new ArrayList<AuditDealerItem.MessageItem>();
		mListView = (SlidingDeleteListView) view.findViewById(R.id.xListView);
		mInflater = ((Activity)ct).getLayoutInflater();
		mListView.setPullLoadEnable(true);
		// Sliding actions are only offered when CommonUtil.isAgent is true for this context.
		if(CommonUtil.isAgent(ct)){
			mListView.setEnableSlidingDelete(true);
		}else{
			mListView.setEnableSlidingDelete(false);
		}
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		// The counter shows 0 until the first response sets totalCount.
		setCount(tv_audited_count,"待审",0);
		initData();
		return view;
	}
	@Override
	public void initData() {
		token = SharedPreferencesUitls.getString(ct, "token", "");
		uid = SharedPreferencesUitls.getString(ct,"uid", "");
		String result = SharedPreferencesUitls.getString(ct, "waitauditlist"+uid, "");
		// The cached page is processed with refresh true, so the network result requested next
		// replaces it instead of being appended after it.
		if(!TextUtils.isEmpty(result)){
			processData(result,true);
		}
		geneItems(pageno+"",true); 
		String mDate = CommonUtil.getStringDate();// 更新数据上拉刷新数据
		mListView.setRefreshTime(mDate);
	}

	private void geneItems( final String page,final boolean refresh) {
		new Thread(){
			public void run() {
				super.run();
				try {
					// Asks for the pending list at the given page with type 0; the refresh flag
					// only decides later whether the result replaces or extends the list.
					URL url = new URL("https://agentapi.example/agency/user?token=" + token + "&uid="
							+ uid + "&at=pending" + "&pageno="
							+ page+"&type="+0);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(5000);
					connection.addRequestProperty("User-Agent", CommonUtil.getUserAgentDate(ct));
					int code = connection.getResponseCode();
					// Only HTTP 200 produces an update; any other code, and any exception thrown
					// while connecting or reading, becomes MSG_FAIL.
					if (code == 200) {
						InputStream inputStream = connection.getInputStream();
						String result = StreamUtils.parserInputStream(inputStream);
						Message message = Message.obtain();
						message.what = MSG_UPDATE;
						message.obj = result;
						if(refresh){
							// The refresh flag travels in arg1 because the message obj already
							// carries the response body.
							message.arg1 = MSG_ISREFRESH;
						}else{
							message.arg1 = 0;							
						}
						handler.sendMessage(message);
					}else{
						handler.sendEmptyMessage(MSG_FAIL);
					}
				} catch (Exception exception) {
					handler.sendEmptyMessage(MSG_FAIL);
				}
			};
		}.start();
	}

	protected static final int MSG_UPDATE = 10;
	protected static final int MSG_ISREFRESH = 1;
	protected static final int MSG_FAIL = 11;
	/**
	 * Created without an explicit looper, so it binds to the thread that constructs the fragment;
	 * list and view changes are made here and not on the worker thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case MSG_UPDATE:
				CommonUtil.recordCurrentTime(ct);
				String result = (String) msg.obj;
				boolean refresh = false;
				if(msg.arg1 == MSG_ISREFRESH){
					refresh = true;
				}
				processData(result,refresh);
				onLoad();
				break;
			case MSG_FAIL:
				// Undoes the increment made in onLoadMore so the failed page is requested again
				// next time; for example a failed load of page 3 sets pageno back to 2. Page 1
				// stays at 1.
				if(pageno >1){
					pageno--;
				}
				onLoad();
				showToast("加载失败");
				break;
			}
		};
	};
	private void processData(String result,boolean refresh) {
		// If the response code check fails, the list, counters and cache are all left unchanged.
		if(ResponseCodeFilterHandle.ResponseCodeHandle(ct,result)){
	    	AuditDealerItem mItem = GsonUtils.json2Bean(result, AuditDealerItem.class);
			if(pagesCount != mItem.pagesCount){
				pagesCount = mItem.pagesCount;
			}
			if(totalCount != mItem.totalCount){
				totalCount = mItem.totalCount;
			}
			setCount(tv_audited_count, "待审", totalCount);
			if(refresh){
				mMessageItems.clear();
				mMessageItems.addAll(mItem.data);
			}else{
				mMessageItems.addAll(mItem.data);
			}
			// Only page 1 is cached, so the cache always holds a first page and never an appended
			// one.
			if(mItem.pageNo == 1){
				SharedPreferencesUitls.saveString(ct, "waitauditlist"+uid, result);
			}
			// The adapter is created once, on the first accepted response, with the row slide and
			// action listeners attached.
			if(slideAdapter== null){
				slideAdapter = new AuditSlideFragmentAdapter(ct, mMessageItems,
						mInflater, new onSlideListener(),new onDeleteListen());
				mListView.setAdapter(slideAdapter);
			}else{
				slideAdapter.notifyDataSetChanged();
			}
		}
	}
	private void onLoad() {
		// Both indicators are stopped because this runs after refreshes and after load-more
		// requests alike.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		String mDate = CommonUtil.getStringDate();// 更新数据上拉刷新数据
		mListView.setRefreshTime(mDate);
	}
	@Override
	public void onRefresh() {
		pageno = 1;
		geneItems(pageno+"", true);
	}

	@Override
	public void onLoadMore() {
		// pageno is advanced before the check, so with pagesCount 3 and pageno 3 it becomes 4, no
		// request is sent and the footer is simply stopped; onRefresh later resets it to 1.
		pageno++;
		if(pageno > pagesCount){
			mListView.stopLoadMore();
		}else{
			geneItems(pageno+"", false);
		}
	}
	
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {
			// Keeps at most one row open: the previous open row is shrunk when a different row
			// slides.
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}
			// status 2: the slide view has been opened
			if (status == SLIDE_STATUS_ON) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}

	}
	private class onDeleteListen implements AuditSlideFragmentAdapter.OnDeleteListener{

		@Override
		public void onDelete(View view, int position) {
			// Both actions need the agent check and the access check; onDelete opens the dialog
			// with ispass false and onEdit with ispass true.
			if(CommonUtil.isAgent(ct) && CommonUtil.checkAccess(ct)){
			   showUpdateDialog(position,false);
			}else{
				showToast("您的权限受限！");		
			}
		}

		@Override
		public void onEdit(View view, int position) {
			if(CommonUtil.isAgent(ct) && CommonUtil.checkAccess(ct)){
			   showUpdateDialog(position,true);
			}else{
				showToast("您的权限受限！");		
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adapter positions include the list header at 0, so position 1 maps to item 0.
		int index = position -1;
		// the list header and footer have no data item
		if(index < 0 || index >= mMessageItems.size()){
			return;
		}
		AuditDealerItem.MessageItem item = mMessageItems.get(index);
		// The item is posted sticky so the started activity can still receive it after it
		// subscribes.
		EventBus.getDefault().postSticky(item);
		Intent intent = new Intent(ct, AuditUserinfoActivity.class);
		Bundle bundle = getBundle(item);
		intent.putExtras(bundle);
		intent.putExtra("position", index);
		// The request code is the item index, so the result can be matched back to the row it came
		// from.
		getParentFragment().startActivityForResult(intent, index);
	}
	
	/**
	 * Removes the row at the same index that onItemClick passed as "position" and the request
	 * code, then lowers the counter.
	 */
	public void getResultData(int position){
		mMessageItems.remove(position);
		totalCount --;
		setCount(tv_audited_count, "待审", totalCount);
		slideAdapter.notifyDataSetChanged();
	}
	
	private void setDealerStatus(final int position,int status){
		HttpUtils httpUtils = new HttpUtils();
		// position must still index mMessageItems when the dialog is confirmed, since the id is
		// read here.
		String touid = mMessageItems.get(position).id;
		httpUtils.configUserAgent(CommonUtil.getUserAgentDate(ct));
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://agentapi.example/agency/user?token=" + token+ "&uid=" + uid + "&at=ispass&status="+status+"&touid=" + touid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.showToast((MainActivity)ct, "连接超时");	
				// Resetting the flag after a failure lets another dialog be opened.
				is_showdialog = true;
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				isPassDealer(responseInfo.result,position);
				CommonUtil.recordCurrentTime(ct);
			}
		});
	}

	protected void isPassDealer(String json,int position) {
		if(ResponseCodeFilterHandle.ResponseCodeHandle(ct,json)){
			// The row is removed only when the response code check passes; in both branches the
			// dialog gate is reopened.
			mMessageItems.remove(position);
			totalCount --;
			setCount(tv_audited_count, "待审", totalCount);
			slideAdapter.notifyDataSetChanged();
		}else{
			ToastUtils.showToast((MainActivity)ct, "请求失败");
		}
		is_showdialog = true;
	}
	@Override
	public void onScrollListener(int position) {
	}

	@Override
	public void onScrollListenerBottom() {
	}
	
	
	/**
	 * Allows only one confirmation dialog at a time: it is cleared when a dialog opens and set
	 * again by cancel or once the status request succeeds or fails, not by the confirm tap itself.
	 */
	private boolean is_showdialog = true;
	protected void showUpdateDialog(final int position, final boolean ispass) {
		if(is_showdialog){
			is_showdialog = false;
			final ComfigDialog comfigDialog = new ComfigDialog(ct);
			String postStr = null;
			TextView tv;
			if(ispass){
				postStr = "通过";
				tv = comfigDialog.alertDialog(R.drawable.shouquan_pass, "亲，是否通过该用户？");
			}else{
				postStr = "不通过";
				tv = comfigDialog.alertDialog(R.drawable.shouquan_notpass, "亲，是否不通过该用户？");
			}
			tv.setText(postStr);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ispass true sends status 1 and false sends status 6 for the row at position.
					if(ispass){
						setDealerStatus(position,1);
					}else{
						setDealerStatus(position,6);
					}
					comfigDialog.dismiss();
				}
			});
			TextView cancelTextView = comfigDialog.cancelTextView();
			cancelTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					comfigDialog.dismiss();
					is_showdialog = true;
				}
			});
		}
	}
	
	private void showToast(String err) {
		Toast.makeText(ct,err, Toast.LENGTH_SHORT).show();
	}
}
