/*
 * Shows a health tips web page in a WebView and adds a fixed product id to the shopping cart. The
 * add happens either from the cart icon or when the page starts loading a URL containing "ios".
 * Both paths call WalletHttpRequest.addGoosdsCart, and the outcome arrives on EventBus as
 * AddGoodsCrartBean. That is why the activity registers in onCreate and unregisters in onDestroy.
 * isClick blocks repeat taps on the cart icon until that result arrives.
 */
package com.pritera.healthscale.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.g_trademark.AddGoodsCrartBean;
import com.lanvirel.mobilesibu.h_discovery.wallet.http.WalletHttpRequest;
import com.lanvirel.sibuhome_v3.R;
import com.pritera.healthscale.http.QHCHttpRequest;

import core.chat.api.SL;

import de.greenrobot.event.EventBus;

/**
 * 健康秘诀
 */
public class HealthSecretActivity extends Activity {
	private WebView webview;
	/**
	 * Set while a cart request from the icon is pending; cleared when any AddGoodsCrartBean result
	 * is delivered.
	 */
	private  boolean isClick = false;
	/**
	 * Product id sent with every add-to-cart request from this screen.
	 */
	String id = "147";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_healthsecret);
		ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ImageView order_shopoing = (ImageView) findViewById(R.id.order_shopoing);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 设置setWebViewClient
		webview.setWebViewClient(new HelloWebViewClient());
		WebSettings webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);// 设置此属性为了让网页自适应手机屏幕大小
		webSettings.setLoadWithOverviewMode(true);
		// 加载需要显示的网页
		QHCHttpRequest httprequest = QHCHttpRequest.getInstance();
		String path = httprequest.getHealthScret();
		webview.loadUrl(path);
		
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		order_shopoing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SL.i(getClass().getName(), "点击了购物"+isClick);
				// A second tap before the result returns is ignored, so one tap sends at most one
				// request.
				if(!isClick){
					isClick=true;
					WalletHttpRequest walletHttpRequest = WalletHttpRequest.getInstance(HealthSecretActivity.this);
					walletHttpRequest.addGoosdsCart(id,HealthSecretActivity.this);
				}
			}
		});
		
	}
	
	
	@SuppressWarnings("unused")
	public void onEventMainThread(AddGoodsCrartBean bean) {
		// Cleared first so the icon works again whatever the outcome.
		isClick=false;
		// A null code is reported as a network problem, "0" as success, and any other code as a
		// failure with a hint to log in.
		if(bean.code!=null){
			if("0".equals(bean.code)){
				Toast.makeText(this, "已加入购物车!", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(this, "添加失败!请检查是否登陆", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this, "添加失败!请检查网络！", Toast.LENGTH_LONG).show();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回webView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class HelloWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			SL.i(getClass().getName(), "onPageStarted--url=" + url);
			// A URL containing "ios" is not followed: loading stops and the same cart request as
			// the icon's is sent instead.
			if (url.indexOf("ios") != -1) {
				SL.e(getClass().getName(), "onPageStarted-是ios的url！！");
				view.stopLoading();
				Toast.makeText(HealthSecretActivity.this, "正在加入购物车...", Toast.LENGTH_SHORT).show();
				WalletHttpRequest walletHttpRequest = WalletHttpRequest.getInstance(HealthSecretActivity.this);
				walletHttpRequest.addGoosdsCart(id,HealthSecretActivity.this);
			}
		}
	}
	
	public static void jump(Context context) {
		Intent intent = new Intent(context, HealthSecretActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops cart results from reaching this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
