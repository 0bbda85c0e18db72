/*
 * Shows a web page whose address is fetched when the screen opens. onCreate starts the progress
 * animation and calls initData, which reads a JSON reply on a background thread. xJson stores
 * data.url in webViewPath and posts a success or error code to handler, so the views are only
 * touched on the main thread. On success the WebView loads the address, and the animation stops
 * when a page finishes. On failure an error image is laid over the view and the animation stops at
 * once.
 */
package com.lanvirel.mobilesibu.i_my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;
import com.lanvirel.mobilesibu.z_tools.AssembleView;
import com.lanvirel.sibuhome_v3.R;

import java.io.InputStream;

import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class GoIntoSibuActivity extends Activity{
	private AssembleView assembleView ;
	private WebView webView;
	/**
	 * Message codes the worker thread sends to handler to choose the success path or the error
	 * path.
	 */
	private final int OBTON_DATA_OK=0x110;
	private final int OBTON_DATA_ERR=0x111;
	private String webViewPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_go_into_sibu);
		webView =(WebView)findViewById(R.id.summary_content_webView);
		assembleView=(AssembleView) findViewById(R.id.into_progressBar);
		assembleView.startAnimation();
		initData();
	}
	
	//加载网络数据,获取webview的地址
	private void initData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String urlPath="http://api.brand.example/gwapi/brand/intro";
				InputStream inputStram =HomeFileUtils.conectionOrInputStram(urlPath);
				// A null stream and an empty body both lead to the error path.
				if(inputStram ==null){
					handler.sendEmptyMessage(OBTON_DATA_ERR);
				}else{
					String jsonStr=HomeFileUtils.inputStreamOrStr(inputStram);
					if(jsonStr==null || "".equals(jsonStr)){
						handler.sendEmptyMessage(OBTON_DATA_ERR);
					}else{
						xJson(jsonStr);
					}
				}
			}
		}).start();
	}
	//解析JSON数据
	protected void xJson(String jsonStr) {
		try {
			JSONObject jsonRootObject = new JSONObject(jsonStr);
			String jsonRootStatus=jsonRootObject.optString("status").trim();
			// Only a trimmed status of ok counts as success. If the data object is missing,
			// optJSONObject gives null and the next call throws; the catch below turns that into
			// the error message.
			if("ok".equals(jsonRootStatus)){
				JSONObject rootJsonObject=jsonRootObject.optJSONObject("data");
				webViewPath=rootJsonObject.optString("url");
				handler.sendEmptyMessage(OBTON_DATA_OK);
			}else{
				handler.sendEmptyMessage(OBTON_DATA_ERR);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(OBTON_DATA_ERR);
		}
	}
	/**
	 * This field is built when the activity is constructed on the main thread, so handleMessage
	 * runs there and may change views.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OBTON_DATA_OK:
				loadHtmlUrlOk();
				break;
			case OBTON_DATA_ERR:
				loadHtmlUrlErr();
				assembleView.stopAnimation();
				break;
			}
		}
	};
	protected void loadHtmlUrlOk() {
		// optString yields an empty string when url is absent, and an empty address skips the
		// loading setup entirely.
		if(!"".equals(webViewPath)){
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUseWideViewPort(true);  
			webView.getSettings().setLoadWithOverviewMode(true);  
			webView.requestFocus();//设置触屏焦点  
			// Links tapped inside the page load in this same WebView, so the user does not leave
			// the activity.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					assembleView.stopAnimation();
					super.onPageFinished(view, url);
				}
			});
			webView.setVerticalScrollBarEnabled(false);
			webView.loadUrl(webViewPath);
		}
	}
	protected void loadHtmlUrlErr() {
		//先获得有资格控制权的的父布局
		RelativeLayout parentLayout= (RelativeLayout) webView.getParent();
		LinearLayout ll =new LinearLayout(this);
		LinearLayout.LayoutParams containerParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		ll.setLayoutParams(containerParams);
		ll.setGravity(Gravity.CENTER);//居中
		
		ImageView errImageView =new ImageView(this);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(160,250);
		errImageView.setLayoutParams(layoutParams);
		errImageView.setBackgroundResource(R.drawable.net_no_location);
		ll.addView(errImageView);
		// The overlay is inserted just below the last child, which stays drawn on top. For
		// example, with three children the overlay goes in at index 2.
		parentLayout.addView(ll, parentLayout.getChildCount()-1);
	}
}
