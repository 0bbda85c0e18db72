/*
 * Runs a screen that shows the login name, an eight-tile icon grid and a banner fetched from a
 * home API. The fetch runs on a worker thread, stores the parsed banner in sibuEntity and sets the
 * two update flags. It then posts NET_WORK_OK or NET_WORK_ERR to the handler, which updates views
 * on the UI thread. initFindView must run before the login and network setup, because they read
 * the views and prefs it assigns. A pull-to-refresh repeats the same fetch.
 */
package com.lanvirel.mobilesibu.i_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.i_beauty_review.BeautyReiew2Activity;
import com.lanvirel.mobilesibu.i_sibu.life.LifeActivity;
import com.lanvirel.mobilesibu.i_sibu.life.LifeDetailsActivity;
import com.lanvirel.mobilesibu.j_homepage.HomeActivity;
import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;
import com.lanvirel.mobilesibu.j_homepage.HomeJsonUtils;
import com.lanvirel.mobilesibu.j_homepage.MTextView;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.mobilesibu.j_setting.NewSettingActivity;
import com.lanvirel.mobilesibu.z_tools.AssembleView;
import com.lanvirel.mobilesibu.z_tools.MyScrollView;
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
import org.json.JSONObject;

public class MyActivity extends Activity implements MyScrollView.OnRefreshListener,AdapterView.OnItemClickListener{
	/**
	 * Public message code that the handler reads as a login result; it and the two private codes
	 * below must stay distinct because they share one switch.
	 */
	public static final int LOGIN = 2212121;
	private Context context;
	private SharedPreferences shareData;
	/**
	 * lifeTag and honorTag are set by life() and honor(); resTag is written by the icon download
	 * in the background and read in onPostExecute.
	 */
	private boolean lifeTag,honorTag,resTag;
	private TextView set_name_textView;
	/**
	 * Static, so every instance of this activity notifies the same listener; it is told after a
	 * successful load whether either update count was nonzero.
	 */
	public static AboutInsigniaCancel cancel;
	/**
	 * Starts false and turns true on the first finished load, success or error, so the progress
	 * animation is stopped only once.
	 */
	private boolean refaceFrist;
	private boolean honorUpdateTag;
	private boolean lifeUpdateTag;
	/**
	 * Read from the "fristdata" prefs keys hnum and lnum, defaulting to empty, and appended
	 * unencoded to the query string.
	 */
	private String hid,lid;
	private  SiBuEntity sibuEntity;
	private Res res;
	private ArrayList<Res> resList;
	private  int[] item_icons;
	private String[] item_texts;
	private int listWidth;
	private LinearLayout four_layout;
	private RelativeLayout sibu_layout;
	// 首页轮播
	private ImageView sibu_bannder_iv;
	private TextView sibu_banner_staues;
	private MTextView sibu_banner_titleStr;
	private LinearLayout sibu_skip_ll;
	private MyScrollView myScrollView;
	//  常量
	private final int NET_WORK_OK = 45057;
	private final int NET_WORK_ERR = 45058;
	private GridView gridview_layout;
	
	/**
	 * Created during field initialisation on the main thread, so messages posted from the worker
	 * thread are handled on the UI thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NET_WORK_OK:
				loadingOKData();
				break;
			case NET_WORK_ERR:
				loadingERRData();
				Toast.makeText(MyActivity.this, "网络链接失败", Toast.LENGTH_SHORT).show();
				break;
			case LOGIN:
				// obj must be a Boolean; a null obj would throw NullPointerException on unboxing.
				boolean tag = (Boolean) msg.obj;
				if (tag) {
					String comm = CommonUtil.username(context);
					if (!TextUtils.isEmpty(comm)) {
						set_name_textView.setText(comm);
					}
				}else{
					set_name_textView.setText("登录");
					// Logging out also clears the stored photousername value.
					SharedPreferencesUitls.saveString(context,"photousername","");
				}
				break;
			default:
				break;
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		context = this;
		initFindView();
		initLoginData();
		initNetWorkData();
		// A quarter of the window width, e.g. 1080 px gives 270.
		listWidth = ToolClass.getWindowWidth(this)/4;
	}


	/**
	 * When logged in with an empty username, the label keeps its layout text here, whereas
	 * onRestart sets it to "登录" in that case.
	 */
	private void initLoginData() {
		// 查看是否有登录状态 true 登录状态
		boolean tag = CommonUtil.takeIs(this,handler);
		//  为 true 就显示用户名
		if (tag) {
			String comm = CommonUtil.username(this);
			if (!TextUtils.isEmpty(comm)) {
				set_name_textView.setText(comm);
			}
		}else{
			set_name_textView.setText("登录");
		}
	}

	public void rightClick(View v){
		Intent intent = new Intent(context,SplashActivity.class);
		startActivity(intent);
	}

	/**
	 * Runs when returning from another activity, so a login or logout done there is shown.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		boolean tag = CommonUtil.takeIs(this,handler);
		//  为 true 就显示用户名
		if (tag) {
			String comm = CommonUtil.username(this);
			if (!TextUtils.isEmpty(comm)) {
				set_name_textView.setText(comm);
			}else{
				set_name_textView.setText("登录");
			}
		}else{
			set_name_textView.setText("登录");
		}
	}

	private void initNative() {
		hid = shareData.getString("hnum", "");
		lid = shareData.getString("lnum", "");
	}

	/**
	 * Always ends the refresh indicator; the progress animation is stopped only on the first
	 * completed load.
	 */
	protected void loadingERRData() {
		myScrollView.onRefreshComplete();
		if (!refaceFrist) {
			refaceFrist = true;
			progressBase.stopAnimation();
		}
	}

	protected void loadingOKData() {
		myScrollView.onRefreshComplete();
		if (sibuEntity!=null) {
			ToolClass.loadingImage(this, sibu_bannder_iv, sibuEntity.cover, R.drawable.fail_loading_big);
			sibu_banner_staues.setText(sibuEntity.sign);
			sibu_banner_titleStr.setText(sibuEntity.title);
			// Passes true when either hnum or lnum was nonzero in the last parsed reply.
			showHideTab(lifeUpdateTag || honorUpdateTag);
			if (!refaceFrist) {
				refaceFrist = true;
				progressBase.stopAnimation();
			}
		}
	}

	private void showHideTab(boolean booleanTag) {
		if (this.cancel!=null) {
			cancel.cancelInsign(booleanTag);
		}
	}

	/**
	 * Each call, including every refresh, starts a new thread; the URL is built with the ids read
	 * just before it.
	 */
	private void initNetWorkData() {
		initNative();
		final String urlConectionStr = "http://api.shop.example/gwapi/app/home?hid="+hid+"&lid="+lid;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL urlConection = new URL(urlConectionStr);
					HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConection.openConnection();
					httpUrlConnection.setRequestMethod("GET");
					httpUrlConnection.setConnectTimeout(5000);
					int code = httpUrlConnection.getResponseCode();
					if (code == 200) {
						InputStream inputStream = httpUrlConnection.getInputStream();
						String jsonStr = HomeFileUtils.inputStreamOrStr(inputStream);
						// sibuEntity is assigned before the message is posted, so loadingOKData
						// sees the new value; malformed JSON throws into the catch below.
						sibuEntity = ctxJson(jsonStr);
						// ctxJson gives null for a reply whose status is not ok
						handler.sendEmptyMessage(sibuEntity != null ? NET_WORK_OK : NET_WORK_ERR);
					}else{
						handler.sendEmptyMessage(NET_WORK_ERR);
					}
				} catch (Exception e) {
					try {
						// Waits 3 seconds before reporting failure, so the refresh indicator stays
						// up briefly after an exception.
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					handler.sendEmptyMessage(NET_WORK_ERR);
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Returns null unless the trimmed status equals "ok" ignoring case, so " OK " passes. As a
	 * side effect it sets both update flags. A missing data or banner object throws
	 * NullPointerException, which the caller reports as NET_WORK_ERR.
	 */
	protected SiBuEntity ctxJson(String jsonStr) throws Exception {
		JSONObject jsonRootObject = new JSONObject(jsonStr);
		if ("ok".equalsIgnoreCase(jsonRootObject.optString("status").trim())) {
			JSONObject objectObjectChild = jsonRootObject.optJSONObject("data");
			// optInt yields 0 for an absent key, so a missing count means no update; e.g. hnum 3
			// and lnum 0 set honorUpdateTag true and lifeUpdateTag false.
			if (objectObjectChild.optInt("hnum")!=0) {
				honorUpdateTag = true;
			}else{
				honorUpdateTag = false;
			}
			if (objectObjectChild.optInt("lnum")!=0) {
				lifeUpdateTag = true;
			}else{
				lifeUpdateTag = false;
			}
			JSONObject objectjson = objectObjectChild.optJSONObject("banner");
			SiBuEntity entity = new SiBuEntity();
			entity.title = objectjson.optString("title");
			entity.sign = objectjson.optString("sign");
			entity.url = objectjson.optString("url");
			entity.cover = objectjson.optString("cover");
			return entity;
		}
		return null;
	}

	private void initFindView() {
		set_name_textView = (TextView) this.findViewById(R.id.set_name_textView);
		// Parallel arrays of eight entries; index i here is position i in onItemClick, so
		// reordering one needs the same change in both arrays and in the switch.
		item_icons = new int[]{R.drawable.jianjie,R.drawable.rongyu,R.drawable.zhuangui,R.drawable.chuang_ye,R.drawable.shenghuo,R.drawable.meizhuang,R.drawable.wo_set_icon,R.drawable.more};
		item_texts = new String[]{"简介","荣誉","专柜","创业","生活","美妆","设置","添加"};
		gridview_layout = (GridView) this.findViewById(R.id.gridview_layout);
		// The adapter is attached only after both arrays exist, because getCount reads
		// item_icons.length.
		gridview_layout.setAdapter(adapter_gridview);
		gridview_layout.setOnItemClickListener(this);
		
		// 首页和轮播
		myScrollView = (MyScrollView) findViewById(R.id.sibu_skip_scrollview);
		sibu_skip_ll = (LinearLayout) this.findViewById(R.id.sibu_skip_ll);
		// Registers the banner container as the header that the custom scroll view pulls for
		// refresh.
		myScrollView.addHeaderChild(sibu_skip_ll);
		sibu_bannder_iv = (ImageView) findViewById(R.id.sibu_bannder_iv);
		sibu_banner_staues = (TextView) findViewById(R.id.sibu_banner_staues);
		sibu_banner_titleStr = (MTextView) findViewById(R.id.sibu_banner_titlestr); 
		sibu_layout = (RelativeLayout) this.findViewById(R.id.sibu_layout);
		// 刷新的监听
		myScrollView.setonRefreshListener(this);
		// 保存数据对象
		shareData = getSharedPreferences("fristdata", MODE_PRIVATE);
		initFindLoadingView();
	}
	
	/**
	 * Builds a fresh tile on every call without reusing convertView. The tile height is (window
	 * width - 3) / 4, e.g. 1080 px gives 269.
	 */
	BaseAdapter adapter_gridview = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			android.widget.AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.height = (ToolClass.getWindowWidth(context)-3)/4;
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Puts an 8 dp gap between icon and label.
			params.setMargins(0, HomeJsonUtils.dip2px(context, 8), 0, 0);
			LinearLayout layout = new LinearLayout(context);
			ImageView image = new ImageView(context);
			TextView textV = new TextView(context);
			if (position == item_icons.length) {
				image.setImageResource(R.color.white);
				textV.setText("");
			}else{
				image.setImageResource(item_icons[position]);
				textV.setText(item_texts[position]);
			}
			textV.setLayoutParams(params);
			layout.addView(image);
			layout.addView(textV);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			layout.setBackgroundResource(R.drawable.mianpage_bg);
			layout.setLayoutParams(layoutParams);
			return layout;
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
			return item_icons.length;
		}
	};
	
	final String urlStr = "http://api.shop.example/gwapi/Cache/ico/android/my.json";

	/**
	 * Fetches a JSON array whose objects each need imgUrl and intro; a missing key or a parse
	 * error lands in the catch and sets resTag false. onPostExecute runs on the UI thread and
	 * re-attaches the grid only when resTag is true.
	 */
	private void getIconTextRes() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Read timeout of 5000 ms; no connect timeout is set here, unlike
					// initNetWorkData.
					conn.setReadTimeout(5000);
					conn.setRequestMethod("GET");
					if (conn.getResponseCode() == 200) {
						resTag = true;
						InputStream inputStream = conn.getInputStream();
						JSONArray array = new JSONArray(ToolClass.inputStreamToString(inputStream)); 
						resList = new ArrayList<MyActivity.Res>();
						for (int i = 0; i <array.length(); i++) {
							res = new Res();
							res.imgUrl = array.getJSONObject(i).getString("imgUrl");
							res.intro = array.getJSONObject(i).getString("intro");
							resList.add(res);
						}
						return null;
					} else {
						resTag = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					resTag = false;
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (resTag) {
					gridview_layout.setAdapter(adapter_gridview);
					gridview_layout.setOnItemClickListener(MyActivity.this);
				}
			}
		}.execute();
	}

	/**
	 * Both heights start from the window height minus the tab height and the sibu_layout height.
	 * four_layout also subtracts fixed dp offsets, so it comes out 200 dp shorter than
	 * sibu_skip_ll.
	 */
	private void disPlayMesc() {
		four_layout.getLayoutParams().height = ToolClass.getWindowHeight(this)-MainTabActivity.TabSpecHeight-HomeJsonUtils.dip2px(context, 34)-HomeJsonUtils.dip2px(context, 166)-ToolClass.getWidgetHeight(sibu_layout)-HomeJsonUtils.dip2px(this, 20);
		sibu_skip_ll.getLayoutParams().height =ToolClass.getWindowHeight(this)-MainTabActivity.TabSpecHeight - ToolClass.getWidgetHeight(sibu_layout)-HomeJsonUtils.dip2px(this, 20);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	private AssembleView progressBase;
	/**
	 * Started here and stopped by the first completed load.
	 */
	private void initFindLoadingView() {
		progressBase = (AssembleView) this.findViewById(R.id.about_progressBar);
		progressBase.startAnimation();
	}

	/**
	 * Ignores taps until a banner has loaded and only when its url is not blank after trimming.
	 */
	public void bannaerLoadUrl(View v){
		if (sibuEntity==null || "".equals(sibuEntity.url.trim())) {
			return;
		}
		Intent it = new Intent(this, LifeDetailsActivity.class);
		it.putExtra("url", sibuEntity.url);
		startActivity(it);
	}
	public void intro(View v) {
		Intent intent = new Intent(this, GoIntoSibuActivity.class);
		startActivity(intent);
	}

	/**
	 * Sends Theme "1"; grid position 1 builds the same intent but does not set honorTag.
	 */
	public void honor(View v) {
		honorTag = true;
		Intent intent = new Intent(this, HonorActivity.class);
		intent.putExtra("Theme", "1");
		startActivity(intent);
	}
	
	
	
	public void team(View v) {
		Intent intent = new Intent(this, TeamWebViewActivity.class);
		startActivity(intent);
	}
	
	public void life(View v) {
		lifeTag = true;
		Intent intent = new Intent(this, LifeActivity.class);
		startActivity(intent);
	}

	/**
	 * Starts another fetch; if several overlap, their messages are handled in arrival order and
	 * the last one wins.
	 */
	@Override
	public void onRefresh() {
		initNetWorkData();
	}
	/**
	 * When HomeActivity.interfaces is set, back is handed to it with 0 and this activity is not
	 * finished.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		if (HomeActivity.interfaces!=null) {
			HomeActivity.interfaces.getnewInstance(0);
		}else{
			super.onBackPressed();
		}
	}

	public static void setInsigniaCancel(AboutInsigniaCancel insign){
		cancel = insign;
	}
	public static interface AboutInsigniaCancel{
		public void cancelInsign(boolean show);
	}
	/**
	 * Holds one entry of the icon download; it is an inner class, so each instance references this
	 * activity.
	 */
	public class Res{
		public String imgUrl;
		public String intro;
	}


	/**
	 * position matches the index in item_texts. Cases 0 and 4 reuse the button handlers with a
	 * null view, which they do not read, and position 7 does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		switch (position) {
		case 0:
			// 简介
			intro(null);
			break;
		case 1:
			// 荣誉
			Intent intent1 = new Intent(this, HonorActivity.class);
			intent1.putExtra("Theme", "1");
			startActivity(intent1);
			break;
		case 2:
			// 专柜
			Intent intent2 = new Intent(this, ShopCountMainActivity.class);
			startActivity(intent2);
			break;
		case 3:
			// 创业
			Intent intent3 = new Intent(this, HonorActivity.class);
			intent3.putExtra("Theme", "3");
			startActivity(intent3);
			break;
		case 4:
			// 生活
			life(null);
			break;
		case 5:
			// 美妆
			Intent intent5 = new Intent(this,BeautyReiew2Activity.class);
			startActivity(intent5);
			break;
		case 6:
			// 设置
			Intent intent = new Intent(this,NewSettingActivity.class);
			startActivity(intent);
			break;
		case 7:
			// 添加
			break;
		default:
			break;
		}
	}
}
