/*
 * Shows a page in a WebView. The URL comes from the "encode" intent extra; a loading dialog is
 * shown, and a background thread waits 500 ms before loading the URL and hiding the dialog on the
 * UI thread.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.raldezo.activity.utils.UIHelper;

public class CheckAuthActivity extends Activity {
	@ViewInject(R.id.web)
	private WebView web;
	private String encode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkauth);
		ExampleApplication.getInstance().addActivity(this);
		encode = getIntent().getStringExtra("encode");
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		UIHelper.showDialogForLoading(this, "正在加载...", true);
		new Thread() {

			@Override
			public void run() {
				try {
					Thread.sleep(500);
					// WebView calls must run on the UI thread, so the load and the dialog
					// dismissal are posted back with runOnUiThread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							web.loadUrl(encode);
							UIHelper.hideDialogForLoading();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		}.start();
	}
}
