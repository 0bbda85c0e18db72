/*
 * Detail page that puts the intent's "top" extra into the title bar when it is non-empty, keeping
 * the layout's own title otherwise, and passes the WebView and the "url" extra to
 * ToolClass.loadHtml.
 */
package com.lanvirel.mobilesibu.i_sibu.life;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

/**
 * 生活/活动详情: 网页显示 intent 的 "url", 标题栏显示 "top"(没有时用默认标题)
 */
public class LifeDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_details);
		String top = getIntent().getStringExtra("top");
		// TextUtils.isEmpty treats both null and an empty string as empty.
		if (!TextUtils.isEmpty(top)) {
			((TextView) findViewById(R.id.life_details_title)).setText(top);
		}
		WebView webView = (WebView) findViewById(R.id.life_details_webview);
		ToolClass.loadHtml(this, webView, getIntent().getStringExtra("url"));
	}
}
