/*
 * Shows a body-fat reference web page in a WebView, with the URL built from a type and a value.
 * jump stores both in static fields before starting the activity, and onCreate reads them, so jump
 * has to set them first; otherwise the last stored or default values are used. Links open inside
 * the same WebView, and Back steps through the page history before leaving.
 */
package com.pritera.healthscale.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lanvirel.sibuhome_v3.R;
import com.pritera.healthscale.http.QHCHttpRequest;

/**
 * 体脂百科
 */
public class HealthIndexActivity extends Activity {
	/**
	 * Static so that jump can hand them to onCreate without Intent extras; they keep their last
	 * values across launches.
	 */
	private  static  int type;
	private WebView webview;
	private  static float value;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthindex);
		RelativeLayout iv = (RelativeLayout) findViewById(R.id.iv_delete);
		
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 设置setWebViewClient
		webview.setWebViewClient(new HelloWebViewClient());
		WebSettings webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);// 设置此属性为了让网页自适应手机屏幕大小
		webSettings.setLoadWithOverviewMode(true);
		// 加载需要显示的网页
		QHCHttpRequest httprequest = QHCHttpRequest.getInstance();
		String urlPath = httprequest.getHealthIndex(type,value);
		Log.e("TAG",urlPath);
		webview.loadUrl(urlPath);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back navigates the page history first and closes the screen only when there is no
		// earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回webView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation inside this WebView rather
			// than handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
	
	public static void jump(Context context, int types, float values) {
		HealthIndexActivity.type = types;
		HealthIndexActivity.value = values;
		Intent intent = new Intent(context, HealthIndexActivity.class);
		context.startActivity(intent);
	}
}
