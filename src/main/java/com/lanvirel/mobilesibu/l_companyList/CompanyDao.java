/*
 * Fetches a paged JSON list over HTTP GET and keeps the pages in one growing list that a list
 * adapter reads. Parsing and the next page's key come from the two abstract methods. loadPage does
 * the network and parsing work off the main thread, and mergePage, called afterwards on the main
 * thread, appends the page to the shared list or replaces its contents. lastId carries the paging
 * position from one request to the next.
 */
package com.lanvirel.mobilesibu.l_companyList;

import android.util.Log;

import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public abstract class CompanyDao<T> {

	/**
	 * Items of the most recently parsed page; null until the first successful loadPage.
	 */
	private ArrayList<T> loadDataList;
	private ArrayList<T> sumDataList;
	private int lastId = -1;// 最后一条记录的id
	private String urlStr;
	private HashMap<String, String> hashMapDatas;
	private boolean replaceData; // 并入时替换已有数据（下拉刷新）

	public CompanyDao(String urlStr) {
		sumDataList = new ArrayList<T>();
		this.urlStr = urlStr;
	}
	
	public HashMap<String, String> getShareHashMapDatas(){
		return hashMapDatas;
	}

	/**
	 * 拿到最新的一个数据
	 * 
	 * @return
	 */
	public T getUpToTheMinute() {
		return sumDataList.get(0);
	}

	/** 清空数据 */
	public void clearData() {
		sumDataList.clear();
	}

	/**
	 * 获取底部刷新数据的总数；
	 * 
	 * @return
	 */
	public ArrayList<T> getSumDataList(boolean tag) throws Exception {
		loadPage(tag);
		return mergePage();
	}

	/** 子线程中加载并解析一页，返回总数据集合（这一页由 mergePage 并入） */
	public ArrayList<T> loadPage(boolean tag) throws Exception {
		loadData(tag);
		return sumDataList;
	}

	/** 主线程中把 loadPage 的一页并入总数据：列表的适配器读同一个集合，不能在子线程中改它 */
	public ArrayList<T> mergePage() {
		// With replaceData set by the last load, as for a pull-down refresh, the old items are
		// dropped and the list holds only the new page; otherwise a 10-item page merged into a
		// 20-item list gives 30.
		if (replaceData)
			sumDataList.clear();
		sumDataList.addAll(loadDataList);
		return sumDataList;
	}

	/**
	 * 获取加载的的数据的数量
	 * 
	 * @return
	 * @throws Exception
	 */
	public int getLoadCount() throws Exception {
		// Size of the last page, not of the merged list; before the first successful load
		// loadDataList is null and this throws.
		return loadDataList.size();
	}

	/**
	 * 加载新的数据最後id
	 * 
	 * @throws Exception
	 */
	private void loadData(boolean tag) throws Exception {
		InputStream sunIs = getUrlOrInputStream(lastId);
		String jsonStr = HomeFileUtils.inputStreamOrStr(sunIs);
		xJson(jsonStr, tag);
	}

	/**
	 * 完成数据累计的json解析
	 * 
	 * @param xjson
	 * @throws JSONException
	 */
	private void xJson(String xjson, boolean tag) throws JSONException {
		loadDataList = getLoadDataList(xjson);
		if (loadDataList == null) // 解析失败在加载线程中报出（并入时不再出错）
			throw new JSONException("no data");
		// Read after getLoadDataList so the subclass reports the id for the parse that just ran;
		// it is sent as lastid on the next request.
		lastId = getLoadId();
		replaceData = tag;
	}

	/**
	 * 记录最後一條的id，所有請數據的時候就從改id開始讀取
	 * 
	 * @param lastId
	 */
	public void setLastId(int lastId) {
		this.lastId = lastId;
	}

	/**
	 * 从网络上获取newDataInputStream
	 * 
	 * @param lastId
	 *            分页正数，網絡中第一頁沒有lastid ，所有只有是從第二頁開始才去在url後拼接lastid
	 * @return
	 * @throws Exception
	 */
	private InputStream getUrlOrInputStream(int lastId) throws Exception {
		String urlNetStr = urlStr;
		// The parameter is appended with "&" after an existing query string, else with "?". With
		// lastId 42 the request becomes urlStr + "?lastid=42" (or "&lastid=42").
		if (lastId != -1)
			urlNetStr = urlStr + (urlStr.contains("?") ? "&" : "?") + "lastid=" + lastId;
		Log.e("HomeActivity", "视频列表的Url:" + urlNetStr);
		URL url = new URL(urlNetStr);
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		urlConnection.setConnectTimeout(5000);
		urlConnection.setRequestMethod("GET");
		// Any status other than 200 yields null instead of a stream; the 5-second limit covers
		// connecting only.
		if (urlConnection.getResponseCode() == 200)
			return urlConnection.getInputStream();
		return null;
	}

	abstract ArrayList<T> getLoadDataList(String jsonStr);

	abstract int getLoadId();

}
