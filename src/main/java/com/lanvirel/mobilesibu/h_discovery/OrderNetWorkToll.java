/*
 * Provides a singleton that performs blocking HTTP GET requests and returns the response body as a
 * string. getJson opens the connection, sends a User-Agent built by getUserAgentDate from the
 * stored context, and reads the body through HomeFileUtils only on HTTP 200. Any other status, or
 * any exception, yields null.
 */
package com.lanvirel.mobilesibu.h_discovery;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OrderNetWorkToll {
	
	private static OrderNetWorkToll netWorkToll;
	private  Context context;

	private OrderNetWorkToll(){
	}
	private OrderNetWorkToll(Context context){
		// Keeping the application context stops the singleton from holding on to the activity that
		// created it.
		this.context = context.getApplicationContext();
	}
	public static OrderNetWorkToll getOrderNetWorkTollsInstance(Context context){
		// Only the first caller's context is kept; the context passed in later calls is ignored.
		if (netWorkToll == null) {
			netWorkToll = new OrderNetWorkToll(context);
		}
		return netWorkToll;
	}
	/**获取Agent参数*/
	public static String getUserAgentDate(Context context){
		// This stays null if the package lookup fails, and the agent then reads "sibu/null/...".
		String versionName = null;
		PackageManager manager = context.getPackageManager();
		String agentVersion = "1.0.0";
		try {
			PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String device = Build.MODEL;
		String version = Build.VERSION.RELEASE;
		
		WindowManager manage = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manage.getDefaultDisplay();
		
		int height = display.getHeight();
		int width = display.getWidth();
		
		// The format is "sibu/<versionName>/1.0.0(<model>;<release>;<width>*<height>)". For
		// example, version 2.1, release 9 and a 1080x1920 screen give
		// "sibu/2.1/1.0.0(<model>;9;1080*1920)".
		return "sibu/"+versionName+"/"+agentVersion+"("+device+";"+version+";"+width+"*"+height+")";
	}
	
	/**
	 * 获取JSON数据串
	 * @param urlPath
	 * @return
	 */
	public String getJson(String urlPath){
		InputStream is;
		String json = null;
		try {
			URL url = new URL(urlPath);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			// Only the connect timeout is 5000 ms; no read timeout is set.
			connection.setConnectTimeout(5000);
			connection.addRequestProperty("User-Agent", getUserAgentDate(context));
			// Any status other than 200 leaves json as null.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
				json = HomeFileUtils.inputStreamOrStr(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;
	}
}
