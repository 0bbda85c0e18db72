/*
 * Shows the wallet service agreement page in a WebView, loading the address WalletHttpRequest
 * builds once its instance has been created with this context; other screens open it through the
 * static jump helper.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.sibuhome_v3.R;

/**
 * 钱包服务协议：显示 morder/wallet/protocol 的内容
 */
public class WalletServiceTextActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_service_text);
		WebView webView = (WebView) findViewById(R.id.activity_wallet_service_text_web);
		// A plain WebViewClient keeps links clicked inside the page loading in this WebView
		// instead of handing them to an external browser.
		webView.setWebViewClient(new WebViewClient());
		// getInstance读取token/uid，协议地址带上它们
		WalletHttpRequest.getInstance(this);
		webView.loadUrl(WalletHttpRequest.getProtocolService());
	}

	public static void jumpWalletServiceTextActivity(Context context) {
		context.startActivity(new Intent(context, WalletServiceTextActivity.class));
	}
}
