/*
 * Shows a three-tab list of videos by filling in the callbacks of the RefaceActivity base class.
 * The constructor builds one RefaceFragmet per tab title, each with its own list URL and with this
 * activity as its loading listener. Each page of JSON goes through getLoadDataList, which parses
 * VideoDomain items and records the last item's id for getLoadDataId. getView binds each item to a
 * row, and handlerHeadView fills the header and saves the highest id it has seen. getSkipClass and
 * getBundleIntent supply the detail screen and the bundle for a chosen item.
 */
package com.lanvirel.mobilesibu.b_video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class GroupVedioActivity extends RefaceActivity implements
		RefaceFragmet.OnLoadingListener<VideoDomain> {
	
	/**
	 * Id of the last item in the most recently parsed non-empty page. It is one field shared by
	 * all three tabs, so it holds whichever tab parsed last.
	 */
	private int lastId;
	/**
	 * Highest id passed to handlerHeadView so far, shared across tabs; it starts at 0 and only
	 * grows.
	 */
	private int newestId;
	/**
	 * Fills the fields the base class works from: one title in companyStrs and one fragment in
	 * fragments per tab, at matching indexes, plus the header string resource.
	 */
	public GroupVedioActivity() {
		super();
		companyStrs =new ArrayList<String>();
		companyStrs.add("集团视频");
		companyStrs.add("原创视频");
		companyStrs.add("公益视频");
		headStr = R.string.group_video;
		fragments = new ArrayList<>();
		for (int i = 0; i < companyStrs.size(); i++) {
			// The tab number is appended as text, not added. For i = 0 the URL ends in "cl=16" +
			// 5, which is "cl=165"; the next two tabs get "cl=166" and "cl=167".
			RefaceFragmet<VideoDomain> fragment=new RefaceFragmet<VideoDomain>("http://api.videoportal.example/gwapi/video/vlist?cl=16"+(i+5));
			// Registers this activity as the listener for every tab, so its callbacks are shared
			// by all three fragments.
			fragment.setOnLoadingListener(this);
			fragments.add(fragment);
		}

	}
	
	@Override
	public Class getSkipClass() {
		return VideoDetailsActivity.class;
	}

	@Override
	public Bundle getBundleIntent(VideoDomain k) {
		// The keys "id" and "title" must match what VideoDetailsActivity.init reads from the
		// intent extras. That screen uses the id in every request and passes the title to the
		// comment screen.
		Bundle bundle=new Bundle();
		bundle.putString("id", k.id);
		bundle.putString("title", k.title);
		return bundle;
	}
	
	/**
	 * 从推送消息跳转过来，按back返回主界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false when the push-launched back press is handled here; otherwise it carries the
		// base class result.
		boolean tag = false;	
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& JpushSkipActivity.jpushTag) {
			Intent intent = new Intent(this, MainTabActivity.class);
			this.startActivity(intent);
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			finish();
			// Clearing the flag means only the first back press after a push launch goes to the
			// main tab; later presses use normal back handling.
			JpushSkipActivity.jpushTag = false;
		} else {
			tag = super.onKeyDown(keyCode, event);
		}
		return tag;
	}

	/**
	 * A recycled row keeps its Holder in its tag, so findViewById runs only when a new row is
	 * inflated. Every field is set again on each call, because a recycled row still shows the
	 * previous item's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Context context, ArrayList<VideoDomain> todaySumDataList) {
		VideoDomain videoDomain= todaySumDataList.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vedio_list_item, null);
			holder.item_image = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.text3 = (TextView) convertView.findViewById(R.id.text3);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			holder.discuss_num = (TextView) convertView
					.findViewById(R.id.discuss_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ToolClass.loadingImage(context, holder.item_image,videoDomain.cover_small,R.drawable.fail_loading_big);
		holder.text3.setText(videoDomain.date);
		// like and comment are strings, so setText shows them as text rather than treating them as
		// resource ids.
		holder.zan_num.setText(videoDomain.like);
		holder.discuss_num.setText(videoDomain.comment);
		holder.text1.setText(videoDomain.title);
		return convertView;
	}

	/**
	 * Returns an empty list when the status is not "ok" and the items in response order when it
	 * is. It returns null when anything throws, for example bad JSON, a missing "data" array
	 * (length() on null) or a non-numeric last id.
	 */
	@Override
	public ArrayList<VideoDomain> getLoadDataList(String jsonStr) {
		try {
			JSONObject jsonRoot = new JSONObject(jsonStr);
			// With trim(), a status such as " ok " still counts as ok.
			String rootStatus = jsonRoot.optString("status").trim();
			ArrayList<VideoDomain> list = new ArrayList<VideoDomain>();
			if ("ok".equals(rootStatus)) {
				JSONArray jsonChildArray = jsonRoot.optJSONArray("data");
				for (int i = 0; i < jsonChildArray.length(); i++) {
					VideoDomain videoDomain = new VideoDomain();
					JSONObject jsonArrayChild = jsonChildArray
							.optJSONObject(i);
					videoDomain.id = jsonArrayChild.optString("id");
					videoDomain.title = jsonArrayChild.optString("title");
					videoDomain.date = jsonArrayChild.optString("date");
					videoDomain.cover_small = jsonArrayChild
							.optString("cover_small");
					videoDomain.cover_big = jsonArrayChild.optString("cover_big");
					videoDomain.duration = jsonArrayChild
							.optString("duration");
					videoDomain.like = jsonArrayChild.optString("like");
					videoDomain.comment = jsonArrayChild.optString("comment");
					list.add(videoDomain);
					// Only the final item sets lastId; for example, ids 30, 29, 28 leave lastId at
					// 28. An empty array leaves the previous value in place.
					if (i == (jsonChildArray.length() - 1)) {
						lastId = Integer.parseInt(videoDomain.id);
					}
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getLoadDataId() {
		// Returns 0 until a page with items has been parsed.
		return lastId;
	}

	@Override
	public View getHeadView() {
		// For example, a width of 1080 gives 1080 / 16 = 67.5, times 9 = 607.5, which the cast
		// truncates to a height of 607.
		int screenW=ToolClass.getWindowWidth(this);
		// 头部按16:9的比例显示
		int headViewH= (int) (9.0F * (screenW / 16.0F));
		return ViewUtils.getViewUtilsInstance().createHeaderView(screenW, headViewH, this);
	}

	@Override
	public void handlerHeadView(View view, VideoDomain t) {
		MTextView textView=(MTextView)view.findViewById(R.id.news_titlestr);
		ImageView imageView=(ImageView)view.findViewById(R.id.list_imageview_big);
		textView.setText(t.title);
		ToolClass.loadingImage(this, imageView, t.cover_big,R.drawable.fail_loading_big);
		SharedPreferences sharePreference = getSharedPreferences(
				"fristdata", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreference.edit();
		// The newest video id of the three tabs (each tab loads on its own) is saved under "vnum".
		newestId = Math.max(newestId, Integer.parseInt(t.id));
		editor.putString("vnum", String.valueOf(newestId));
		// commit() writes synchronously before returning.
		editor.commit();
	}

	@Override
	public String getId(VideoDomain t) {
		return t.id;
	}

	@Override
	public void netWorkErr() {
		Log.e("TAG", "----------------------------AF");
		Toast.makeText(this, "链接失败", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Child views of one row, kept in the row's tag for reuse by getView.
	 */
	private class Holder {
		public ImageView item_image;
		public TextView text1;
		public TextView text3;
		public TextView zan_num;
		public TextView discuss_num;
	}
}
