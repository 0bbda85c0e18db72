/*
 * Shows the news list by supplying the callbacks that RefaceActivity and RefaceFragmet call
 * through OnLoadingListener. The constructor builds a single fragment for the news list address
 * and registers this activity as its listener. Each JSON response goes through getLoadDataList,
 * which builds NewsDomain rows and records the last item's id in lastId; getLoadDataId returns
 * that id. getView renders each row, while getHeadView and handlerHeadView build and fill a 16:9
 * header. getSkipClass and getBundleIntent name the screen opened for an item and the values
 * passed to it.
 */
package com.lanvirel.mobilesibu.a_news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.c_charity.CommwlItemWebActivity;
import com.lanvirel.mobilesibu.j_homepage.MTextView;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.mobilesibu.l_companyList.RefaceActivity;
import com.lanvirel.mobilesibu.l_companyList.RefaceFragmet;
import com.lanvirel.mobilesibu.l_companyList.ViewUtils;
import com.lanvirel.mobilesibu.z_application.JpushSkipActivity;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SibuNewsActivity extends RefaceActivity implements RefaceFragmet.OnLoadingListener<NewsDomain>{

	public SibuNewsActivity() {
		companyStrs = new ArrayList<String>();
		// A single empty entry means the loop below creates exactly one fragment.
		companyStrs.add("");
		headStr = R.string.sibu_news_text;
		
		fragments = new ArrayList<>();
		String urlPath = "http://api.newsapp.example/gwapi/news/nlist";
		for(int i=0;i<companyStrs.size();i++) {
			RefaceFragmet<NewsDomain> fragment = new RefaceFragmet<NewsDomain>(urlPath);
			fragment.setOnLoadingListener(this);
			fragments.add(fragment);
		}
		
	}
	
	/**
	 * Id of the last item in the most recent non-empty parsed batch. It keeps its old value when a
	 * batch is empty or parsing fails before the last item.
	 */
	private int lastId;

	
	 @SuppressLint("NewApi")  
	    @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		    // Only the back key's down event is checked, and only while the push flag is set; any
		    // other key, or back without the flag, falls through to the default handling.
		    if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) { 
		    	//当通过推送点击返回时 返回自动跳到到主页
				if(JpushSkipActivity.jpushTag){
					Intent intent = new Intent(this,MainTabActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					finish();
					// Clearing the shared static flag stops later back presses from relaunching
					// MainTabActivity. False is then returned without calling super.
					JpushSkipActivity.jpushTag=false;
					return false;
				}
		    }  
		    return super.onKeyDown(keyCode, event);  
	 }
	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Context context, ArrayList<NewsDomain> sumDataList) {
		// The position indexes straight into sumDataList, so it must be within that list's bounds.
		NewsDomain newsDomain = sumDataList.get(position);
		Holder holder;
		// Recycled rows reuse the Holder kept in the view's tag, so findViewById runs only once
		// per inflated row.
		if(null==convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vedio_list_item, null);
			//加载图片
			holder.item_image = (ImageView)convertView.findViewById(R.id.item_image);
			//标题头
			holder.text1=(TextView)convertView.findViewById(R.id.text1);
			holder.text3=(TextView)convertView.findViewById(R.id.text3);
			holder.zan_num=(TextView)convertView.findViewById(R.id.zan_num);
			holder.discuss_num=(TextView)convertView.findViewById(R.id.discuss_num);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		ToolClass.loadingImage(context,holder.item_image,newsDomain.cover_small,R.drawable.fail_loading_big);
		holder.text3.setText(newsDomain.public_time);
		holder.zan_num.setText(newsDomain.like);
		holder.discuss_num.setText(newsDomain.comment);
		holder.text1.setText(newsDomain.title);
		return convertView;
	}

	private class Holder {
		public TextView discuss_num;
		public TextView zan_num;
		public TextView text3;
		public TextView text1;
		public ImageView item_image;
	}

	/**
	 * 从网络获取的Json进行转化和控制
	 */
	@Override
	public ArrayList<NewsDomain> getLoadDataList(String jsonStr) {
		try {
			//Json进行转为JsonArray进行遍历获取
			JSONObject jsonRoot = new JSONObject(jsonStr);
			// A missing status gives an empty string, which is not "ok", so an empty list is
			// returned.
			String rootStatus=jsonRoot.optString("status").trim();
			ArrayList<NewsDomain>list= new ArrayList<NewsDomain>();
			//状态为ok时解析数据
			if("ok".equals(rootStatus)){
				JSONArray jsonChildArray=jsonRoot.optJSONArray("data");
				// A missing data array makes this loop throw, and the catch below then returns
				// null instead of a list.
				for(int i=0;i<jsonChildArray.length();i++){
					NewsDomain newsDomain= new NewsDomain();
					JSONObject jsonArrayChild=jsonChildArray.optJSONObject(i);
					newsDomain.id=jsonArrayChild.optString("id");
					newsDomain.title=jsonArrayChild.optString("title");
					newsDomain.public_time=jsonArrayChild.optString("public_time");
					newsDomain.cover_small=jsonArrayChild.optString("cover_small");
					newsDomain.cover_big=jsonArrayChild.optString("cover_big");
					newsDomain.like=jsonArrayChild.optString("like");
					newsDomain.comment=jsonArrayChild.optString("comment");
					//记录最后一条的id
					if(i==jsonChildArray.length()-1){
						// A non-numeric id throws NumberFormatException here, which discards the
						// whole batch and returns null.
						lastId=Integer.parseInt(newsDomain.id);
					}
					list.add(newsDomain);
				}
			}
			return list;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Class getSkipClass() {
		return CommwlItemWebActivity.class;
	}

	@Override
	public Bundle getBundleIntent(NewsDomain t) {
		Bundle bundle = new Bundle();
		// The bundle carries the fixed Page value 2 plus the item's id and title.
		bundle.putInt("Page", 2);
		bundle.putString("id", t.id);
		bundle.putString("title", t.title);
		return bundle;
	}

	//获取id的最后一个
	@Override
	public int getLoadDataId() {
		return lastId;
	}

	@Override
	public View getHeadView() {
		int width = ToolClass.getWindowWidth(this);
		// The height is the width scaled to 16:9 and truncated; for example, a width of 1080 gives
		// 1080/16*9 = 607.5, stored as 607.
		int height = (int)(width/16f*9);
		return ViewUtils.getViewUtilsInstance().createHeaderView(width,height,this);
	}

	@Override
	public void handlerHeadView(View view, NewsDomain t) {
		MTextView textView = (MTextView)view.findViewById(R.id.news_titlestr);
		ImageView imageView = (ImageView)view.findViewById(R.id.list_imageview_big);
		textView.setText(t.title);
		ToolClass.loadingImage(this, imageView, t.cover_big, R.drawable.fail_loading_big);
		SharedPreferences sharePreference = getSharedPreferences(
				"fristdata", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreference.edit();
		// The newest news id is saved under "nnum".
		editor.putString("nnum", t.id);
		// commit writes the preference synchronously and returns whether the write succeeded.
		editor.commit();
	}

	@Override
	public String getId(NewsDomain t) {
		return t.id;
	}

	@Override
	public void netWorkErr() {
		
	}
	
}
