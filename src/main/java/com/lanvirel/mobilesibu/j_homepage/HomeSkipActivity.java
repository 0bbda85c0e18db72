/*
 * Shows a web page in a WebView when the Intent asks for it, otherwise a failure image. It also
 * offers a share action built from the Intent's title, content, cover and url extras, which
 * onCreate reads once into fields for skipShare to use later.
 */
package com.lanvirel.mobilesibu.j_homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

public class HomeSkipActivity extends Activity {
	private ScrollView skip_scrollview;
	private String skip_url;
	private WebView webview;
	private ImageView error_img;
	private boolean loadPage;
	private Context context;
	private String title,content,cover,url;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_skip);

		context = this;

		webview = (WebView) findViewById(R.id.webview);
		try {
			Intent intent = getIntent();
			skip_url = intent.getStringExtra("skip_url");
			if (skip_url == null) {
				// The "url" extra is the fallback, and that is what StartClassNative sends, so
				// pages opened from there load that url.
				skip_url = intent.getStringExtra("url");
			}
			// When skip_url is given, BrokenTag defaults to false, so an Intent without it shows the
			// failure image rather than loading skip_url. An Intent with only url loads that url.
			loadPage = intent.getBooleanExtra("BrokenTag", !intent.hasExtra("skip_url") && skip_url != null);
			
			title = intent.getStringExtra("title");
			content = intent.getStringExtra("content");
			cover = intent.getStringExtra("cover");
			url = intent.getStringExtra("url");
		} catch (Exception e) {
			// If reading the extras throws, loadPage stays false and the failure image is shown.
			e.printStackTrace();
		}

		Log.e("TAG",loadPage+"");
		if (loadPage) {
			ToolClass.loadHtml(this, webview, skip_url);
		} else {
			webview.setBackgroundColor(Color.TRANSPARENT); 
			webview.setBackgroundResource(R.drawable.fail_load_gy);
		}
	}
/**
 * 分享界面的点击监听事件
 */
	public void skipShare(View v){
		ToolClass.realizeShare(context, title, content, cover, url);
	}
}
