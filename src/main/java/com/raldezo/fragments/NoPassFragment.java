/*
 * Shows a paged, pull-to-refresh list of the caller's accounts from the type=6 "pending" query,
 * and lets an authorised agent approve or reject each one. Loading runs on a worker thread that
 * fetches JSON and posts it to handler, which calls processData to fill mMessageItems and the
 * adapter. A slide action goes from onDeleteListen through a permission check to showUpdateDialog,
 * whose button calls setDealerStatus. Its asynchronous success callback then runs isPassDealer,
 * which removes the row and lowers the count. pageno, pagesCount, totalCount, token and uid are
 * base-class fields shared by all these paths.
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
import com.raldezo.activity.adpter.AuditSlideFragmentAdapter;
import com.raldezo.activity.base.BaseFragment;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.DialogShow;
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

public class NoPassFragment extends BaseFragment implements AdapterView.OnItemClickListener, SlidingDeleteListView.IXListViewListener {
	private List<AuditDealerItem.MessageItem> mMessageItems;

	@ViewInject(R.id.tv_audited_count)
	private TextView tv_audited_count;
	private SlidingDeleteListView mListView;
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;
	private LayoutInflater mInflater;

	private AuditSlideFragmentAdapter slideAdapter;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_audited, null);
		// Fills tv_audited_count from its annotation; it must run before setCount below uses that
		// view.
		ViewUtils.inject(this, view);

		mMessageItems = new ArrayList<AuditDealerItem.MessageItem>();
		mListView = (SlidingDeleteListView) view.findViewById(R.id.xListView);
		mInflater = ((Activity) ct).getLayoutInflater();

		mListView.setPullLoadEnable(true);
		mListView.setEnableSlidingDelete(false);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);

		setCount(tv_audited_count, "未通过", 0);
		initData();

		return view;
	}

	@Override
	public void initData() {

		token = SharedPreferencesUitls.getString(ct, "token", "");
		uid = SharedPreferencesUitls.getString(ct, "uid", "");
		// The cached first page, keyed by uid, is shown at once; the refresh request below then
		// replaces it.
		String result = SharedPreferencesUitls.getString(ct, "nopassauditlist" + uid, "");
		if (!TextUtils.isEmpty(result)) {
			processData(result, true);
		}
		geneItems(pageno + "", true);
		String mDate = CommonUtil.getStringDate();
		mListView.setRefreshTime(mDate);
	}

	protected static final int MSG_UPDATE = 10;
	protected static final int MSG_ISREFRESH = 1;
	protected static final int MSG_FAIL = 11;
	/**
	 * Bound to the Looper of the thread that builds the fragment; worker threads post here so
	 * processData and the view updates run on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				CommonUtil.recordCurrentTime(ct);
				boolean isRefresh = msg.arg1 == MSG_ISREFRESH;
				String result = (String) msg.obj;
				processData(result, isRefresh);
				onLoad();
				break;
			case MSG_FAIL:
				// Rolls back the increment made by onLoadMore so the failed page is requested
				// again next time; pageno never drops below 1.
				if (pageno > 1) {
					pageno--;
				}
				onLoad();
				showToast("加载失败");
				break;
			default:
				break;
			}
		}
	};

	private void geneItems(final String page, final boolean refresh) {
		new Thread() {
			public void run() {
				super.run();
				try {
					URL url = new URL("http://agentapi.vendor.example/agency/user?token=" + token + "&uid=" + uid + "&at=pending&pageno=" + page + "&type=6");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					conn.addRequestProperty("User-Agent", CommonUtil.getUserAgentDate(ct));
					// Only HTTP 200 is parsed; other codes and any exception, including a 5000 ms
					// connect timeout, post MSG_FAIL.
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						String result = StreamUtils.parserInputStream(is);
						Message msg = Message.obtain();
						msg.what = MSG_UPDATE;
						msg.obj = result;
						if (refresh) { // 判断是否是刷新, 状态由上面传来
							msg.arg1 = MSG_ISREFRESH; // 如果是,arg1= 1;
						} else {
							msg.arg1 = 0; // 如果不是 设置成 0
						}
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(MSG_FAIL);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(MSG_FAIL);
				}
			}
		}.start();
	}

	private void processData(String result, boolean refresh) {

		// A rejected response leaves the list, counts and cache untouched.
		if (ResponseCodeFilterHandle.ResponseCodeHandle(ct, result)) {
			AuditDealerItem mItem = GsonUtils.json2Bean(result, AuditDealerItem.class);

			if (pagesCount != mItem.pagesCount)
				pagesCount = mItem.pagesCount;
			if (totalCount != mItem.totalCount)
				totalCount = mItem.totalCount;
			setCount(tv_audited_count, "未通过", totalCount);
			if (refresh) {
				mMessageItems.clear();
				mMessageItems.addAll(mItem.data);
			} else {
				mMessageItems.addAll(mItem.data);
			}
			// Only page 1 is stored, so the cache read in initData always holds the first page.
			if (mItem.pageNo == 1) {
				SharedPreferencesUitls.saveString(ct, "nopassauditlist" + uid, result);
			}
			// Created once with the approve and reject listeners; later updates notify it, because
			// it shares mMessageItems.
			if (slideAdapter == null) {
				slideAdapter = new AuditSlideFragmentAdapter(ct, mMessageItems, mInflater, new onSlideListener(), new onDeleteListen());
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
		pageno = 1;
		geneItems(pageno + "", true);
	}

	@Override
	public void onLoadMore() {
		pageno++;
		if (pageno > pagesCount) {
			mListView.stopLoadMore();
		} else {
			geneItems(pageno + "", false);
		}
	}

	@Override
	public void onScrollListener(int scrollY) {

	}

	@Override
	public void onScrollListenerBottom() {

	}

	private int index;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one because list-view positions run one ahead of mMessageItems indices.
		index = position - 1;
		AuditDealerItem.MessageItem bean = mMessageItems.get(index);
		EventBus.getDefault().postSticky(bean);
		Intent intent = new Intent(ct, AuditUserinfoActivity.class);
		Bundle bundle = getBundle(bean);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	private void setDealerStatus(final int position, int status) {

		HttpUtils utils = new HttpUtils();
		// The account id is read from the list before the request, at the position the dialog was
		// opened for.
		String touid = mMessageItems.get(position).id;
		utils.send(HttpRequest.HttpMethod.GET, "http://agentapi.vendor.example/agency/user?token=" + token + "&uid=" + uid + "&at=ispass" + "&status=" + status + "&touid=" + touid, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Passes the same position through, so isPassDealer removes the row that was acted
				// on; onFailure leaves the list as it is.
				isPassDealer(arg0.result, position);
			}
		});

	}

	protected void isPassDealer(String result, int position) {
		if (ResponseCodeFilterHandle.ResponseCodeHandle(ct, result)) {
			// Removes the row and lowers totalCount locally instead of reloading, e.g. a label
			// count of 5 becomes 4.
			mMessageItems.remove(position);
			totalCount--;
			setCount(tv_audited_count, "未通过", totalCount);
			slideAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * pass picks the icon, the prompt and the button text; the button sends the matching status
	 * and closes the dialog without waiting for the request to finish.
	 */
	protected void showUpdateDialog(final int position, final boolean pass) {

		final DialogShow dialogShow = new DialogShow(ct);
		TextView tv;
		String postStr;
		if (pass) {
			postStr = "通过";
			tv = dialogShow.alertDialog(R.drawable.shouquan_pass, "亲，是否通过该用户？");
		} else {
			postStr = "不通过";
			tv = dialogShow.alertDialog(R.drawable.shouquan_notpass, "亲，是否不通过该用户？");
		}
		tv.setText(postStr);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 状态 1: 通过, 6: 不通过
				if (pass) {
					setDealerStatus(position, 1);
				} else {
					setDealerStatus(position, 6);
				}
				dialogShow.dismiss();
			}
		});
	}

	/**
	 * Keeps at most one row open by shrinking the previous one when another row slides.
	 */
	private class onSlideListener implements SlidingDeleteSlideView.OnSlideListener {
		@Override
		public void onSlide(View view, int status) {
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2: 滑开状态
			if (status == SLIDE_STATUS_ON) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}
	}

	/**
	 * onDelete rejects and onEdit approves; both require isAgent and checkAccess to be true, and
	 * otherwise only show a toast.
	 */
	private class onDeleteListen implements AuditSlideFragmentAdapter.OnDeleteListener {
		@Override
		public void onDelete(View view, final int position) {

			if (CommonUtil.isAgent(ct) && CommonUtil.checkAccess(ct)) {
				showUpdateDialog(position, false);
			} else {
				showToast("您的权限受限！");
			}
		}

		@Override
		public void onEdit(View view, final int position) {
			if (CommonUtil.isAgent(ct) && CommonUtil.checkAccess(ct)) {
				showUpdateDialog(position, true);
			} else {
				showToast("您的权限受限！");
			}
		}
	}

	private void showToast(String err) {
		Toast.makeText(ct, err, Toast.LENGTH_SHORT).show();
	}
}
