/*
 * Shows the user's orders in tabs, with paged loading at the bottom of the list. The TAG_INTENT
 * extra picks the first tab by clicking its radio button, and each tab change resets to page 1 and
 * calls obainData. obainData fetches and parses on a background thread, then messages the handler,
 * which renders domain or shows the empty view. onLoadMore moves to the next page within
 * pageCount, and each later page is appended to domain.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.all_order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.mobilesibu.h_discovery.OrderGoodsConstant;
import com.lanvirel.mobilesibu.h_discovery.OrderNetWorkToll;
import com.lanvirel.mobilesibu.h_discovery.order_goods.XListView;
import com.lanvirel.mobilesibu.h_discovery.personal.adapter.M_BaseAdapter;
import com.lanvirel.mobilesibu.h_discovery.token_login.LoginActivity;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.wxapi.WXPayEntryActivity;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.GsonUtils;
import com.raldezo.activity.utils.UIHelper;

import java.util.ArrayList;

/*
全部订单
 */
public class AllOrderActivity extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, XListView.IXListViewListener {
	private Context context= this;
	private RadioGroup radioGroup;
	private XListView orderListView;
	private LinearLayout order_include;
	private Button include_skip;
	public static final String TAG_INTENT="OrderIntent";
	/**
	 * These are handler message codes for a finished load, and only their difference from each
	 * other matters here.
	 */
	public static final int STATE_SUCCESS=4626;
	public static final int STATE_ERR=4883;
	//所有商品
	public static final int TAG_ALL_COMMODITY=1;
	//待付款
	public static final int TAG_STAY_PAYMENT=2;
	//待发货
	public static final int TAG_STAY_SOGoods=3;
	//待收货
	public static final int TAG_TDO_Goods=4;
	//交易完成
	public static final int TAG_CONFIRM_GOODS=5;
	/**
	 * domain holds the accumulated result: page 1 replaces it and later pages extend it. findView
	 * starts it as an empty AllOrderDomain.
	 */
	private AllOrderDomain domain;
	private M_BaseAdapter adapter;
	/*当前页码*/
	private int pageNo=1;
	/*显示数据对象*/
	private ArrayList<AllOrderDomain.AllOder> listData=new ArrayList<AllOrderDomain.AllOder>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_total_order);
		// findView must run first, because obainIntentData clicks a radio button whose change
		// listener findView sets.
		findView();
		obainIntentData();
	}

	private void obainIntentData() {
		Intent intent =getIntent();
		type=intent.getIntExtra(TAG_INTENT, -1);
		Log.e("TAG","type:"+type);
		// TAG_STAY_PAYMENT (2) clicks child 1, which fires onCheckedChanged and starts the first
		// load.
		RadioButton rb = (RadioButton) radioGroup.getChildAt(type-1);
		rb.performClick();
	}

	private int type=TAG_ALL_COMMODITY;
	private boolean TAG_COUNT=false;
	private Handler handler=new Handler() {
		// STATE_SUCCESS renders domain and STATE_ERR shows the empty view; both hide the loading
		// dialog. CommonUtil.LOGIN with a false Boolean opens LoginActivity.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_SUCCESS:
				UIHelper.hideDialogForLoading();
				handlerListView(domain);
				break;
			case STATE_ERR:
				UIHelper.hideDialogForLoading();
				if(order_include.getVisibility()==View.GONE){
					order_include.setVisibility(View.VISIBLE);
				}
				break;
				/*绑定对应的handler*/
			case CommonUtil.LOGIN:
				boolean isLogin=(Boolean) msg.obj;
				if(!isLogin){
					Intent intent=new Intent(AllOrderActivity.this,LoginActivity.class);
					intent.putExtra("1", "1");
					startActivity(intent);
				}
				break;
			}
		}
	};
	private void obainData(){
		UIHelper.showDialogForLoading((Activity) context,"正在加入中....",false);
		new Thread(new Runnable() {
			@Override
			public void run() {
			// This code runs off the main thread, so results reach the views only through
			// handler.sendMessage.
			String tag_url=OrderGoodsConstant.getOrderGoodsConstantInstance(AllOrderActivity.this, handler,true)
					.getAllOrderUrl(type,pageNo).toString();
			Log.e("TAG","tag_url:"+tag_url);
			String json=OrderNetWorkToll.getOrderNetWorkTollsInstance(AllOrderActivity.this).getJson(tag_url);
			Log.e("TAG","json:--->"+json);
			AllOrderDomain mDomain=GsonUtils.json2Bean(json, AllOrderDomain.class);
			// On a later page only a parsed result that has data is appended, so a failed page
			// keeps the earlier orders. Page 1 takes the parsed result as it is, even when that
			// result is null.
			if (pageNo>1) {
				if (mDomain!=null&&mDomain.data!=null) {
					domain.data.addAll(mDomain.data);
				}
			}else{
				domain=mDomain;
			}
			Message message=new Message();
			// A null domain, as after a failed page-1 parse, reports STATE_ERR.
			if (domain!=null) {
				message.what=STATE_SUCCESS;
			}else{
				message.what=STATE_ERR;
			}
			handler.sendMessage(message);
			}
		}).start();
	}

	private void findView() {
		radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		orderListView=(XListView) findViewById(R.id.orderListView);
		order_include=(LinearLayout) findViewById(R.id.order_include);
		radioGroup.setOnCheckedChangeListener(this);
		include_skip=(Button) findViewById(R.id.include_skip);
		include_skip.setOnClickListener(this);
		domain=new AllOrderDomain();
		adapter=new M_BaseAdapter(this, listData, handler);
		orderListView.setPullLoadEnable(true);
		orderListView.setPullRefreshEnable(false);
		orderListView.setXListViewListener(this);
		orderListView.pullRefreshing();
		orderListView.setAdapter(adapter);
	}

	/**
	 * 根据获取的数据处理<br>
	 * 商品显示项目<br>
	 * 没有数据时显示空页面<br>
	 */
	protected void handlerListView(AllOrderDomain oder) {
		// The list shows only for non-null, non-empty data, and refreshData receives the whole
		// accumulated list.
		if (oder.data!=null&&(oder.data!=null&&oder.data.size()==0)==false) {
			order_include.setVisibility(View.GONE);
			orderListView.setVisibility(View.VISIBLE);
			if (adapter!=null) {
				adapter.refreshData(oder.data);
			}
			orderListView.stopLoadMore();
		}else{
			order_include.setVisibility(View.VISIBLE);
			orderListView.setVisibility(View.GONE);
		}
	}
	/**
	 * 1.所有订单
	 * 2.待付款
	 * 3.待发货
	 * 4.待收货
	 * @param checkedId
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Resetting pageNo to 1 makes obainData replace domain instead of appending to it.
		pageNo=1;
		Log.e("checkId", "checkedId:"+checkedId);
		switch (checkedId) {
		case R.id.button1:
			type=TAG_ALL_COMMODITY;
			obainData();
			break;
		case R.id.button2:
			type=TAG_STAY_PAYMENT;
			obainData();
			break;
		case R.id.button3:
			type=TAG_STAY_SOGoods;
			obainData();
			break;
		case R.id.button4:
			type=TAG_TDO_Goods;
			obainData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.include_skip:
			Intent intent=new Intent(this,MainDingHuoActivity.class);
			WXPayEntryActivity.INT_TAG=2;
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-to-refresh is disabled in findView, and tab changes drive loading instead.
	 */
	@Override
	public void onRefresh() {
		/*请求数据在活动创建的时候*/
	}

	@Override
	public void onLoadMore() {
		// For example, with pageCount "3" and pageNo 3, pageNo rises to 4, fails the check,
		// returns to 3, and a toast appears. An empty or non-digit pageCount counts as 0, so no
		// further page is requested.
		if (domain!=null) {
			pageNo++;
			int pagecount=0;
			try {
				if (!TextUtils.isEmpty(domain.pageCount)&&TextUtils.isDigitsOnly(domain.pageCount)) {
				pagecount =Integer.parseInt(domain.pageCount);
				}
				if(pageNo<=pagecount)
					obainData();
				else{
					pageNo--;
					T.showShort(this, "没有更多数据了！");
				}
			} catch (Exception e) {
			}
		}
		orderListView.stopLoadMore();
	}
}
