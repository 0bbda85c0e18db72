/*
 * Shows a paged, pull-to-refresh list of audited dealers, either for the logged-in user or, when a
 * touid argument is passed, for that sub-agent. A worker thread fetches one page over
 * HttpURLConnection and posts the JSON to handler. On the thread that created the fragment,
 * processData updates the counters, replaces or extends mMessageItems and notifies the adapter.
 * pageno and pagesCount drive paging. Sliding a row open offers edit, which opens
 * NextDealerActivity, and delete, which asks through a dialog and then sends a pause request that
 * drops the row.
 */
package com.raldezo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.DealerUserInfoActivity;
import com.raldezo.activity.MainActivity;
import com.raldezo.activity.NextDealerActivity;
import com.raldezo.activity.adpter.AuditedFragmentSlideAdapter;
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

public class AduditedFragemnt extends BaseFragment implements
		SlidingDeleteListView.IXListViewListener, AdapterView.OnItemClickListener {
	//暂停	
	private static final int DEALER_PAUSE = 7;
	@ViewInject(R.id.tv_audited_count)
	private TextView tv_audited_count;
	@ViewInject(R.id.rl_audited_count)
	private RelativeLayout rl_audited_count;
	@ViewInject(R.id.tv_audited_currentcount)
	private TextView tv_audited_currentcount;
	@ViewInject(R.id.tv_audited_totalcount)
	private TextView tv_audited_totalcount;

	private SlidingDeleteListView mListView;
	/**
	 * The adapter holds this same list and is refreshed with notifyDataSetChanged, so the list is
	 * changed in place and never swapped for a new one.
	 */
	private List<AuditDealerItem.MessageItem> mMessageItems;
	/**
	 * Tracks the single row left slid open, so that opening another row can close it first.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	private LayoutInflater mInflater;
	protected static final int MSG_UPDATE = 10;
	protected static final int MSG_ISREFRESH = 0x01;
	protected static final int MSG_FAIL = 0x0B;
	public int totalnum=0;//总人数包括审核和未审核
	public int auditednum=0; //已审核人数
	private AuditedFragmentSlideAdapter slideAdapter;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the thread that creates the
	 * fragment; worker threads only send messages, and views are touched only here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				CommonUtil.recordCurrentTime(ct);
				String result = (String) msg.obj;
				boolean ref = false;
				// arg1 equal to MSG_ISREFRESH (1) replaces the list; any other value appends the
				// page.
				if (msg.arg1 == MSG_ISREFRESH) {
					ref = true;
				} else {
					ref = false;
				}
				processData(result, ref);
				onLoad();
				break;
			case MSG_FAIL:
				// Undoes the increment made by onLoadMore, so the failed page is requested again
				// next time; pageno never drops below 1 here.
				if (pageno > 1) {
					pageno--;
				}
				onLoad();
				ToastUtils.showToast(ct, "加载失败");
				break;
			}
		};
	};

	@Override
	public View initView( LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_audited, null);
		// Fills the @ViewInject fields, so it must run before the count views are used below.
		ViewUtils.inject(this, view);
		tv_audited_count.setVisibility(View.GONE);
		rl_audited_count.setVisibility(View.VISIBLE);
		mMessageItems = new ArrayList<AuditDealerItem.MessageItem>();
		mListView = (SlidingDeleteListView) view.findViewById(R.id.xListView);
		mInflater = ((Activity) ct).getLayoutInflater();
		mListView.setPullLoadEnable(true);
		// 开启侧滑删除
		mListView.setEnableSlidingDelete(true);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		 Bundle bundle=getArguments();
		   if(bundle!=null){
		   // A non-null touid switches every request to the sub-agent list and turns off the
		   // cached first page.
		   touid=bundle.getString("touid");
		 }
		// Shows the current counter values, normally zero, until the first response arrives.
		setAuditedCount(totalCount, totalnum, auditednum);
		initData();
		return view;
	}

	@Override
	public void initData() {
		token = SharedPreferencesUitls.getString(ct, "token", "");
		uid = SharedPreferencesUitls.getString(ct, "uid", "");
		if(touid==null){
		String result = SharedPreferencesUitls.getString(ct, "auditdealerlist"
				+ uid, "");
		// Shows the cached first page at once; the network request that follows has refresh set,
		// so it replaces these rows instead of adding to them.
		if (!TextUtils.isEmpty(result)) {
			processData(result, true);
		}
		}
		geneItems(pageno + "",true);
		String mDate = CommonUtil.getStringDate();
		mListView.setRefreshTime(mDate);
	}

	private void geneItems(final String page ,final boolean refresh) {
		// 初始化数据源
		HttpUtils httpUtils = new HttpUtils();
		if(touid==null){
		new Thread(){
			public void run() {
				super.run();
				try {
				 // Own-list request with at=agency. Only network work runs on this thread; the
				 // result goes to handler.
				 URL url=new URL("http://agentapi.partner.example/agency/user?token="+token+"&uid="+uid+"&at=agency&pageno="+page+"&type=1");
				 HttpURLConnection connection=(HttpURLConnection) url.openConnection();
				 connection.setRequestMethod("GET");
				 //设置链接超时
				 connection.setConnectTimeout(5000);
				 //浏览器身份
				 connection.addRequestProperty("User-Agent",
                             CommonUtil.getUserAgentDate(ct));
				 // A status other than 200 and any exception both end as MSG_FAIL, so the list
				 // indicators are always stopped.
				 if(connection.getResponseCode()==200){
					 //获取请求数据
					 InputStream inputStream=connection.getInputStream();
	                    //将二进制流转换为String类型的字符串
					 String result=StreamUtils.parserInputStream(inputStream);
					 Message message=Message.obtain();
					  message.what = MSG_UPDATE;
					  message.obj = result;
					  if (refresh) {
			            message.arg1 = MSG_ISREFRESH;
						} else {
						     message.arg1 = 0;
						}
					  //发送消息给handler
                      handler.sendMessage(message);
                 	}else{
                       handler.sendEmptyMessage(MSG_FAIL); }
				 } catch (Exception e) {
					 handler.sendEmptyMessage(MSG_FAIL);
				}
			};
		}.start();
		}else{
         // For a sub-agent the same page request goes out through checkNext with at=nextuser and
         // the touid.
         checkNext(httpUtils, page, refresh);
		}
	}
	//查看下级代理
	private void checkNext(final HttpUtils httpUtils, final String page, final boolean refresh) {
		new Thread() {
			public void run() {
				super.run();
				try {
					URL url = new URL("http://agentapi.partner.example/agency/user?token=" + token
							+ "&uid=" + uid + "&at=nextuser&touid=" + touid+"&pageno=" + page + "&type=1");
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					// 设置为GET请求
					connection.setRequestMethod("GET");
					// 设置链接超时
					connection.setConnectTimeout(5000);
					// 可以添加其他请求头，伪装成浏览器
					connection.addRequestProperty("User-Agent",
							 CommonUtil.getUserAgentDate(ct));
					// 获取状态码
					if (connection.getResponseCode() == 200) {
						InputStream is = connection.getInputStream();
						// 返回一个json字符串
						String result = StreamUtils.parserInputStream(is);
						Message message = Message.obtain();
						message.what = MSG_UPDATE;
						message.obj = result;
						if (refresh) {
							message.arg1 = MSG_ISREFRESH;
						} else {
							message.arg1 = 0;
						}
						// 发送消息给handler
						handler.sendMessage(message);
					} else {
						//失败就减一页
						handler.sendEmptyMessage(MSG_FAIL);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(MSG_FAIL);
				}
			};
		}.start();
	}

	private void processData(String result, boolean isrefresh) {
		// 如果返回数据正常
		if (ResponseCodeFilterHandle.ResponseCodeHandle(ct, result)) {
			// Parser json string到Java bean
			AuditDealerItem mItem = GsonUtils.json2Bean(result,
					AuditDealerItem.class);
			// Each counter is overwritten with the server value; pagesCount then limits
			// onLoadMore.
			if (pagesCount != mItem.pagesCount) {
				pagesCount = mItem.pagesCount;
			}
			// 当请求数据中的总条数和内存中的不相等时,替换缓存中的总条数
			if (totalCount != mItem.totalCount) {
				totalCount = mItem.totalCount;
			}
			if (totalnum != mItem.totalnum) {
				totalnum = mItem.totalnum;
			}
			if (auditednum != mItem.auditednum) {
				auditednum = mItem.auditednum;
			}
			setAuditedCount(totalCount, totalnum, auditednum);
			// 下拉刷新，清空原有数据
			if (isrefresh) {
				// 清空原有的数据
				mMessageItems.clear();
				// 添加所有数据到内存中
				mMessageItems.addAll(mItem.data);
			} else {
				// 添加数据到内存中
				mMessageItems.addAll(mItem.data);
			}
			// Only page 1 of the user's own list is cached per uid, which is what initData shows
			// on the next start.
			if(touid==null){
			if (mItem.pageNo == 1) {
				SharedPreferencesUitls.saveString(ct, "auditdealerlist"
						+ uid, result);
			}
			}
			// The adapter is created on the first successful parse and only notified afterwards,
			// so getResultData and processSuspendData assume at least one page has loaded.
			if (slideAdapter == null) {
				slideAdapter = new AuditedFragmentSlideAdapter(ct, mMessageItems,
						mInflater, new onSlideListener(),new onDeleteListen());
				mListView.setAdapter(slideAdapter);
			} else {
				slideAdapter.notifyDataSetChanged();
			}
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		String mDate = CommonUtil.getStringDate();
		mListView.setRefreshTime(mDate);
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 with refresh set clears the rows already shown.
		pageno = 1;
		geneItems(pageno + "",true);
	}

	@Override
	public void onLoadMore() {
		pageno++;
		// Example: with pagesCount 3 and pageno 3, pageno becomes 4, is over the limit, returns to
		// 3, and only the load-more indicator stops.
		if (pageno > pagesCount) {
			pageno--;
			mListView.stopLoadMore();
		} else {
			geneItems(pageno + "",false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
		// arg2是从0开始的 默认加载出 第一个(0)是headView 所以点击第一行出(1)
		int index = arg2 - 1;
		AuditDealerItem.MessageItem item = mMessageItems.get(index);
		// 以粘性事件发布当前条目
		EventBus.getDefault().postSticky(item);
		Intent intent = new Intent(ct, DealerUserInfoActivity.class);
		// 将当前点击的item传递给详情界面
		Bundle bundle = getBundle(item);
		intent.putExtras(bundle);
		// 将当前点击的item的位置传递给详情界面
		intent.putExtra("position", index);
		Fragment parentFragment = getParentFragment();
		// When nested, the parent fragment starts the activity, so its onActivityResult receives
		// the result.
		if(parentFragment == null)
		{
			getActivity().startActivityForResult(intent, index);
		}else
		{
			parentFragment.startActivityForResult(intent,index);
		}
	}
	
	//移除指定条目并更新界面
	public void getResultData(int position){
		// position is an index into mMessageItems, not a list row; only totalCount is decreased.
		mMessageItems.remove(position);
		totalCount--;
		setCount(tv_audited_count, "已审", totalCount);
		slideAdapter.notifyDataSetChanged();
	}

	private class onDeleteListen implements AuditedFragmentSlideAdapter.OnDeleteListener{
		
		@Override
		public void onDelete(View view, int position) {
			// Without access the pause dialog is never shown.
			if(CommonUtil.checkAccess(ct)){
			showUpdateDialog(position);
			}else{
				ToastUtils.showToast(ct, "您的权限受限！");
			}
		}

		@Override
		public void onEdit(View view, int position) {
			Intent intent=new Intent(ct,NextDealerActivity.class);
			// The row's id becomes the touid of the next screen, which opens that dealer's own
			// sub-list.
			intent.putExtra("touid", mMessageItems.get(position).id);
			startActivity(intent);
		}

		
	}
	
	//暂停
	public void suspendDealer(final int position){
		// The id is read before the request, while position still points at the chosen row.
		final String id = mMessageItems.get(position).id;
		HttpUtils httpUtils = new HttpUtils();
		// 浏览器身份
		httpUtils.configUserAgent(CommonUtil.getUserAgentDate(ct));
		// The at=setpause request uses the same token and uid as the list requests.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://agentapi.partner.example/agency/user?token="+token+"&uid="+uid+"&at=setpause&touid="+id,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						//如果失败访问服务器失败
						// 提示信息
						ToastUtils.showToast(ct, "连接超时");
						// The flag is reset on failure too, so the pause dialog can be opened
						// again.
						is_showdialog = true;
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// json字符串
						processSuspendData(arg0.result,position);
						CommonUtil.recordCurrentTime(ct);

					}
				});
		}


	//处理暂停后的结果
	protected void processSuspendData(String result, int position) {
		if (ResponseCodeFilterHandle.ResponseCodeHandle(ct, result)) {
		//修改状态然后更新界面
			mMessageItems.remove(position);
			totalCount--;
			auditednum--;
			setAuditedCount(totalCount, totalnum, auditednum);
			slideAdapter.notifyDataSetChanged();
		}else{
			ToastUtils.showToast(ct, "请求失败");
		}
		// Reset whatever the outcome, ending the wait that started when the dialog was shown.
		is_showdialog = true;
	}

	@Override
	public void onScrollListener(int position) {
	}

	@Override
	public void onScrollListenerBottom() {
		
	}

	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {
			// Closes any other open row, so at most one row stays slid open.
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2 表示已滑开
			if (status == SLIDE_STATUS_ON) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}
	}

	/**
	 * While false, further delete swipes open no dialog; confirming leaves it false until the
	 * pause request finishes, and only cancel, failure or a result set it back.
	 */
	private boolean is_showdialog = true;
	// 显示暂停对话框
		private void showUpdateDialog(final int position) {
			if (is_showdialog) {
				is_showdialog = false;
				final ComfigDialog comfigDialog = new ComfigDialog(ct);
				TextView tv = comfigDialog
						.alertDialog(R.drawable.shouquan_pause, "亲，是否暂停该用户？");
				tv.setText("暂停");
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog closes at once, but is_showdialog stays false until the
						// request ends.
						suspendDealer(position);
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
	
		public void setAuditedCount(int totalCount,int totalnum,int auditednum) {
			// totalCount counts the rows of this list; totalnum and auditednum are the server's
			// audited and unaudited totals.
			tv_audited_currentcount.setText("当前列表：" + totalCount + "个"+"小伙伴");
			tv_audited_totalcount.setText("共有："  + totalnum + "个（"+auditednum+"个已审）");
		}
}
