/*
 * Wraps one shared static AsyncHttpClient with a static method per request. Each method packs its
 * arguments into RequestParams and sends them to a URL constant from HttpUrls. Responses arrive
 * asynchronously through the AsyncHttpResponseHandler the caller passes in. doHttpLogin posts, and
 * every other method uses GET.
 */
package com.lanvirel.mobilesibu.d_authorization;

import android.content.Context;

import com.lanvirel.mobilesibu.z_constant.HttpUrls;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpRestClient {
	
	/**
	 * Held only for the getter and setter; the requests below use HttpUrls static constants, so
	 * replacing this instance does not change their targets.
	 */
	private static HttpUrls mHttpUrls=new HttpUrls();
	/**
	 * A single client serves every call here, so its settings apply to every request this class
	 * makes.
	 */
	public static AsyncHttpClient mAsyncHttpClient=new AsyncHttpClient();
	
	public static HttpUrls getmHttpUrls() {
		return mHttpUrls;
	}
	public static void setmHttpUrls(HttpUrls mHttpUrls) {
		HttpRestClient.mHttpUrls = mHttpUrls;
	}
	
	public static void doHttpLogin(Context context,String name,String pas,
			AsyncHttpResponseHandler asyncHttpResponseHandler){
		RequestParams requestParams=new RequestParams();
		requestParams.put("name",name);
		requestParams.put("password",pas);
		
		// Posts name and password as request parameters to an empty URL string.
		mAsyncHttpClient.post(context, "", requestParams, asyncHttpResponseHandler);
		
	}
	
	public static void postHttp(Context context,
			String search, String type, String dt, String tk,
			AsyncHttpResponseHandler asyncHttpResponseHandler){
		RequestParams requestParams=new RequestParams();
		requestParams.put("search", search);
		requestParams.put("type",type);
		requestParams.put("dt",dt);
		requestParams.put("tk",tk);
		mAsyncHttpClient.get(context, HttpUrls.MIAN_SB, requestParams, asyncHttpResponseHandler);						
	}
	
	public static void CityHttp(Context context,
			String search, String type, AsyncHttpResponseHandler asyncHttpResponseHandler){
		// This request carries no query parameters, whatever search and type hold.
		mAsyncHttpClient.get(context, HttpUrls.MIAN_SB_City, null, asyncHttpResponseHandler);						
	}
	
	public static void CompnyNoticeHttp(Context context,
			String search, String type, AsyncHttpResponseHandler asyncHttpResponseHandler){
		RequestParams requestParams=new RequestParams();
		requestParams.put("type",type);		
		// Only type is sent; search is not added to the parameters.
		mAsyncHttpClient.get(context, HttpUrls.MAIN_SB_CompnyNotice_URL, requestParams, asyncHttpResponseHandler);						
	}
	
	public static void CommWItemPraiseHttp(Context context,
			String id, String type, String uid, String operate, AsyncHttpResponseHandler asyncHttpResponseHandler){
		RequestParams requestParams=new RequestParams();
		requestParams.put("id", id);
		requestParams.put("type",type);
		requestParams.put("uid",uid);
		requestParams.put("operate",operate);
		mAsyncHttpClient.get(context, HttpUrls.MAIN_SB_CommWItemPraise_URL, requestParams, asyncHttpResponseHandler);						
	}

	public static void CommDiscussHttp(Context context,
			String id, String type, String content, String uid, 
			AsyncHttpResponseHandler asyncHttpResponseHandler){
		RequestParams requestParams=new RequestParams();
		requestParams.put("id", id);
		requestParams.put("type",type);
		requestParams.put("content",content);
		requestParams.put("uid",uid);
		// The comment content travels as a query parameter of this GET request.
		mAsyncHttpClient.get(context, HttpUrls.MAIN_SB_CommDiscuss_URL, requestParams, asyncHttpResponseHandler);						
	}
	
	public static void CommDiscussListHttp(Context context,
			String id, String type, String uid, 
			AsyncHttpResponseHandler asyncHttpResponseHandler){
		RequestParams requestParams=new RequestParams();
		requestParams.put("id", id);
		requestParams.put("type",type);
		requestParams.put("uid",uid);
		mAsyncHttpClient.get(context, HttpUrls.MAIN_SB_CommDiscussList_URL, requestParams, asyncHttpResponseHandler);						
	}
}
