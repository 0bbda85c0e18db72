/*
 * Extends loopj's async client with a connectivity check, and gives each request its own HTTP
 * context layered over the shared one.
 */
package com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * loopj的客户端，加上界面用到的网络检查
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	/**
	 * Returns false when the connectivity service is unavailable or no network is active; true
	 * only when the active network reports itself connected.
	 */
	public Boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 同时发出的请求各用一个上下文（cookie等仍取自共用的那个），不会读到别的请求已放回的连接 */
	@Override
	protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler, Context context) {
		// BasicHttpContext(parent) looks up attributes in the parent when it has none of its own,
		// but keeps its own writes. Per-request state therefore stays apart, while shared values
		// such as a cookie store still come from the shared context.
		return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
	}
}
