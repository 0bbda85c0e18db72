/*
 * Shows a team page in a WebView whose address is fetched by a server request. onCreate checks
 * connectivity, starts the request and only then binds the views. Results reach mHandler as
 * messages that run on the main thread after onCreate returns, so team_webView and loading are set
 * by then. A successful response passes the URL in a Bundle to the handler, which loads it; other
 * outcomes show a toast or an error image. A loading animation starts on first window focus and is
 * hidden two seconds after the URL message or five seconds after focus, whichever comes first.
 */
package com.lanvirel.mobilesibu.i_my;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeamWebViewActivity extends Activity {
	// 团队管理url
	private List<String> url_list;
	// 主页面WebView
	private WebView team_webView;

	private AnimationDrawable ad;
	private String Content_str = null;
	/**
	 * Runs the delayed hiding of the loading image, apart from mHandler, which handles the result
	 * messages.
	 */
	private Handler delayHandler = new Handler();
	// 过场动画
	private ImageView loading;
	/**
	 * Message codes for mHandler; only their distinctness matters.
	 */
	private final static int NETWORK_NO_DATA = -1;
	private final static int LOADER_URL_STRING = 1;
	private final static int CONNECTION_CLOSE = 2;
	private final static int NETWORK_NOT_WORK = 3;
	private ImageView failImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_web_view);
		url_list = new ArrayList<String>();
		// 判断网络
		ChackNetWork();
		initNetData();
		initContentView();
	}

	/**
	 * 判断网络是否连接或是否链接到网络
	 */
	private void ChackNetWork() {
		AsyncHttpClient getNet = new AsyncHttpClient();
		// Only a missing connection is reported; when connected, nothing is sent here.
		Boolean flag = getNet.isNetworkConnected(getBaseContext());
		if (flag.equals(false)) {
			// Queued rather than run at once, so the views from initContentView exist when it is
			// handled.
			mHandler.sendEmptyMessage(NETWORK_NOT_WORK);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initContentView() {
		team_webView = (WebView) findViewById(R.id.team_webView);
		loading = (ImageView) findViewById(R.id.welcomeloading);
		WebSettings webSettings = team_webView.getSettings();
		webSettings.setSaveFormData(false);// 是否保存表单数据
		webSettings.setJavaScriptEnabled(true);
		// 设置不支持缩放
		webSettings.setSupportZoom(false);
	}

	private void initNetData() {
		HttpRestClient.TeamHttp(getBaseContext(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject OBJ = null;
				String status = null;
				try {
					OBJ = new JSONObject(content);
					status = OBJ.optString("status");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// OBJ is null when parsing failed, which short-circuits before status is used;
				// unlike TeamActivity, this comparison is case-sensitive.
				if ((OBJ != null) && (status.equals("ok"))) {
					// The page address comes from data.url and is also kept in url_list.
					String str = OBJ.optJSONObject("data").optString("url");
					url_list.add(str);
					Message msg = mHandler.obtainMessage();// 获取消息
					msg.what = LOADER_URL_STRING;
					Bundle bundle = new Bundle();
					bundle.putString("url", str);
					msg.setData(bundle);
					msg.sendToTarget();// 发送到相应的handler
				} else {
					mHandler.sendEmptyMessage(NETWORK_NO_DATA);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void showFailNetView() {
		// 画面布局
		team_webView.setVisibility(View.GONE);
		RelativeLayout parentLayout = (RelativeLayout) team_webView.getParent();
		LinearLayout ll = new LinearLayout(this);
		// Fills the parent; the error image inside is 160 by 250 pixels and centred.
		ActionBar.LayoutParams containerParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(containerParams);
		ll.setGravity(Gravity.CENTER);
		ImageView errImageView = new ImageView(this);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(160,
				250);
		errImageView.setLayoutParams(layoutParams);
		errImageView.setBackgroundResource(R.drawable.net_no_location);
		ll.addView(errImageView);
		// Inserted just before the parent's last child, for example at index 1 when the parent has
		// two children.
		parentLayout.addView(ll, parentLayout.getChildCount() - 1);
	}

	@SuppressLint("ShowToast")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 页面展示
			case LOADER_URL_STRING:
				Bundle bundler = msg.getData();
				Content_str = bundler.getString("url");
				// Only a present URL is loaded, but the animation is hidden either way.
				if (Content_str != null) {
					team_webView.loadUrl(Content_str);
				}
				// 开启定时器，关闭加载动画
				delayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loading.setVisibility(View.GONE);
					}
				}, 2000);// 延迟

				break;

			case NETWORK_NO_DATA:
				Toast.makeText(TeamWebViewActivity.this.getBaseContext(),
						"网络不佳，请稍候再试！", Toast.LENGTH_LONG).show();
				break;
			case NETWORK_NOT_WORK:
				// 没有网络，显示错误界面，并且提示

				Log.e("isNetworkConnected ", " 执行了这一句：sendEmptyMessage2");
				showFailNetView();
				Log.e("isNetworkConnected ", " 执行了这一句：sendEmptyMessage7");
				Toast.makeText(TeamWebViewActivity.this.getBaseContext(),
						"网络不佳，请链接网络！", Toast.LENGTH_LONG).show();
				break;

			}
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// ad doubles as a started flag, so the animation starts only on the first focus gain.
		if (ad != null) {
			return;
		}
		loading.setVisibility(View.VISIBLE);
		// The loading view's background must be an AnimationDrawable, or this cast fails.
		ad = (AnimationDrawable) loading.getBackground();
		ad.start();
		delayHandler.postDelayed(new Runnable() {
			public void run() {
				Log.e("输出线程名称：", Thread.currentThread().getName());
				loading.setVisibility(View.GONE);
			}
		}, 5000);// 5秒
	}

}
