/*
 * Fetches one page per call with a GET that carries a lastid cursor, has the subclass parse it,
 * and appends it to a single list kept across calls. getSumArrayList returns that list, or null on
 * a failed request or parse. After each parse, the subclass's getLastId supplies the next cursor.
 */
package com.lanvirel.mobilesibu.i_beauty_review;

import android.content.Context;
import android.util.Log;

import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;

public abstract class MListViewDao<T extends BeautyReviewDomaint> {//此类用来获取ListView数组,答案放在allDataLists里面
	private Context context;
	private ArrayList<T> allDataLists = new ArrayList<T>();
	private ArrayList<T> loadDataList = new ArrayList<T>();
	private String lastid = "0";
	private String urlPath;

	private String url;//访问网址加lastid
	public MListViewDao(Context context,String urlPath){
		this.context = context;
		this.urlPath = urlPath;
	}
	public MListViewDao(String urlPath) {
		this.urlPath = urlPath;
	}
	
	public ArrayList<T> getSumArrayList() throws JSONException{//返回所有数据
		ArrayList<T> kept = allDataLists;
		loaData();
		ArrayList<T> result = allDataLists;
		if (result == null) {
			allDataLists = kept;
		}
		return result;
	}
	public int getLoadCount() {
		return loadDataList.size();
	}
	//连接服务器开始下载data数据
	private void loaData() throws JSONException{
		// For example, with cursor "57" the request is urlPath + "?lastid=57"; the first request
		// uses "0".
		url = urlPath + "?lastid="+lastid;
		Log.e("url =urlPath+?lastid=+lastid", url);
		try{
			URL requestUrl = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection)requestUrl.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setRequestMethod("GET");

			// Any other status skips parsing and leaves both lists and the cursor unchanged, so
			// the call returns the same accumulated list with nothing added.
			if(urlConnection.getResponseCode() == 200){
				InputStream inputStream = urlConnection.getInputStream();
				String optStr = HomeFileUtils.inputStreamOrStr(inputStream);
				xJson(optStr);
			}
		}catch (Exception e) {
			Log.e("JsonStr 3= ", "this value is null.");
			// Any failure makes this call return null, and callers treat null as an
			// error; getSumArrayList keeps the accumulated list for later calls.
			allDataLists = null;
		}

	}
	protected void xJson(String optString) {
		//解析数据用到
		loadDataList = getLaodDataList(optString);
		// Read after parsing, because the listener updates its cursor while it parses each page.
		lastid = getLastId();
		allDataLists.addAll(loadDataList);
		url = urlPath + "?lastid="+lastid;
	}
	abstract ArrayList<T> getLaodDataList(String optStr);
	abstract String getLastId();


}
