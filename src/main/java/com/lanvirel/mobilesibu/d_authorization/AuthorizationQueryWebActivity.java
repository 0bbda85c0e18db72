/*
 * Fetches a page URL from the accredit endpoint on a background thread and shows it in a WebView.
 * doInBackground makes the HTTP GET, reads data.url from the JSON body and records success in
 * flagTag. onPostExecute runs on the main thread and either loads that URL or shows a fallback
 * image. onCreate starts the task once each time the activity is created.
 */
package com.lanvirel.mobilesibu.d_authorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class AuthorizationQueryWebActivity extends Activity
{

	private Context context;
	private WebView query_webview;
	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask makes that write
	 * visible to the main thread.
	 */
	private boolean flagTag;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorization_query_web);
		context = this;
		query_webview = (WebView) findViewById(R.id.query_webview);

		webQuery();
	}

	private void webQuery()
	{
		new AsyncTask<Void, Void, Void>()
		{

			private String urlQuery;

			@Override
			protected Void doInBackground(Void... params)
			{
				String urlStr = "http://api.example/gwapi/company/accredit";// 查授权网页接口
				HttpURLConnection conn = null;
				InputStream inputStream = null;
				try
				{
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					// A status other than 200, or any exception while connecting, reading or
					// parsing, leaves flagTag false so the fallback path runs.
					if (conn.getResponseCode() == 200)
					{
						flagTag = true;
						inputStream = conn.getInputStream();//获取的返回值写入流 要是想取出来还需要调用其方法
						byte[] readInputStream = ToolClass.inputStreamToByte(inputStream);//使用这个方法取出流里面所有的信息 用返回的byte数组接收
						// The bytes are decoded with the platform default charset.
						String res = new String(readInputStream);
						urlQuery = new JSONObject(res).getJSONObject("data").getString("url");
					} else
					{
						flagTag = false;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					flagTag = false;
				} finally
				{
					if (inputStream != null)
					{
						try
						{
							inputStream.close();
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					if (conn != null)
					{
						conn.disconnect();
					}
				}
		        return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				if (flagTag)
				{
					ToolClass.loadHtml(context, query_webview, urlQuery);
				} else
				{
					// On failure, the fail_load_gy drawable is shown as the web view's background.
					query_webview.setBackgroundColor(Color.TRANSPARENT);
					query_webview.setBackgroundResource(R.drawable.fail_load_gy);
				}
			}
		}.execute();
	}
}
