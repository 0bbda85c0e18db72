/*
 * Shows two tabs of charity items, each tab a RefaceFragmet that fetches its own JSON list and
 * reports back through the listener methods implemented here. getLoadDataList parses a response
 * into CharityDomaint items and records the last item's id for getLoadDataId. getView binds each
 * row, and handlerHeadView fills the 16:9 header and stores the highest id seen in preferences.
 * getSkipClass and getBundleIntent give the target screen and the extras for an item. The back key
 * goes to MainTabActivity instead when JpushSkipActivity.jpushTag is set.
 */
package com.lanvirel.mobilesibu.c_charity;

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
import org.json.JSONException;
import org.json.JSONObject;

public class GropCharityActivity extends RefaceActivity implements RefaceFragmet.OnLoadingListener<CharityDomaint>
{
	/**
	 * Id of the last item in the most recently parsed page; both tabs' fragments report to this
	 * one activity, so they share it.
	 */
	private int lastId;
	/**
	 * Largest id passed to handlerHeadView so far; it starts at 0, so ids at or below zero never
	 * raise it.
	 */
	private int newestId;
	/**
	 * The tab labels, header string and fragments are set up in the constructor, and the number of
	 * labels decides how many fragments are made.
	 */
	public GropCharityActivity()
	{
		companyStrs = new ArrayList<>();
		companyStrs.add("示例义工");
		companyStrs.add("帮扶中心");
		headStr=R.string.charity_text;
		fragments=new ArrayList<>();
		
		for (int i = 0; i < companyStrs.size(); i++)
		{
			// The cl value is "10" followed by 2-i*2: tab 0 gets cl=102 and tab 1 gets cl=100,
			// while a third tab would get "10-2".
			RefaceFragmet<CharityDomaint> fragment=new RefaceFragmet<CharityDomaint>
				("http://api.example/gwapi/about/pblist?cl=10"+(2-i*2));
			fragment.setOnLoadingListener(this);
			fragments.add(fragment);
		}
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent, Context context, ArrayList<CharityDomaint> sumDataList)
	{
		// View-holder reuse: a recycled row keeps its Holder in the tag, so the findViewById calls
		// run only when a row is first inflated.
		Holder holder = null;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.scale_listview_item, null);
			holder.cover_image = (ImageView) convertView.findViewById(R.id.gycis_imageview);
			holder.title_textVeiw = (TextView) convertView.findViewById(R.id.gycis_textView);
			holder.desc_textView = (TextView) convertView.findViewById(R.id.gycis_wenbenView);
			holder.like_textVeiw = (TextView) convertView.findViewById(R.id.zan_num);
			holder.comment_textView = (TextView) convertView.findViewById(R.id.discuss_num);
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}

		CharityDomaint charityDomaint = sumDataList.get(position);
		
		ToolClass.loadingImage(getBaseContext(), holder.cover_image, charityDomaint.cover, R.drawable.fail_load_gy);
		
		holder.title_textVeiw.setText(charityDomaint.title);
		holder.desc_textView.setText(charityDomaint.desc);
		// like and comment are strings from optString, so setText shows them as text and does not
		// look them up as resource ids.
		holder.like_textVeiw.setText(charityDomaint.like);
		holder.comment_textView.setText(charityDomaint.comment);
		return convertView;
	}

	@Override
	public ArrayList<CharityDomaint> getLoadDataList(String result)
	{
		try
		{
			// Returns an empty list for any status other than "ok", and null when result is not
			// valid JSON, so callers must tell the two apart.
			JSONObject OBJ = new JSONObject(result);
			// 状态判断
			String status = OBJ.optString("status").trim();
			ArrayList<CharityDomaint> list=new ArrayList<CharityDomaint>();
			if (status.equals("ok"))
			{
				JSONArray dataArray = OBJ.optJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++)
				{
					JSONObject dataChild = dataArray.optJSONObject(i);
					CharityDomaint charityDomaint = new CharityDomaint();
					charityDomaint.id=dataChild.optString("id");
					charityDomaint.title = dataChild.optString("title");// 标题
					charityDomaint.desc = dataChild.optString("desc"); // 介绍
					charityDomaint.cover = dataChild.optString("cover"); // 小图片
					charityDomaint.cover_big = dataChild.optString("cover_big"); // 大图片
					charityDomaint.like = dataChild.optString("like");// 赞数
					charityDomaint.comment = dataChild.optString("comment"); // 评论数
					list.add(charityDomaint);
					// Only the last element sets lastId, so an empty data array leaves lastId at
					// its previous value.
					if(i==dataArray.length()-1)
					{
						lastId=Integer.parseInt(charityDomaint.id);
					}
				}
				
				return list;
			}
			return list;
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public int getLoadDataId()
	{
		return lastId;
	}

	@Override
	public Bundle getBundleIntent(CharityDomaint t)
	{
		Bundle bundle = new Bundle();
		bundle.putString("id", t.id);
		// Extras for the detail screen are the item's id and title, with Page fixed at 1.
		bundle.putInt("Page", 1);
		bundle.putString("title", t.title);
		return bundle;
	}

	private class Holder
	{
		public ImageView cover_image;
		public TextView title_textVeiw;
		public TextView desc_textView;
		public TextView like_textVeiw;
		public TextView comment_textView;
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag=false;
		// Only the ACTION_DOWN of the back key is intercepted; when jpushTag is true, it opens
		// MainTabActivity with a slide transition, finishes this screen and clears the tag, so
		// later back presses use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN)
		{
			if(JpushSkipActivity.jpushTag==true)
			{
				Intent intent = new Intent(this, MainTabActivity.class);
				startActivity(intent);
			    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				finish();
				JpushSkipActivity.jpushTag=false;
			}else
			{
				flag = super.onKeyDown(keyCode, event);
			}
			
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public Class getSkipClass()
	{
		return CommwlItemWebActivity.class;
	}

	@Override
	public View getHeadView()
	{
		int windowWidth = ToolClass.getWindowWidth(this);
		// 16:9 的头部高度
		int height=(int) (9f*(windowWidth/16f));
		return ViewUtils.getViewUtilsInstance().createHeaderView(windowWidth,height, this);
	}

	@Override
	public void handlerHeadView(View view,CharityDomaint charityDomaint)
	{
		MTextView textView = (MTextView)view.findViewById(R.id.news_titlestr);
		ImageView imageView = (ImageView) view.findViewById(R.id.list_imageview_big);
		
		textView.setText(charityDomaint.title);
		ToolClass.loadingImage(this,imageView, charityDomaint.cover_big, R.drawable.fail_loading_big);
		SharedPreferences sharePreference = getSharedPreferences(
				"fristdata", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreference.edit();
		// The newest charity id of both tabs (each tab loads on its own) is saved under "cnum".
		newestId = Math.max(newestId, Integer.parseInt(charityDomaint.id));
		editor.putString("cnum", String.valueOf(newestId));
		// commit writes the preference synchronously on the calling thread.
		editor.commit();
	}

	@Override
	public String getId(CharityDomaint t)
	{
		return t.id;
	}

	@Override
	public void netWorkErr()
	{
	}
}
