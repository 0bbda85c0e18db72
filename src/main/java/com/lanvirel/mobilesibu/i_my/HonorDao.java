/*
 * Fetches paged honor lists and single honor details with HTTP GET and parses their JSON. Each
 * getSumHonorDataList call asks for the next page, passing the lastId left by the previous page as
 * the lastid parameter. The parsed items are appended to a running total and also kept as the
 * latest page. Parsing a detail reply also stores its share fields in a map for
 * getShareHashMapDatas. List and detail bodies are read fully into memory, and the connection is
 * closed before parsing.
 */
package com.lanvirel.mobilesibu.i_my;

import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;
import com.lanvirel.mobilesibu.z_tools.ToolClass;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HonorDao {
	private String urlStr;
	private ArrayList<HonorDomain> sumHonorDataList;
	private ArrayList<HonorDomain> loadHonorDataList;
	private HashMap<String,String> hashMapDatas;
	private int lastId=-1;//-1表示首次加载，请求时不带lastid参数
	public HonorDao() {
		super();
		sumHonorDataList=new ArrayList<HonorDomain>();
	}
	public HonorDao(String urlStr){
		super();
		this.urlStr=urlStr;
		sumHonorDataList=new ArrayList<HonorDomain>();
	}
	/**
	 * Returns null when the reply's status is not ok; this check ignores case, unlike the list
	 * parser.
	 */
	public HonorDetails getHonorDtails(String url) throws Exception{
		InputStream is=getInputStreamDetails(url);
		return honorDetailsXjson(is);
	}
	/**
	 * Stays null until a detail reply with status ok has been parsed, and is replaced on each such
	 * parse.
	 */
	public HashMap<String, String> getShareHashMapDatas() {
		return hashMapDatas;
	}
	//总列表中最上一条的ID
	public String getUpToTheMinuteId() {
		// Throws IndexOutOfBoundsException if nothing has been loaded yet or every page so far was
		// empty.
		return sumHonorDataList.get(0).id;
	}
	
	//解析详情网络数据
				private HonorDetails honorDetailsXjson(InputStream is) throws JSONException {
					String jsonStr=HomeFileUtils.inputStreamOrStr(is);
					JSONObject jsonRoot=new JSONObject(jsonStr);
					HonorDetails details = null;
					if ("ok".equalsIgnoreCase(jsonRoot.optString("status").trim())) {
						details =new HonorDetails();
						JSONObject jsonRootChild=jsonRoot.optJSONObject("data");
						details.id=jsonRootChild.optString("id");
						details.html=jsonRootChild.optString("html");
						details.is_like=jsonRootChild.optString("is_like");
						details.comment=jsonRootChild.optString("comment");
						details.like=jsonRootChild.optString("like");
						details.type=jsonRootChild.optString("type");
						
						// If the share object is missing, objects is null and the first optString
						// call throws NullPointerException.
						JSONObject objects=jsonRootChild.optJSONObject("share");
						hashMapDatas=new HashMap<String, String>();
						hashMapDatas.put("title", objects.optString("title"));
						hashMapDatas.put("content", objects.optString("content"));
						hashMapDatas.put("cover", objects.optString("cover"));
						hashMapDatas.put("url", objects.optString("url"));
					}
					return details;
				}
	//获取详情的网络连接
	private InputStream getInputStreamDetails(String urlstr)throws Exception {
		URL url=new URL(urlstr);
		HttpURLConnection urlConnection=(HttpURLConnection) url.openConnection();
		urlConnection.setConnectTimeout(5000);
		urlConnection.setRequestMethod("GET");
		return readAndDisconnect(urlConnection);
	}
		
	//对外暴露总的对象方法集合
	public ArrayList<HonorDomain> getSumHonorDataList() throws Exception {
		loadData();
		return sumHonorDataList;
	}
	//对外暴露加载接口对象的数量
	public int getLoadHonorCount() throws Exception {
		// loadHonorDataList is null until getSumHonorDataList has run once, so calling this first
		// throws NullPointerException.
		return loadHonorDataList.size();
	}
	//获取列表数据
	private void loadData() throws Exception {
		InputStream sunIs=getUrlOrInputStream(lastId);
		String jsonStr=HomeFileUtils.inputStreamOrStr(sunIs);
		xJson(jsonStr);
	}
	//解析JSON数据
	private void xJson(String xjson) throws JSONException {
		JSONObject jsonRoot=new JSONObject(xjson);
		String rootStatus=jsonRoot.optString("status").trim();
		// The latest page is reset even when the status is not ok, so the count then reads 0 while
		// the total stays the same.
		loadHonorDataList=new ArrayList<HonorDomain>();
		if ("ok".equals(rootStatus)) {
			JSONArray jsonChildArray=jsonRoot.optJSONArray("data");
			for (int i = 0; i < jsonChildArray.length(); i++) {
				HonorDomain honorDomain=new HonorDomain();
				JSONObject jsonArrayChild=jsonChildArray.optJSONObject(i);
				honorDomain.id=jsonArrayChild.optString("id");
				honorDomain.title=jsonArrayChild.optString("title");
				honorDomain.public_time=jsonArrayChild.optString("public_time");
				honorDomain.cover_small=jsonArrayChild.optString("cover_small");
				honorDomain.cover_big=jsonArrayChild.optString("cover_big");
				loadHonorDataList.add(honorDomain);
				if (i==jsonChildArray.length()-1) {
					// Only the last item's id is kept. For example, ids 50 down to 41 set lastId
					// to 41, and the next request ends in ?lastid=41.
					lastId=Integer.parseInt(honorDomain.id);
				}
			}
			sumHonorDataList.addAll(loadHonorDataList);
		}
	}
	//拼装语句,获取连接
	private InputStream getUrlOrInputStream(int lastId) throws Exception {
		String urlNetStr=urlStr;
		if (lastId!=-1) {
			urlNetStr=urlStr+"?lastid="+lastId;
		}
		URL url=new URL(urlNetStr);
		HttpURLConnection urlConnection=(HttpURLConnection) url.openConnection();
		urlConnection.setConnectTimeout(5000);
		urlConnection.setRequestMethod("GET");
		return readAndDisconnect(urlConnection);
	}
	//读取响应内容后关闭流并断开连接，非200时返回null
	private InputStream readAndDisconnect(HttpURLConnection urlConnection) throws Exception {
		try {
			if (urlConnection.getResponseCode() == 200) {
				// The body is copied into a byte array so that finally can disconnect without
				// cutting off the caller's read.
				return new ByteArrayInputStream(ToolClass.inputStreamToByte(urlConnection.getInputStream()));
			}
			// For any other status code, the error stream is closed and null is returned.
			InputStream err = urlConnection.getErrorStream();
			if (err != null) {
				err.close();
			}
			return null;
		} finally {
			urlConnection.disconnect();
		}
	}
	//在后台线程中请求点赞地址
	public void praiseMethod(String urlPath) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					HomeFileUtils.conectionOrInputStram(urlPath);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}).start();
	}
}
