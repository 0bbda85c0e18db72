/*
 * Fetches the item list over HTTP and parses it into LifeEntity objects. getLifeNetData builds the
 * request from the device id, and getNetWorkString returns the body of a 200 response. xJson turns
 * that body into a list and also caches the list and its size in fields that getActivityCount and
 * getUpToTheMinuteId read afterwards. Both getters reflect only the last successful parse.
 */
package com.lanvirel.mobilesibu.i_sibu.life;

import android.content.Context;

import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;
import com.lanvirel.mobilesibu.z_tools.ToolClass;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *@ClassName: LifeDao
 *@Description: 生活界面访问网络数据
 */
public class LifeDao {

	private Context context;
	private ArrayList<LifeEntity> lifeDatas;
	private int activityCount;
	
	public LifeDao(Context context) {
		this.context = context;
	}
	//返回共有多少个活动
	public int getActivityCount(){
		return activityCount;
	}
	//返回最新的活动id
	public String getUpToTheMinuteId(){
		// Reads the first cached entity, so it needs an earlier successful getLifeNetData that
		// returned at least one item.
		return lifeDatas.get(0).id;
	}
	
	/**
	 * Returns null when the response code is not 200 or the JSON status is not ok; network and
	 * parse errors propagate to the caller.
	 */
	public ArrayList<LifeEntity> getLifeNetData() throws Exception{
		
		String urlPath = "http://api.vendor.example/gwapi/site/live?uid="+ToolClass.getDeviceId(context);
		String jsonStr = getNetWorkString(urlPath);
		if(jsonStr!=null){
			return	xJson(jsonStr);
		}
		return null;
	} 
	
	/**
	 * 
	 *@Title: xJson
	 *@Description: 解析json数据
	 *@param jsonStr json数据
	 *@return ArrayList<LifeEntity>    返回类型
	 */
	private ArrayList<LifeEntity> xJson(String jsonStr) throws Exception{
		
		JSONObject jsonRoot = new JSONObject(jsonStr);
		// The status is compared ignoring case, so "OK" also passes.
		if("ok".equalsIgnoreCase(jsonRoot.optString("status"))){
			
			lifeDatas = new ArrayList<LifeEntity>();
			JSONArray jsonArray= jsonRoot.optJSONArray("data");
			// If "data" is absent, optJSONArray yields null and this length call throws, which
			// reaches the caller as an exception.
			activityCount = jsonArray.length();
			
			for(int i=0;i<activityCount;i++){
				LifeEntity lifeEntity = new LifeEntity();
				JSONObject jsonChild= jsonArray.getJSONObject(i);
				// optString returns an empty string for a missing key, so every field is non-null.
				lifeEntity.title = jsonChild.optString("title");//标题
				lifeEntity.desc = jsonChild.optString("desc");//说明
				lifeEntity.url = jsonChild.optString("url");//详细内容的url
				lifeEntity.cover = jsonChild.optString("cover");//封面图
				lifeEntity.is_like = jsonChild.optString("is_like");//是否已经点赞
				lifeEntity.like = jsonChild.optString("like");//点赞数量
				lifeEntity.is_hot = jsonChild.optString("is_hot");//是否是未读内容（ 0 /1 ）
				lifeEntity.status = jsonChild.optString("status");//状态，1|ongoing|进行中； 0|finish|结束
				lifeEntity.id = jsonChild.optString("id");//活动的id
				lifeEntity.top = jsonChild.optString("top");//是否置顶
				
				lifeDatas.add(lifeEntity);
			}
			return lifeDatas;
		}
		return null;
	}
	/**
	 *Title: getNetWorkString
	 *@Description: 得到一个Json的字符串
	 *@param urlPah
	 *@return String    返回类型
	 */
	public String getNetWorkString(String urlPah)throws Exception{
		String inputStream2String = null;
		URL url = new URL(urlPah);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		// Any other response code leaves the result null; the connect phase is bounded to 5000 ms.
		if(conn.getResponseCode()==200){
			InputStream inputStream = conn.getInputStream();
			inputStream2String = HomeFileUtils.inputStreamOrStr(inputStream);
		}
		return inputStream2String;
	}
	
}
