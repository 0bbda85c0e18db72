/*
 * Shows a paged list of invite codes fetched over HTTP, with unspent codes listed before used
 * ones, and lets the user request a new code. initView wires the views and pull gestures, reads
 * token and uid, then initData replays the cached first page and fetches page 1. Worker threads
 * make the requests and hand results to handler, which calls processData on the handler's thread.
 * processData rebuilds mInviteItems and splits it into unspentList and usedList, which the adapter
 * reads by position. Codes obtained through getInviteItem are kept in obtainList and merged back
 * in on each refresh.
 */
package com.raldezo.activity.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.raldezo.activity.MainActivity;
import com.raldezo.activity.base.BaseFragment;
import com.raldezo.activity.base.MyBaseAdapter;
import com.raldezo.activity.pullrefreshview.PullToRefreshBase;
import com.raldezo.activity.pullrefreshview.PullToRefreshListView;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.DialogShow;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.ResponseCodeFilterHandle;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.StreamUtils;
import com.raldezo.activity.utils.ToastUtils;
import com.raldezo.activity.utils.UIHelper;
import com.raldezo.bean.AddInvitecode;
import com.raldezo.bean.InvitecodeItem;
import com.raldezo.bean.InvitecodeItem.InviteItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment implements OnClickListener{
	/**
	 * Message codes for handler; MSG_ISREFRESH is the arg1 value that marks a page-1 refresh
	 * result.
	 */
	protected static final int MSG_UPDATE = 10;
	protected static final int MSG_MAX = 20;
	protected static final int MSG_LIST = 30;
	protected static final int MSG_FALID = 40;
	protected static final int MSG_ISREFRESH = 1;
	@ViewInject(R.id.tv_invite_apply)
	private TextView tv_invite_apply;
	private String token;
	private String uid;
	@ViewInject(R.id.lv_item_invitecode)
	private PullToRefreshListView mPtrlv;
	private ArrayList<InviteItem> mInviteItems = new ArrayList<InviteItem>();
	private MyAdpter mAdpter;
	/**
	 * Page last requested or loaded; pull-up moves it forward only while it stays within
	 * pagesCount from the last response.
	 */
	private int pageno = 1;
	private int pagesCount;
	/**
	 * usedList and unspentList are partitions of mInviteItems, rebuilt after every change, and
	 * obtainList holds codes created in this fragment.
	 */
	private ArrayList<InviteItem> usedList = new ArrayList<InviteItem>();
	private ArrayList<InviteItem> unspentList = new ArrayList<InviteItem>();
	private ArrayList<InviteItem> obtainList = new ArrayList<InviteItem>();

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.pager_index, null);
		ViewUtils.inject(IndexFragment.this, view);
		tv_invite_apply.setOnClickListener(this);
		mPtrlv.setScrollLoadEnabled(true);
		mPtrlv.setPullLoadEnabled(true);
		mPtrlv.setLastUpdatedLabel(CommonUtil.getStringDate());
		mPtrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getInvitecodeData(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getInvitecodeData(false);
			}
		});
		// Must run before initData, because the cache key and both request URLs include token and
		// uid.
		token =SharedPreferencesUitls.getString(ct, "token", "");
		uid =SharedPreferencesUitls.getString(ct, "uid", "");
		initData();
		return view;
	}

	@Override
	public void initData() {
		// The cache is per uid and holds only a page-1 response, so showing it first fills the
		// list before the network answers.
		String result = SharedPreferencesUitls.getString(ct, "invitecodelist"+uid,"");
		if(!TextUtils.isEmpty(result)){
			processData(result,true);
		}
		getInvitecodeData(true);
	}

	/**
	 * Nothing changes when the response filter rejects the result; otherwise isRefresh chooses
	 * between replacing the list and appending a page.
	 */
	protected void processData(String result,boolean isRefresh) {
			if(ResponseCodeFilterHandle.ResponseCodeHandle(ct, result)){
				InvitecodeItem mInvitecodeItem = GsonUtils.json2Bean(result, InvitecodeItem.class);
				// pageno follows the server's page number, so replaying the cached page 1 resets
				// it to 1.
				pageno = mInvitecodeItem.pageNo;
				if (mInvitecodeItem.pageNo==1) {
					//个人列表缓存
					SharedPreferencesUitls.saveString(ct, "invitecodelist"+uid, result);
				}
				pagesCount = mInvitecodeItem.pagesCount;
				// Partitions are cleared and rebuilt over the whole list, e.g. statuses 0,1,0 give
				// two unspent rows then one used row.
				unspentList.clear();
				usedList.clear();
				if (isRefresh) {
					mInviteItems.clear();
					mInviteItems.addAll(mInvitecodeItem.data);
					// Codes obtained earlier are appended after a refresh unless contains already
					// finds them, so a new code stays visible even if page 1 lacks it.
					for(InviteItem obtainitem :obtainList){
						if (!mInviteItems.contains(obtainitem)) {
							mInviteItems.add(obtainitem);
						}
					}
				
				}else {
					mInviteItems.addAll(mInvitecodeItem.data);
				}
				for(InviteItem item:mInviteItems){
					// Only status "0" counts as unspent; any other value goes to usedList.
					if (item.status.equals("0")) {
						unspentList.add(item);
					}else {
						usedList.add(item);
					}
				}
				if (mAdpter==null) {
					mAdpter = new MyAdpter(ct, mInviteItems);
					mPtrlv.getRefreshableView().setAdapter(mAdpter);
				}else {
					mAdpter.notifyDataSetChanged();
				}
				mPtrlv.onPullDownRefreshComplete();
				mPtrlv.onPullUpRefreshComplete();
				mPtrlv.setLastUpdatedLabel(CommonUtil.getStringDate());
			}
	}
	/**
	 * Works out the page before requesting: pull-down resets to 1, pull-up tries the next one.
	 * With pageno 2 and pagesCount 2, pull-up reaches 3, steps back to 2 and only stops the
	 * indicator.
	 */
	public void getInvitecodeData(boolean isRefresh) {
		String pagenos;
				if (isRefresh) {
					pageno = 1;
					pagenos = pageno+"";
				}else {
					pageno ++;
					if (pageno>pagesCount) {
						pageno--;
						mPtrlv.onPullUpRefreshComplete();
						return;
					}
					pagenos = pageno+"";
				}
				
				// A result of 0 is handled as no network: the indicators stop and no request is
				// made, leaving pageno already advanced.
				if (CommonUtil.isNetworkAvailable(ct) == 0) {
					mPtrlv.onPullDownRefreshComplete();
					mPtrlv.onPullUpRefreshComplete();
				} else {
					getInvateCodeDate(pagenos, isRefresh);
				}
			}
	/**
	 * Created with the looper of the thread that builds the fragment; list fields and the adapter
	 * are changed only through it.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				if (mAdpter==null) {
					mAdpter = new MyAdpter(ct, mInviteItems);
					mPtrlv.getRefreshableView().setAdapter(mAdpter);
				}else {
					mAdpter.notifyDataSetChanged();
				}
				break;
			case MSG_MAX:
				Toast.makeText(ct, "个人邀请码已达到上限", Toast.LENGTH_SHORT).show();
				break;
			case MSG_LIST:
				CommonUtil.recordCurrentTime(ct);
				String result = (String) msg.obj;
				// arg1 carries the refresh flag across threads because the message has no boolean
				// field.
				boolean isRefresh =msg.arg1==MSG_ISREFRESH? true:false;
				processData(result,isRefresh);
				break;
			// Undoes the increment made before a pull-up request so the next pull-up asks for the
			// same page again; pageno never drops below 1.
			case MSG_FALID:
				mPtrlv.onPullDownRefreshComplete();
				mPtrlv.onPullUpRefreshComplete();
				if (pageno>1) {
					pageno --;
				}
			default:
				break;
			}
		};
	};
				
	/**
	 * Runs the list request off the handler's thread and sends one message: MSG_LIST with the body
	 * on HTTP 200, MSG_FALID on any other code or any exception.
	 */
	private void getInvateCodeDate(final String pagenos, final boolean isRefresh) {
		new Thread() {

			@SuppressWarnings("deprecation")
			public void run() {
				super.run();
				Message message = Message.obtain();
				try {
					URL url = new URL(
							"https://api.shop.example/agency/invitecode?token="
									+ token + "&uid=" +uid+"&at=list&pageno="+pagenos);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(5000);
					connection.addRequestProperty("User-Agent", CommonUtil.getUserAgentDate(ct));
					if (connection.getResponseCode() == 200) {
						InputStream inputStream = connection.getInputStream();
						String result = StreamUtils.parserInputStream(inputStream);
						message.what = MSG_LIST;
						message.obj = result;
						if (isRefresh) {
							message.arg1 = MSG_ISREFRESH;
						}else {
							message.arg1 =0;
						}
						handler.sendMessage(message);
					} else {
						message.what = MSG_FALID;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					// let the list stop refreshing and roll back the page number
					message.what = MSG_FALID;
					handler.sendMessage(message);
				}
			}
		}.start();
	}
	/**
	 * Gets mInviteItems as its list, but getView picks rows from unspentList and then usedList, so
	 * both must be rebuilt before notifying.
	 */
	public class MyAdpter extends MyBaseAdapter<InviteItem, ListView>{

		public MyAdpter(Context mContext, List<InviteItem> mLists) {
			super(mContext, mLists);
			
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			InviteItem item;
			// Positions past the unspent rows map into usedList, e.g. 3 unspent codes and position
			// 4 give usedList index 1.
			if (position<unspentList.size()) {
				 item = unspentList.get(position);
			}else {
				item = usedList.get(position-unspentList.size());
			}
			// Row views are recycled, so the holder saves the findViewById lookups in the view's
			// tag.
			ViewHolder holder;
			if (convertView==null) {
				convertView = View.inflate(mContext, R.layout.invitecodelist_item, null);
				holder = new ViewHolder();
				holder.invitecode = (TextView) convertView.findViewById(R.id.tv_invitecode_item_code);
				holder.status = (TextView) convertView.findViewById(R.id.iv_invitecode_item_status);
				holder.share = (TextView) convertView.findViewById(R.id.iv_invitecode_item_share);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.invitecode.setText(item.code);
			// Visibility and the click listener are set on every bind because a recycled row may
			// have shown a code with a different status.
			if (item.status.equals("0")) {
				holder.share.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.GONE);
				// Copied into a final local so each listener copies the code of its own row.
				final String code = item.code;
				holder.share.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CopyText(code);
						Toast.makeText(ct, "复制成功", Toast.LENGTH_SHORT).show();
						
					}
				});
			}else {
				holder.share.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
	}
	
	private static class ViewHolder{
		public TextView invitecode;
		public TextView share;
		public TextView status;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_invite_apply:
			// With access, a loading dialog shows and a thread waits 2 seconds before
			// getInviteItem, which starts its own request thread.
			if (CommonUtil.checkAccess(ct)) {
				UIHelper.showDialogForLoading((MainActivity)ct, "正在获取中...", false);
				new Thread(){
					public void run() {
						try {
							Thread.sleep(2000);
							getInviteItem();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}else if (!CommonUtil.checkAccess(ct)) {
				ToastUtils.showToast((MainActivity) ct, "您的权限受限！");
			}else {
				ToastUtils.showToast((MainActivity) ct, "个人邀请码已达到上限");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Asks the server to add a code. A response code other than "0" shows the server message, and
	 * a result that passes the filter adds a status "0" item through handler.
	 */
	private void getInviteItem() {
		new Thread(){

			@SuppressWarnings("deprecation")
			public void run() {
				super.run();
				Message message = Message.obtain();
				try {
					URL url = new URL("https://api.shop.example/agency/invitecode?token="+token+"&uid="+uid+"&at=add");
					HttpURLConnection conn= (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					conn.addRequestProperty("User-Agent", CommonUtil.getUserAgentDate(ct));
					if (conn.getResponseCode()==200) {
						InputStream inputStream = conn.getInputStream();
						String result = StreamUtils.parserInputStream(inputStream);
						L.e("邀请码：+"+result);
						AddInvitecode mInvitecode = GsonUtils.json2Bean(result, AddInvitecode.class);
						if (!"0".equals(mInvitecode.code)) {
							L.e("输出内容+"+mInvitecode.msg);
							ToastUtils.showToast((MainActivity)ct, mInvitecode.msg);
						}
						// The new item is changed on the handler's thread via post, ahead of the
						// MSG_UPDATE queued in finally, so the adapter is notified after the lists
						// are rebuilt.
						if (ResponseCodeFilterHandle.ResponseCodeHandle(ct, result)) {
							CommonUtil.recordCurrentTime(ct);
							final InviteItem mItem = new InvitecodeItem.InviteItem();
							mItem.code = mInvitecode.inviteCode;
							mItem.status = "0";
							// The adapter reads these lists on the UI thread, so they change there,
							// before the MSG_UPDATE sent below.
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (!obtainList.contains(mItem)) {
										obtainList.add(mItem);
									}
									for(InviteItem mitem :obtainList){
										if (!mInviteItems.contains(mitem)) {
											mInviteItems.add(mitem);
										}
									}
									unspentList.clear();
									usedList.clear();
									for(InviteItem item :mInviteItems){
										if (item.status.equals("0")) {
											unspentList.add(item);
										}else {
											usedList.add(item);
										}
									}
								}
							});
							message.what = MSG_UPDATE;
						} else if (mInvitecode.code.equals("50004")) {
							message.what = MSG_MAX;
						}
					}else {
						ToastUtils.showToast((MainActivity)ct, "连接超时");
					}
				} catch (Exception e) {
				} finally{
					// Runs on every path, exceptions included, so the dialog always closes; if no
					// case set what, it stays 0 and handler ignores it under default.
					UIHelper.hideDialogForLoading();
					handler.sendMessage(message);
				}
			};
		}.start();
	}
	/**
	 * Uses the older text ClipboardManager, whose setText stores plain text on the system
	 * clipboard.
	 */
	public void CopyText(String text) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) ct.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(text);
	}
	/**
	 * Asks for confirmation, then calls getInviteItem straight away, without the loading dialog or
	 * the 2-second wait used by the apply button.
	 */
	protected void showUpdateDialog() {
		final DialogShow dialogShow = new DialogShow(ct);
		TextView tv = dialogShow.alertDialog(R.drawable.logout_back, "亲，是否获取新的邀请码？");
		tv.setText("获取");
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogShow.dismiss();
				getInviteItem();
			}
		});
	}
	
}
