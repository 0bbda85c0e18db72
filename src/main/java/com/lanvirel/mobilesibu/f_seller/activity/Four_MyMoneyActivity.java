/*
 * Shows a paged list of withdrawal records with pull-to-refresh, plus buttons leading to the bank
 * card, withdraw and balance screens. initWidiget binds an adapter to mDatas and loads page 1.
 * drawMoneyList fetches one page through HttpRestClient.moneyList and appends the parsed drawList
 * entries. Its onFinish refreshes the adapter and ends both refresh animations. Pull-down clears
 * mDatas and resets page to 1, and pull-up increments page and fetches the next one. onTouch only
 * recolors two buttons and returns false, so their click handlers still run.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.f_seller.adapter.CommonAdapter;
import com.lanvirel.mobilesibu.f_seller.adapter.ViewHolder;
import com.lanvirel.mobilesibu.f_seller.bean.drawList;
import com.lanvirel.mobilesibu.f_seller.cunstomview.progressdialog.SweetAlertDialog;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.pullrefreshview.PullToRefreshBase;
import com.raldezo.activity.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**The mine-money class*/
public class Four_MyMoneyActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private Button mybank_card;
	private Button drawing;
	private RelativeLayout order_manager_title;
	private TextView titleText;
	private ImageView back;
	private PullToRefreshListView refreshView;
	private RelativeLayout card_detailed;
	/**
	 * Backs mAdapter and is changed only by the refresh handlers and drawMoneyList; the adapter
	 * must be notified after each change.
	 */
	private List<drawList> mDatas = new ArrayList<drawList>();
	private CommonAdapter<drawList> mAdapter;
	private LinearLayout account_balance;
	/**
	 * Last page requested: reset to 1 on pull-down and incremented before each pull-up load.
	 */
	private int page = 1;
	/**
	 * One progress dialog shared by every drawMoneyList call. It is shown in onStart and dismissed
	 * in both onSuccess and onFinish.
	 */
	private SweetAlertDialog pDialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_four_mymoney);
		// Must run before initOnclick, because the listeners are attached to views that
		// initWidiget looks up.
		initWidiget();
		initOnclick();
	}
	public void initOnclick(){
		back.setOnClickListener(this);
		mybank_card.setOnClickListener(this);
		drawing.setOnClickListener(this);
		account_balance.setOnClickListener(this);
		//触摸事件监听
		mybank_card.setOnTouchListener(this);
		drawing.setOnTouchListener(this);
	}
	public void initWidiget(){
		/**提示对话框初始化  Start*/
		pDialog= new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		/**End*/
		mybank_card = (Button) findViewById(R.id.mybank_card);
		drawing = (Button) findViewById(R.id.drawing);
		
		order_manager_title = (RelativeLayout) findViewById(R.id.order_manager_title);
		// Assumes child 0 of the title layout is the title TextView.
		titleText = (TextView) order_manager_title.getChildAt(0);
		back = (ImageView) order_manager_title.findViewById(R.id.back_icon);
		titleText.setText("店铺统计");
		card_detailed = (RelativeLayout) findViewById(R.id.card_detailed);
		account_balance = (LinearLayout) findViewById(R.id.account_balance);
		card_detailed.setBackgroundColor(getResources().getColor(R.color.backgroud));
		refreshView = (PullToRefreshListView) card_detailed.findViewById(R.id.pullrefreshview);
		refreshView.setDivider(null);
		refreshView.getListView().setAdapter(mAdapter= new CommonAdapter<drawList>(this, mDatas, R.layout.item_for_bankcard) {
			@Override
			public void convert(ViewHolder helper, drawList item, int position) {
				// money is an int, so it is turned into text here.
				helper.setText(R.id.draw_money, item.getMoney()+"");
				helper.setText(R.id.draw_time, item.getBy_money_time());
			}
		});
		/** 给listview设置点击事件 =========> 跳转到AutomaticDrawcashActivity */
		refreshView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(Four_MyMoneyActivity.this,AutomaticDrawcashActivity.class);
				intent.putExtra("draw_time", mDatas.get(arg2).getBy_money_time());
				intent.putExtra("name", mDatas.get(arg2).getBank_username());
				intent.putExtra("bank_account", mDatas.get(arg2).getBank_card_account());
				intent.putExtra("bank_name", mDatas.get(arg2).getBank_name());
				startActivity(intent);
			}
		});
		// Set a listener to be invoked when the list should be refreshed.
		// 设置PullToRefresh刷新监听事件
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME  |DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
		
		refreshView.setScrollLoadEnabled(true);
		refreshView.setPullLoadEnabled(true);
		// 显示最后更新的时间
		refreshView.setLastUpdatedLabel(label);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("onRefresh", "pull-to-refresh");
				// The list is emptied before the request, so the page-1 response replaces the old
				// entries instead of being appended.
				mDatas.clear();
				mAdapter.notifyDataSetChanged();
				page = 1;
				drawMoneyList(1);
				// This completion runs right after the asynchronous request is issued. onFinish
				// completes the refresh again when the response arrives.
				refreshView.onPullDownRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("onRefresh", "pull-to-load-more");
				// For example, after two pull-ups page goes 1 to 2 to 3, and page 3's entries are
				// appended to the list.
				page++;
				drawMoneyList(page);
				refreshView.onPullUpRefreshComplete();
			}
		});
		drawMoneyList(1);
	}
		
	/**
	 * @param page:
	 *            网络请求的页码
	 */
	private void drawMoneyList(final int page) {
		// The page parameter shadows the field; the request uses the argument passed in.
		HttpRestClient.moneyList(this,ExampleApplication.token,ExampleApplication.sysid,page,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				Log.e("Four_MyMoneyActivity", response.toString());
				pDialog.dismiss();
				try {
					// Only code "0" is treated as success; any other code shows a failure toast
					// and adds nothing.
					if(response.getString("code").equals("0")){
						JSONArray jsonArray = response.getJSONArray("data");
						List<drawList> lists = new ArrayList<drawList>();
						// An empty data array is taken as "no more data": mDatas stays as it is
						// and a toast is shown.
						if(jsonArray.length()>=1){
							for(int i = 0 ; i < jsonArray.length() ;i++){
								JSONObject entry = jsonArray.getJSONObject(i);
								drawList item = new drawList();
								item.setBank_card_account(entry.getString("bank_card_account"));
								item.setBank_name(entry.getString("bank_name"));
								item.setBank_username(entry.getString("bank_username"));
								item.setBy_money_time(entry.getString("by_money_time"));
								// A missing field or a non-numeric money value throws before
								// addAll. A page with one bad entry therefore adds none of its
								// entries.
								item.setMoney(entry.getInt("money"));
								lists.add(item);
							}
							mDatas.addAll(lists);
						}else{
							refreshView.onPullDownRefreshComplete();
							refreshView.onPullUpRefreshComplete();
							Toast.makeText(Four_MyMoneyActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(Four_MyMoneyActivity.this, "获取提款信息失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
			}

			@Override
			public void onStart() {
				super.onStart();
				pDialog.setTitleText("Loading");
				pDialog.show();
				// Set after show so the user cannot dismiss the dialog while a page is loading.
				pDialog.setCancelable(false);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				pDialog.dismiss();
				// This notify is what makes entries appended in onSuccess appear.
				mAdapter.notifyDataSetChanged();
				refreshView.onPullDownRefreshComplete();
				refreshView.onPullUpRefreshComplete();
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mybank_card:
			// Decides which card screen to open. A non-empty cardlist opens the card list, and an
			// empty one opens the add-card screen. A code other than "0" opens neither.
			HttpRestClient.myCrad(this,ExampleApplication.token,ExampleApplication.sysid,new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					Log.i("ItemBankcardActivity",response.toString());
					try {
						if(response.getString("code").equals("0")){
							JSONArray jsonArray = response.getJSONArray("cardlist");
							if(jsonArray.length()>0){
								Intent intent = new Intent(Four_MyMoneyActivity.this, ItemBankcardActivity.class);
								startActivity(intent);
							}else{
								Intent intent = new Intent(Four_MyMoneyActivity.this, MyBankcardActivity.class);
								startActivity(intent);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			break;
		case R.id.drawing:
			Intent intent = new Intent(this, DrawMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.account_balance:
			startActivity(new Intent(this, AccountBalanceActivity.class));
			break;
		case R.id.back_icon:
			 finish();
		default:
			break;
		}
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.mybank_card:
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				mybank_card.setBackgroundColor(Color.WHITE);
				mybank_card.setTextColor(Color.RED);
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				mybank_card.setBackgroundResource(R.drawable.login_redbtn);
				mybank_card.setTextColor(Color.WHITE);
			}
			break;
		case R.id.drawing:
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				drawing.setBackgroundColor(Color.WHITE);
				drawing.setTextColor(Color.RED);
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				drawing.setBackgroundResource(R.drawable.login_redbtn);
				drawing.setTextColor(Color.WHITE);
			}
			break;
		default:
			break;
		}
		return false;
	}
}
