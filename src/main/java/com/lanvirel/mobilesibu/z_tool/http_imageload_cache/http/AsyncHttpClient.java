package com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * loopj的客户端，加上界面用到的网络检查
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public Boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
