/*
 * Lists the user's wallet records in pages and lets them look records up by order number,
 * transaction number or counterpart name. A radio group picks the record type and restarts paging;
 * list replies come back over EventBus and are appended to data, the list DetailsAdapter shows. A
 * single-record search reply is shown in the ChooseInclude panel and clears isListMode so
 * load-more stops, while a name search pages through flag 2 instead. Tapping a list row or the
 * panel opens WalletOrderDetails with the record in a bundle.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.order_goods.XListView;
import com.lanvirel.mobilesibu.h_discovery.order_goods.XListView.IXListViewListener;
import com.lanvirel.mobilesibu.h_discovery.wallet.adapter.DetailsAdapter;
import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.Data;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.QueryUrsePaymentRecordsEvent;
import com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean.QueryUsersPurseaRecordEvent;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WalletDetailsActivity extends Activity implements OnCheckedChangeListener,IXListViewListener,OnItemClickListener,OnClickListener{
    private LinearLayout WalletInclude,ChooseInclude;
	private RadioGroup activity_dealrecord_radio;
	private XListView listView;
	private Spinner spinner;
	private EditText edt_walletdetails;
	private TextView tv_logo,tv_ordername,tv_ordermoney,tv_ordertime,tv_transaction;
	private ImageView iv_walletdetails_clear,iv_walletdetails_search;
	/**
	 * pageno is the 1-based page last requested; type is the radio filter (1 to 3); type_spinner
	 * is the spinner position plus one; flag is 1 while paging the list and 2 while paging a name
	 * search.
	 */
	private int pageno=1,type=1,type_spinner=1,flag=1;
	/**
	 * Last list reply; its pageCount caps how far onLoadMore pages.
	 */
	private QueryUrsePaymentRecordsEvent domian;
	/**
	 * Backs lv_adapter and is changed in place, so notifyDataSetChanged is enough to show new
	 * rows.
	 */
	private List<Data> data=new ArrayList<Data>();
	private DetailsAdapter lv_adapter;
	private List<String> lv_spinner=new ArrayList<String>();
	private String value;
	/**
	 * True after a list reply, false after a single-record search reply; onLoadMore only pages
	 * while it is true.
	 */
	private boolean isListMode=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walletdetails);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Registered before initView, which already sends the first list request through the radio
		// group.
		EventBus.getDefault().register(this);
		initView();
		initValue();
	}
	public void initView() {
		spinner = (Spinner) findViewById(R.id.spinner_walletdetails);
		edt_walletdetails=(EditText) findViewById(R.id.edt_walletdetails);
		iv_walletdetails_clear=(ImageView) findViewById(R.id.iv_walletdetails_clear);
		iv_walletdetails_search=(ImageView) findViewById(R.id.iv_walletdetails_search);
		iv_walletdetails_search.setOnClickListener(this);
		iv_walletdetails_clear.setOnClickListener(this);
		edt_walletdetails.addTextChangedListener(new TextWatcher() {
			/**
			 * edittext输入框的监听器
			 */
			// 在text改变时触发，过滤掉字母、数字和汉字以外的字符
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String editable = edt_walletdetails.getText().toString();
				String str = stringFilter(editable.toString());
				// setText re-enters this watcher, but the filtered text then matches itself, so
				// the second pass changes nothing and the recursion stops.
				if (!editable.equals(str)) {
					edt_walletdetails.setText(str);
					// 设置新的光标所在位置
					edt_walletdetails.setSelection(str.length());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		WalletInclude = (LinearLayout) findViewById(R.id.include_walletdetails);
		activity_dealrecord_radio = (RadioGroup) findViewById(R.id.rg_WalletDetails);
		activity_dealrecord_radio.setOnCheckedChangeListener(this);
		// Clicking the first button checks it, which, when it was not already checked, fires
		// onCheckedChanged with type 1 and loads page 1.
		activity_dealrecord_radio.getChildAt(0).performClick();
		listView=(XListView) findViewById(R.id.lv_WalletDetails);
		lv_adapter=new DetailsAdapter(this, data);
		listView.setAdapter(lv_adapter);
		// Only pull-up load-more is enabled; pull-to-refresh is off and onRefresh does nothing.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.pullRefreshing();
		listView.setOnItemClickListener(this);
		ChooseInclude=(LinearLayout) findViewById(R.id.include_choose);
		tv_logo=(TextView) findViewById(R.id.tv_logo);
		tv_ordername=(TextView) findViewById(R.id.tv_ordername);
		tv_ordermoney=(TextView) findViewById(R.id.tv_ordermoney);
		tv_ordertime=(TextView) findViewById(R.id.tv_ordertime);
		tv_transaction=(TextView) findViewById(R.id.tv_transaction);
	}
	public void initValue() {
		//订单号，交易号，对方名称
		lv_spinner.add("订单号");
		lv_spinner.add("交易号");
		lv_spinner.add("对方名称");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_check_text, lv_spinner) {
			// Each drop-down row is inflated fresh, ignoring convertView, and the row matching the
			// current selection gets the select color while the others get normal.
			@Override
			public android.view.View getDropDownView(int position,
					android.view.View convertView, android.view.ViewGroup parent) {
				android.view.View view = LayoutInflater.from(WalletDetailsActivity.this).inflate(R.layout.spinner_item_layout, null);
				TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
				label.setText(lv_spinner.get(position));
				if (spinner.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(R.color.select));
				} else {
					view.setBackgroundColor(getResources().getColor(R.color.normal));
				}
				return view;
			};
		};
		adapter.setDropDownViewResource(R.layout.spinner_item_layout);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, android.view.View view,
					int position, long id) {
				// Position 0, 1, 2 becomes type_spinner 1, 2, 3, matching the three labels added
				// above; changing the field clears the search box.
				type_spinner=position+1;
				edt_walletdetails.setText("");
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	 /**
	  * Removes every character that is not an ASCII letter, digit or CJK ideograph in U+4E00 to
	  * U+9FA5, then trims; for example "ab-1 2!" becomes "ab12". Spaces are removed by the pattern
	  * itself, so trim has nothing left to strip.
	  */
	 public static String stringFilter(String str) throws PatternSyntaxException {   
		    String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; 
		    Pattern p = Pattern.compile(regEx);     
		    Matcher m = p.matcher(str);     
		    return m.replaceAll("").trim();     
		  } 
	public void obainData() {
		// The loading dialog opened here is closed by the list reply handler.
		UIHelper.showDialogForLoading(this, "正在加入中....", true);
		WalletHttpRequest.getInstance(this).queryUrsePaymentRecords(type, pageno, this);
	}
	/*
     * 查询当前用户支付记录
     *
     * @param event
     */
    public void onEventMainThread(QueryUrsePaymentRecordsEvent event) {
    	UIHelper.hideDialogForLoading();
    	isListMode=true;
		L.e(event.toString());
		// A reply only appends its page to data; clearing happens in onCheckedChanged and the name
		// search, so load-more pages accumulate. A null or empty data list shows the WalletInclude
		// placeholder in place of the list.
		if (event != null) {
			domian = event;
			ChooseInclude.setVisibility(View.GONE);
			WalletInclude.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (event.data != null && event.data.size()>0) {				
				WalletInclude.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				data.addAll(event.data);
				lv_adapter.notifyDataSetChanged();
			} else {
				WalletInclude.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
    }
    public void onEventMainThread(final QueryUsersPurseaRecordEvent event) {//搜索回来结果
    	isListMode=false;
		// Only code "0" changes the views; a reply whose history is missing or has no before_money
		// shows the placeholder instead of the panel. isListMode is cleared even when the code is
		// not "0".
		if ("0".equals(event.code)) {
			if (event.history!=null&&event.history.before_money!=null) {
				L.e("搜索结果："+event.history);
				WalletInclude.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				ChooseInclude.setVisibility(View.VISIBLE);
				// type "1" shows green with a plus sign and anything else red with a minus, so
				// money "50" with type "2" reads "-50".
				if ("1".equals(event.history.type)) {//1为充值  2为支出
					tv_ordermoney.setTextColor(Color.parseColor("#0ea730"));
					tv_ordermoney.setText("+"+event.history.money);
				}else {
					tv_ordermoney.setTextColor(Color.parseColor("#fc4848"));
					tv_ordermoney.setText("-"+event.history.money);
				}
				tv_transaction.setText("");
				// The status label is cleared first, then filled only for a digit-only status of 1
				// to 6; any other value leaves it blank.
				if (!TextUtils.isEmpty(event.history.status) && TextUtils.isDigitsOnly(event.history.status))
					switch (Integer.parseInt(event.history.status)) {
					case 1:
						tv_transaction.setText("交易完成");
						break;
					case 2:
						tv_transaction.setText("未付款");
						break;
					case 3:
						tv_transaction.setText("待发货");
						break;
					case 4:
						tv_transaction.setText("未确认收货");
						break;
					case 5:
						tv_transaction.setText("退款");
						break;
					case 6:
						tv_transaction.setText("交易关闭");
						break;

					default:
						break;
					}
				// Each of these fields is written only when non-empty, so an empty value leaves
				// what the view showed before.
				if (!TextUtils.isEmpty(event.history.opposite_name)) {
					tv_logo.setText(event.history.opposite_name);
				}
				if (!TextUtils.isEmpty(event.history.order_number)) {
					tv_ordername.setText(event.history.order_number);
				}
				if (!TextUtils.isEmpty(event.history.createtime)) {
					tv_ordertime.setText(event.history.createtime);
				}
				// The panel's click opens the order details with this search result stored under
				// "key" in a bundle named "bundle", the same layout onItemClick uses.
				ChooseInclude.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(WalletDetailsActivity.this, WalletOrderDetails.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("key", event.history);
						intent.putExtra("bundle", bundle);
						startActivity(intent);
					}
				});
				
			}else {
				WalletInclude.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				ChooseInclude.setVisibility(View.GONE);
			}
		}
		
   }
 
	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Any type change restarts paging: data is emptied, the page goes back to 1 and flag to 1,
		// then a new request goes out with the chosen type.
		data.clear();
		pageno=1;
		flag=1;
		switch (arg1) {
		case R.id.radiobtn_details_above://全部
			type=1;
			break;
		case R.id.radiobtn_details_going://充值中
			type=2;
			break;
		case R.id.radiobtn_details_complete://已完成
			type=3;
			break;

		default:
			break;
		}
		obainData();
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		if (isListMode) {
			// Worked case: pageCount "3" and pageno 3 gives pageno 4, which exceeds 3, so pageno
			// goes back to 3 and a toast says there is no more. A missing or non-numeric pageCount
			// leaves pagescount 0, so no further page is ever requested.
			if (domian!=null) {
				pageno++;
				int pagescount=0;
				try {
					if (!TextUtils.isEmpty(domian.pageCount) && TextUtils.isDigitsOnly(domian.pageCount)) {
						pagescount=Integer.parseInt(domian.pageCount);
					}
					if (pageno<=pagescount) {
						// flag 2 repeats the name search with the stored value for the next page;
						// flag 1 asks for the next list page of the current type.
						if (flag==1) {
							obainData();
						}else {
							WalletHttpRequest.getInstance(this).queryUsersPurseaRecordByName(pageno,value, this);
						}
					}else {
						pageno--;
						T.showShort(this, "没有更多数据了！");
					}
				} catch (Exception e) {
					
				}
			}
		}else {
			T.showShort(this, "没有更多数据了！");
		}
		// Runs on every path so the list's loading footer is always reset.
		listView.stopLoadMore();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The position is one ahead of the data index, so list position 1 opens data[0].
		Data record=data.get(arg2-1);
		Intent intent=new Intent(this, WalletOrderDetails.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("key", record);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops bus delivery once the activity is gone.
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onClick(View arg0) {//搜索与清除按钮的点击事件
		switch (arg0.getId()) {
		case R.id.iv_walletdetails_search:
			// value keeps the trimmed search text, which onLoadMore reuses for later name-search
			// pages.
			value=null;
			if (edt_walletdetails.getText().toString().trim()!=null) {
				value= edt_walletdetails.getText().toString().trim();
			}
			L.e("spinner的值是："+type_spinner+"搜索框的值"+value);
			// A counterpart-name search is paged: it resets data and pageno and sets flag 2 for
			// onLoadMore. Order and transaction numbers do a single lookup with type_spinner and
			// value.
			if (type_spinner==3) {//对方名称的搜索
				data.clear();
				pageno=1;
				flag=2;
				WalletHttpRequest.getInstance(this).queryUsersPurseaRecordByName(pageno,value,this);
			}else {
				WalletHttpRequest.getInstance(this).queryUsersPurseaRecord(type_spinner,value,this);
			}
			break;
		case R.id.iv_walletdetails_clear:
			edt_walletdetails.setText("");
			break;
		default:
			break;
		}
	}
	
		/**
		 * Starts the screen with no extras; it loads its own first page.
		 */
		public static void jumpWalletDetailsActivity(Context context) {
			Intent intent = new Intent(context, WalletDetailsActivity.class);
			context.startActivity(intent);
		}		
	
}
