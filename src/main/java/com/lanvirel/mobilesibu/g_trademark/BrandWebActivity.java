/*
 * Shows the brand page in a WebView. On creation it fetches a JSON document in the background,
 * takes the page address from data.url and loads it into the WebView, or shows a failure image
 * instead. The field flagTag carries the outcome from the background step to the UI step.
 */
package com.lanvirel.mobilesibu.g_trademark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanvirel.mobilesibu.j_homepage.HomeActivity;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class BrandWebActivity extends Activity{

	private WebView brand_webview;
	private boolean flagTag;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_web);
		context = this;
		brand_webview = (WebView) findViewById(R.id.brand_webview);

		webBrand();
	}

	private void webBrand() {
		new AsyncTask<Void, Void, Void>() {
			private String urlQuery;
			@Override
			protected Void doInBackground(Void... params) {
				try {
					String urlStr = "http://api.shop.example/gwapi/shop/brand";
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();

					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");

					// Only an HTTP 200 counts as success; any other code, or any exception such as
					// a missing data or url key, leaves flagTag false.
					if(conn.getResponseCode() == 200){
						flagTag = true;
						InputStream inputStream = conn.getInputStream();
						byte [] readInputStream = ToolClass.inputStreamToByte(inputStream);
						String res = new String(readInputStream);

						JSONObject resObje = new JSONObject(res);
						urlQuery = resObje.getJSONObject("data").getString("url");
					}
					else{
						flagTag = false;
					}

				} catch (Exception e) {
					e.printStackTrace();
					flagTag = false;
				}

				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// This runs on the UI thread, and it is the only place the WebView is touched
				// after the load starts.
				if(flagTag){
					ToolClass.loadHtml(context, brand_webview, urlQuery);
				}
				else{
					brand_webview.setBackgroundColor(Color.TRANSPARENT);
					brand_webview.setBackgroundResource(R.drawable.fail_load_gy);
				}

			}
		}.execute();
	}


	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// When the static HomeActivity.interfaces is set, Back calls getnewInstance(0) on it
		// instead of closing this activity; otherwise the default Back behaviour applies.
		if (HomeActivity.interfaces!=null) {
			HomeActivity.interfaces.getnewInstance(0);
		}else {
			super.onBackPressed();
		}
	}
}
