/*
 * Shows a paged, pull-to-refresh list of records in one of two modes, chosen by whether a "touid"
 * argument was passed in. With no touid, it requests the signed-in user's own list and caches page
 * one under "suspenddealerlist" plus uid. With a touid, checkNext requests the records under that
 * user and nothing is cached. Both requests post to handler, which runs processData and then
 * onLoad on the handler's thread. Tapping a row opens DealerUserInfoActivity; a row's edit action
 * opens NextDealerActivity with that row's id as "touid".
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.DealerUserInfoActivity;
import com.raldezo.activity.NextDealerActivity;
import com.raldezo.activity.adpter.SuspendFragmentSlideAdapter;
import com.raldezo.activity.base.BaseFragment;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.ResponseCodeFilterHandle;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.StreamUtils;
import com.raldezo.activity.xlistview.SlidingDeleteListView;
import com.raldezo.activity.xlistview.SlidingDeleteSlideView;
import com.raldezo.bean.AuditDealerItem;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SuspendFragment extends BaseFragment implements
		SlidingDeleteListView.IXListViewListener ,AdapterView.OnItemClickListener{

	/**
	 * Filled by ViewUtils.inject in initView, so it is null until then.
	 */
	@ViewInject(R.id.tv_audited_count)
	private TextView tv_audited_count;
	private LayoutInflater mInflater;
	private SlidingDeleteListView mListView;
	/**
	 * The adapter is built on this same list object, so changes made here only show after
	 * notifyDataSetChanged.
	 */
	private List<AuditDealerItem.MessageItem> mMessageItems;
	private SuspendFragmentSlideAdapter slideAdapter;
	/**
	 * The one row whose slide menu is open, kept so that opening another row can close it.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	
	/**
	 * The request kind goes in Message.what, while the refresh flag goes in arg1 as MSG_ISREFRESH
	 * or 0.
	 */
	protected static final int MSG_UPDATE = 0x0A;
	protected static final int MSG_ISREFRESH = 0X01;
	protected static final int MSG_FAIL = 0x0B;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_audited, null);
		ViewUtils.inject(this, view);
		mMessageItems = new ArrayList<AuditDealerItem.MessageItem>();
		mListView = (SlidingDeleteListView) view.findViewById(R.id.xListView);
		mInflater = ((Activity) ct).getLayoutInflater();
		mListView.setPullLoadEnable(true);
		// Unlike the pending list, row swiping is on here, which exposes the adapter's edit
		// action.
		mListView.setEnableSlidingDelete(true);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		// touid is set only when arguments carry it; if it stays null, the fragment runs in
		// own-list mode.
		Bundle mBundle= getArguments();
		if(mBundle!=null){
			touid=mBundle.getString("touid");
		}
		setCount(tv_audited_count, "暂停", 0);		
		initData();
		return view;
	}

	@Override
	public void initData() {
		token = SharedPreferencesUitls.getString(ct,
				"token", "");
		uid = SharedPreferencesUitls.getString(ct, "uid", "");
		// The cache key has no touid, so the cached data is shown only in own-list mode.
		if (touid==null) {
			String result = SharedPreferencesUitls.getString(ct,
					"suspenddealerlist" + uid, "");
			// 优先加载缓存数据
			if (!TextUtils.isEmpty(result)) {
				processData(result, true);
			}
		}
		geneItems(pageno + "", true);
		String mDate = CommonUtil.getStringDate();
		mListView.setRefreshTime(mDate);
	}

	/**
	 * Chooses the request by mode: the own list when touid is null, otherwise checkNext. The page
	 * number and refresh flag are passed through unchanged.
	 */
	private void geneItems(final String page, final boolean isRefresh) {
		HttpUtils http = new HttpUtils();
		if (touid==null) {
			new Thread(){
				public void run(){
					super.run();
					// This runs off the main thread because Android forbids network I/O there. A
					// 200 reply posts MSG_UPDATE; any other code or any exception posts MSG_FAIL.
					try {
						// 进行网络开发
						URL url = new URL("https://agentapi.example/agency/user?token=" + token
								+ "&uid=" + uid + "&at=agency&pageno="
								+ page + "&type=7");
						// 打开输入输出流,模拟浏览器
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setRequestMethod("GET"); // 请求方式
						conn.setConnectTimeout(5000); // 连接超时时间
						conn.addRequestProperty("User-Agent",CommonUtil.getUserAgentDate(ct));// 用户属性
						int code = conn.getResponseCode(); // 响应码

						if (code == 200) {
							// 获取数据成功，相应码为200
							InputStream is = conn.getInputStream();// 得到输入流对象
							String result = StreamUtils.parserInputStream(is); // 解析输入流
							Message message = Message.obtain();
							message.what = MSG_UPDATE;
							message.obj = result;

							if (isRefresh) {
								message.arg1 = MSG_ISREFRESH;
							} else {
								message.arg1 = 0;
							}
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(MSG_FAIL);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(MSG_FAIL);
				}
				}}.start();;
		} else {
			checkNext(http, page, isRefresh);
		}
	}

	/**
	 * Builds the same request as the own-list branch, but with at=nextuser and the current touid
	 * added. It follows the same message protocol, so handler cannot tell the two modes apart.
	 */
	private void checkNext(HttpUtils http, final String page, final boolean isRefresh) {
		new Thread(){
			public void run(){
				super.run();
				try {
					// 进行网络开发
					URL url = new URL("https://agentapi.example/agency/user?token=" + token
							+ "&uid=" + uid + "&at=nextuser&touid="+touid+"&pageno="
							+ page + "&type=7");
					// 打开输入输出流,模拟浏览器
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET"); // 请求方式
					conn.setConnectTimeout(5000); // 连接超时时间
					conn.addRequestProperty("User-Agent",CommonUtil.getUserAgentDate(ct));// 用户属性
					int code = conn.getResponseCode(); // 响应码

					if (code == 200) {
						// 获取数据成功，相应码为200
						InputStream is = conn.getInputStream();// 得到输入流对象
						String result = StreamUtils.parserInputStream(is); // 解析输入流
						Message message = Message.obtain();
						message.what = MSG_UPDATE;
						message.obj = result;

						if (isRefresh) {
							message.arg1 = MSG_ISREFRESH;
						} else {
							message.arg1 = 0;
						}
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(MSG_FAIL);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(MSG_FAIL);
				}
			}}.start();;

	}


	/**
	 * Nothing changes unless ResponseCodeHandle accepts the reply. A refresh replaces the list and
	 * load-more appends to it. Page one is saved only when touid is null, so browsing another
	 * user's records never overwrites the own-list cache.
	 */
	private void processData(String result, boolean isRefresh) {
		if (ResponseCodeFilterHandle.ResponseCodeHandle(ct, result)) {
			AuditDealerItem mItem= GsonUtils.json2Bean(result, AuditDealerItem.class);
			if (pagesCount!=mItem.pagesCount) {
				pagesCount=mItem.pagesCount;
			}
			if (totalCount!=mItem.totalCount) {
				totalCount=mItem.totalCount;
			}
			setCount(tv_audited_count, "暂停", totalCount);
			if (isRefresh) {
				mMessageItems.clear();
				mMessageItems.addAll(mItem.data);
			} else {
				mMessageItems.addAll(mItem.data);
			}
			if (mItem.pageNo == 1&&touid==null) {
				SharedPreferencesUitls.saveString(ct, "suspenddealerlist" + uid, result);
			}
			
			if (slideAdapter==null) {
				slideAdapter=new SuspendFragmentSlideAdapter(ct, mMessageItems, mInflater,new onSlideListener(),new onDeleteListen());
				mListView.setAdapter(slideAdapter);
			}else {
				slideAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * A no-arg Handler binds to the looper of the thread that constructs the fragment, so
	 * processData runs there rather than on the worker threads.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				CommonUtil.recordCurrentTime(ct);
				String result = (String) msg.obj;
				boolean isRefresh = false;
				if (msg.arg1 == MSG_ISREFRESH) {
					isRefresh = true;
				}
				processData(result, isRefresh);
				onLoad();
				break;
			case MSG_FAIL:
				// Undoes the increment from onLoadMore so the next pull retries the same page. For
				// example, a failed page 2 leaves pageno at 1, and the check keeps it from going
				// lower.
				if (pageno > 1) {
					pageno--;
				}
				onLoad();
				Toast.makeText(ct, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Called after both success and failure so neither spinner stays visible.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		String mDate = CommonUtil.getStringDate();
		mListView.setRefreshTime(mDate);
	}

	/**
	 * Restarts paging from 1 in whichever mode touid selects.
	 */
	public void onRefresh() {
		pageno = 1;
		geneItems(pageno + "", true);
	}

	/**
	 * Example: with pagesCount 2 and pageno 2, pageno becomes 3, which is greater than 2, so the
	 * footer stops and no request is sent.
	 */
	public void onLoadMore() {
		pageno++;
		if (pageno > pagesCount) {
			mListView.stopLoadMore();
		} else {
			geneItems(pageno + "", false);
		}
	}

	/**
	 * List positions are offset by one from mMessageItems, so position 1 maps to item 0. The item
	 * is posted as a sticky event and also packed into the extras.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		AuditDealerItem.MessageItem item = mMessageItems.get(arg2 - 1);
		EventBus.getDefault().postSticky(item);
		Intent intent = new Intent(ct, DealerUserInfoActivity.class);

		Bundle bundle = getBundle(item);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Keeps at most one row's menu open: the previous open row shrinks when a different row
	 * slides, and a row reporting SLIDE_STATUS_ON becomes the tracked row.
	 */
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {

		public void onSlide(View view, int status) {
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2：滑动菜单已展开
			if (status == SLIDE_STATUS_ON) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}
	}
	
	/**
	 * Only the edit action is handled. It passes the tapped row's id under "touid", the same key
	 * initView reads from its arguments.
	 */
	private class onDeleteListen implements SuspendFragmentSlideAdapter.OnDeleteListener {
		public void onEdit(View view, int position) {
			Intent nextActivity=new Intent(ct,NextDealerActivity.class);
			nextActivity.putExtra("touid", mMessageItems.get(position).id);
			startActivity(nextActivity);
		}
	}

	/**
	 * This and onScrollListenerBottom are required by IXListViewListener and do nothing here.
	 */
	public void onScrollListener(int position) {
		
	}

	public void onScrollListenerBottom() {
		
	}
	
	
}
