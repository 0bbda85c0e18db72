/*
 * Lists the user's bank cards from the server and lets each one be deleted or made the default,
 * with a route to the add-card screen. initWidigit sets up the title and list, then getCradlist
 * requests the cards. That request's onSuccess parses them into mDatas, and its onFinish builds
 * the adapter, so rows appear only after the request ends. Each row's delete button goes through a
 * confirm dialog to removeBank, and its default area calls setDefaultBankCrad. Both requests
 * identify the card by its account number. mAdapter stays null until getCradlist's onFinish runs.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.f_seller.adapter.CommonAdapter;
import com.lanvirel.mobilesibu.f_seller.adapter.ViewHolder;
import com.lanvirel.mobilesibu.f_seller.bean.cardList;
import com.lanvirel.mobilesibu.f_seller.bean.resource;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.JsonHttpResponseHandler;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemBankcardActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout mybank_listview;
	private RelativeLayout itembankcard_title;
	private TextView wancheng;
	private ListView listview;
	private TextView textTitle;
	private CommonAdapter<cardList> mAdapter;
	/**
	 * Filled by getCradlist; an entry leaves only when the server confirms its deletion.
	 */
	private List<cardList> mDatas;
	private ImageView back;
	private Button hint_for_first;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itembankcard);
		initWidigit();
		wancheng.setOnClickListener(this);
		back.setOnClickListener(this);
		hint_for_first.setOnClickListener(this);
	}
	public void initWidigit(){
		mDatas = new ArrayList<cardList>();
		mybank_listview = (RelativeLayout) findViewById(R.id.mybank_listview);
		itembankcard_title = (RelativeLayout) findViewById(R.id.itembankcard_title);
		mybank_listview.setBackgroundColor(getResources().getColor(R.color.backgroud));
		hint_for_first = (Button) findViewById(R.id.hint_for_first);
		textTitle = (TextView) itembankcard_title.getChildAt(0);
		wancheng = (TextView) itembankcard_title.findViewById(R.id.wancheng);
		back = (ImageView) itembankcard_title.findViewById(R.id.back_icon);
		// The title's hidden right-hand text is shown and reused as the add action.
		wancheng.setVisibility(View.VISIBLE);
		wancheng.setText("添加");
		wancheng.setGravity(Gravity.CENTER);
		textTitle.setText("我的银行卡");
		listview = (ListView) mybank_listview.findViewById(R.id.common_listview);
		listview.setDivider(null);
		/**
		 * 网络请求
		 */
		getCradlist();
	}
	
	private void getCradlist(){
		HttpRestClient.myCrad(this,ExampleApplication.token,ExampleApplication.sysid,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				Log.i("ItemBankcardActivity",response.toString());
				try {
					// Any code other than "0" leaves mDatas empty, and the list shows no rows.
					if(response.getString("code").equals("0")){
						JSONArray jsonArray = response.getJSONArray("cardlist"); 
						for(int i=0;i<jsonArray.length();i++){
							JSONObject cardJson = jsonArray.getJSONObject(i);
							cardList cardlist = new cardList();
							// The bank_username value doubles as the key for the bank icon lookup.
							// It is matched against resource.BANK, and the icon comes from
							// resource.imageId at the same index. No match leaves bank_image unset
							// by this code.
							String bank_name = cardJson.getString("bank_username");
							cardlist.setBank_username(bank_name);
							cardlist.setBank_account(cardJson.getString("bank_account"));
							cardlist.setId(cardJson.getInt("id"));
							cardlist.setIsdefault(cardJson.getInt("isdefault"));
							for(int j = 0 ; j < resource.BANK.length;j++){
								if(bank_name.equals(resource.BANK[j])){
									cardlist.setBank_image(resource.imageId[j]);
								}
							}
							// Cards are added one by one, so if a later card throws JSONException,
							// the cards parsed before it stay in the list.
							mDatas.add(cardlist);
						}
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
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// One name from the "realName" preferences, or the fallback value, is shown on
				// every row.
				final String realName = getSharedPreferences("realName", Context.MODE_PRIVATE).getString("name", "张三");
				// The adapter is built here whether or not onSuccess added any cards.
				mAdapter = new CommonAdapter<cardList>(ItemBankcardActivity.this,mDatas,R.layout.item_bankcard) {
					@Override
					public void convert(ViewHolder helper, final cardList item, int position) {
						helper.setText(R.id.bank_name,item.getBank_username());
						helper.setText(R.id.card_num, item.getBank_account());
						helper.setText(R.id.name, realName);
						helper.setImageResource(R.id.bank_iamge, item.getBank_image());
						ImageView delete = (ImageView) helper.getView(R.id.delete_bankcard);
						LinearLayout setdefault_bankcard = (LinearLayout) helper.getView(R.id.setdefault_bankcard);
						/**按钮删除处理 */
						delete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog(item);
							}
						});
						/**按钮设置为默认处理*/
						setdefault_bankcard.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								// The server response only picks the toast. The list is not
								// redrawn, and isdefault on the items is not updated.
								HttpRestClient.setDefaultBankCrad(ItemBankcardActivity.this, ExampleApplication.token, ExampleApplication.sysid, item.getBank_account(), new JsonHttpResponseHandler(){
									@Override
									public void onSuccess(int statusCode, JSONObject response) {
										super.onSuccess(statusCode, response);
										Log.e("ItemBankcardActivity==>setDefault", response.toString());
										try {
											if(response.getString("code").equals("0")){
												Toast.makeText(ItemBankcardActivity.this, "设置默认账户成功", Toast.LENGTH_SHORT).show();
											}else{
												Toast.makeText(ItemBankcardActivity.this, "设置默认账户失败", Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									
									@Override
									public void onStart() {
										super.onStart();
									}
									
									@Override
									public void onFinish() {
										super.onFinish();
									}
								});
							}
						});
					}
				};
				listview.setAdapter(mAdapter);
			}
		});
	}
	
	/**组件监听*/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_icon:
			finish();
			break;
		// After the hint is hidden, control continues into the wancheng case. Both buttons open
		// the add-card screen and close this one.
		case R.id.hint_for_first:
			hint_for_first.setVisibility(View.GONE);
			// falls through to open the add-card screen
		case R.id.wancheng:
			Intent intent = new Intent(this,MyBankcardActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**提示删除对话框*/
	private void dialog(final cardList item) {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);  
		builder.setMessage("确认删除吗？");  
        builder.setTitle("提示");  
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
            @Override  
			public void onClick(DialogInterface dialog, int which) {  
                // The dialog closes before the delete request is sent.
                dialog.dismiss();
				HttpRestClient.removeBank(ItemBankcardActivity.this, ExampleApplication.token, ExampleApplication.sysid, item.getBank_account(), new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						try {
							Log.e("removeBnak",response.toString());
							if(response.getString("code").equals("0")){
								// Only a card that the server removed leaves the list.
								mDatas.remove(item);
								mAdapter.notifyDataSetChanged();
								Toast.makeText(ItemBankcardActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
            }
        });  
        // Cancelling only closes the dialog; nothing is sent.
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {  
            @Override    
			public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();  
            }  
        });  
        builder.create().show();  
	}
}
