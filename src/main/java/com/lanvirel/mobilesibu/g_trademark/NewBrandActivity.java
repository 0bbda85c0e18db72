/*
 * Lists brand banners and opens a brand's product page on tap. On creation it wires the views,
 * shows the logged-in user's name or a login label, and starts loadUrl. loadUrl downloads a JSON
 * array in the background, builds a BrandEntity from each element's imgUrl and url, and on success
 * swaps the result into list and attaches brand_adapter. The adapter sizes each row's image to a
 * quarter of the space left below the header and above the tab bar. Pulling to refresh calls
 * loadUrl again.
 */
package com.lanvirel.mobilesibu.g_trademark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.j_homepage.HomeActivity;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.mobilesibu.z_entity.BrandEntity;
import com.lanvirel.mobilesibu.z_tools.RefreshableView;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.SplashActivity;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class NewBrandActivity extends Activity implements RefreshableView.PullToRefreshListener{
	
	private ListView brand_listview;
	private String urlStr;
	private ArrayList<BrandEntity> list ;
	private BrandEntity entity;
	private Context context;
	private RelativeLayout new_pingpai;
	private RefreshableView refreshableView;//自定义下拉刷新控件
	private TextView set_name_textView;
	/**
	 * Message code the handler reacts to; a Boolean in msg.obj says whether the user counts as
	 * logged in.
	 */
	public static final int LOGIN=2212121;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN:
				// True shows the stored username when it is non-empty; false resets the label to
				// the login text and clears the saved photousername preference.
				if((Boolean)msg.obj) {
					String username = CommonUtil.username(context);
					if(!TextUtils.isEmpty(username)) {
					set_name_textView.setText(username);}
				} else {
					set_name_textView.setText("登录");
					SharedPreferencesUitls.saveString(context, "photousername", "");
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_brand);
		init();
	    initLoginData();
		loadUrl();
	}

	private void initLoginData() {
		if (CommonUtil.takeIs(this, handler)) {
			String username = CommonUtil.username(this);
			if (!TextUtils.isEmpty(username)) {
				set_name_textView.setText(username);
			}
		} else {
			set_name_textView.setText("登录");
		}
	}

	public void rightClick(View v) {
		Intent intent = new Intent(context, SplashActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the label each time the activity returns to the front, such as after coming
		// back from SplashActivity opened by rightClick; unlike initLoginData, an empty username
		// here also resets it to the login text.
		if (CommonUtil.takeIs(this, handler)) {
			String username = CommonUtil.username(this);
			if (!TextUtils.isEmpty(username)) {
				set_name_textView.setText(username);

			} else {
				set_name_textView.setText("登录");
			}
		} else {
			set_name_textView.setText("登录");
		}
	}

	private void init() {
		context = this;
		new_pingpai = (RelativeLayout) findViewById(R.id.new_pingpai);
		brand_listview = (ListView) findViewById(R.id.brand_listview);
		brand_listview.setOnItemClickListener(itemListener);
		
		//初始化下拉刷新控件
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(this,0);
		set_name_textView = (TextView) findViewById(R.id.set_name_textView);
	}

	private void loadUrl() {
		new AsyncTask<Void, Void, Void>() {

			boolean tag;
			ArrayList<BrandEntity> loaded;
			@Override
			protected Void doInBackground(Void... params) {
				try {
					urlStr = "http://api.shop.example/gwapi/Cache/b1080/index.json";
					Log.e("HomeActivity", "url:"+urlStr);
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();

					conn.setRequestMethod("GET");
					conn.setReadTimeout(5000);
					
					if(conn.getResponseCode() == 200){
						tag = true;
						InputStream inputStream = conn.getInputStream();
						String resStr = ToolClass.inputStreamToString(inputStream);

						// The response must be a top-level JSON array; an object, or an element
						// without imgUrl or url, throws and the whole load counts as failed.
						JSONArray arr = new JSONArray(resStr);
						
						// Items collect in a local list so the field list is replaced only on the
						// UI thread in onPostExecute.
						loaded = new ArrayList<BrandEntity>();
						
						for (int i = 0; i < arr.length(); i++) {
							entity = new BrandEntity();
							
							entity.brand_icon = arr.getJSONObject(i).getString("imgUrl");
							entity.brand_resUrl = arr.getJSONObject(i).getString("url");
							
							loaded.add(entity);
						}
					}
					else{
						tag = false;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					tag = false;
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				// On failure the previous list and adapter stay as they were, so a failed refresh
				// keeps the old rows.
				if (tag) {
					list = loaded;
					// The adapter is attached only after list is set, so getCount is not reached
					// while list is still null.
					brand_listview.setAdapter(brand_adapter);
					brand_adapter.notifyDataSetChanged();
				}
			};
		}.execute();
	}
	
	BaseAdapter brand_adapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			
			if (convertView == null) {
				holder = new Holder();
				
				convertView = View.inflate(context, R.layout.new_brand_item, null);
				holder.brand_icon = (ImageView) convertView.findViewById(R.id.brand_icon);

				
				// Example: window 1920 minus status bar 60, header 120 and tab bar 140 leaves
				// 1600, so each image is set to 400 pixels tall and four fit on screen.
				int listHeight = ToolClass.getWindowHeight(NewBrandActivity.this) - ToolClass.getStatusBarHeight(NewBrandActivity.this) - 
						ToolClass.getWidgetHeight(new_pingpai) - MainTabActivity.TabSpecHeight;
				ToolClass.setWidgetHeight(holder.brand_icon, listHeight/4);
				
				// The holder is created and sized only for a new row; recycled rows reuse it
				// through the view tag.
				convertView.setTag(holder);
			}
			else {
				holder = (Holder) convertView.getTag();
			}
			
			ToolClass.loadingImage(context, holder.brand_icon, list.get(position).brand_icon, R.drawable.fail_loadding);
			
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
	};

    //下拉刷新
	@Override
	public void onRefresh() {
		try {
			// Sleeps three seconds, starts loadUrl, which returns at once, then calls
			// finishRefreshing, so refreshing ends before the new data arrives.
			Thread.sleep(3000);
			loadUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		refreshableView.finishRefreshing();
	}
	
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(NewBrandActivity.this, NewProductActivity.class);
			// Passes the tapped position as resource and that brand's link as resUrl; the position
			// indexes list directly because the adapter maps row n to list entry n.
			intent.putExtra("resource", arg2);
			intent.putExtra("resUrl", list.get(arg2).brand_resUrl);
			startActivity(intent);
		}
	};
	
	@Override
	public void onBackPressed() {
		// As on the brand web page, Back is handed to HomeActivity.interfaces when it is set.
		if (HomeActivity.interfaces!=null) {
			HomeActivity.interfaces.getnewInstance(0);
		}else {
			super.onBackPressed();
		}
	}

	class Holder{
		public ImageView brand_icon;
	}
}
