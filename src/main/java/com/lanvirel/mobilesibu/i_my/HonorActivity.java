/*
 * Shows honors or startup stories as a paged list built on RefaceActivity and RefaceFragmet. The
 * Theme extra picks the endpoint and the header text, with "1" meaning honors. onCreate creates a
 * single fragment for that endpoint, which calls back through OnLoadingListener. getLoadDataList
 * parses each JSON page and records the last id, which getLoadDataId returns for the next request.
 * getView binds rows, the header methods build and fill a large top view, and getSkipClass with
 * getBundleIntent opens the detail screen.
 */
package com.lanvirel.mobilesibu.i_my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.j_homepage.HomeActivity;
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

@SuppressLint("NewApi")
public class HonorActivity extends RefaceActivity implements RefaceFragmet.OnLoadingListener<HonorDomain>{
	public static final String INTENT_TAG="id";
	private String genre;
	private int lastId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getExtras() must not be null, or this line throws. Any Theme value other than "1",
		// including null, selects the startup-story list.
		genre=getIntent().getExtras().getString("Theme");
		String urlpath="http://api.brand.example/gwapi/brand/"+("1".equals(genre)?"hlist":"cylist");
		headStr="1".equals(genre)? R.string.group_honor_text : R.string.startup_stories;
		companyStrs=new ArrayList<String>();
		// companyStrs has a single placeholder entry, so the loop below creates exactly one
		// fragment.
		companyStrs.add("");
		fragments= new ArrayList<>() ;
		for (int i = 0; i < companyStrs.size(); i++) {
			RefaceFragmet<HonorDomain> fragment=new RefaceFragmet<HonorDomain>(urlpath);
			fragment.setOnLoadingListener(this);
			fragments.add(fragment);
		}
		super.onCreate(savedInstanceState);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status =false;
		// When the screen was opened from a push message, Back opens MainTabActivity, calls
		// HomeActivity.interfaces.getnewInstance(3) and finishes. It then clears jpushTag so that
		// later Back presses use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			//是推送的消息
			if (JpushSkipActivity.jpushTag) {
				Intent intent=new Intent(this, MainTabActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				HomeActivity.interfaces.getnewInstance(3);
				finish();
				JpushSkipActivity.jpushTag=false;
			}else{
				status=super.onKeyDown(keyCode, event);
			}
		}else{
			status=super.onKeyDown(keyCode, event);
		}
		return status;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent,Context context, ArrayList<HonorDomain> sumDataList) {
		HoldView holdView;
		// A row view is inflated and looked up only the first time. Recycled rows reuse the
		// HoldView stored in their tag.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = View.inflate(context, R.layout.honor_list_item, null);
			holdView.honor_item_image=(ImageView) convertView.findViewById(R.id.honor_item_image);
			holdView.honor_item_title=(TextView) convertView.findViewById(R.id.honor_item_title);
			holdView.honor_item_time=(TextView) convertView.findViewById(R.id.honor_item_time);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		HonorDomain domain=sumDataList.get(position);
		holdView.honor_item_title.setText(domain.title);
		holdView.honor_item_time.setText(domain.public_time);
		ToolClass.loadingImage(context, holdView.honor_item_image, domain.cover_small, R.drawable.fail_loading_big);
		return convertView;
	}
	/**
	 * Holds the three child views of one list row, so they are not looked up again each time the
	 * row is bound.
	 */
	class HoldView{
		ImageView honor_item_image;
		TextView honor_item_title;
 		TextView honor_item_time;
	}
	
	@Override
	public ArrayList<HonorDomain> getLoadDataList(String jsonStr) {
		try {
			JSONObject jsonRoot=new JSONObject(jsonStr);
			String rootStatus=jsonRoot.optString("status").trim();
			ArrayList<HonorDomain> list=new ArrayList<HonorDomain>();
			// A status other than ok gives an empty list. A parse failure reaches the catch and
			// gives null instead.
			if ("ok".equals(rootStatus)) {
				JSONArray jsonChildArray=jsonRoot.optJSONArray("data");
				for (int i = 0; i < jsonChildArray.length(); i++) {
					HonorDomain honorDomain=new HonorDomain();
					JSONObject jsonArrayChild=jsonChildArray.optJSONObject(i);
					honorDomain.id=jsonArrayChild.optString("id");
					honorDomain.title=jsonArrayChild.optString("title");
					honorDomain.cover_small=jsonArrayChild.optString("cover_small");
					honorDomain.cover_big=jsonArrayChild.optString("cover_big");
					honorDomain.public_time=jsonArrayChild.optString("public_time");
					honorDomain.like=jsonArrayChild.optString("like");
					honorDomain.comment=jsonArrayChild.optString("comment");
					list.add(honorDomain);
					// The last element's id becomes lastId, e.g. ids 30, 29, 28 leave 28. An empty
					// array leaves lastId unchanged, and a non-numeric id throws, so the whole
					// page returns null.
					if (i==jsonChildArray.length()-1) {
						lastId=Integer.parseInt(honorDomain.id);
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
	public void netWorkErr() {
		
	}
	@Override
	public Class getSkipClass() {
		
		return HonorDetailsActivity.class;
	}
	@Override
	public Bundle getBundleIntent(HonorDomain t) {
		// The detail screen receives the theme, id and title under lower-case keys, unlike the
		// Theme key read in onCreate.
		Bundle bundle =new Bundle();
		bundle.putString("theme", genre);
		bundle.putString("id", t.id);
		bundle.putString("title", t.title);
		return bundle;
	}
	@Override
	public int getLoadDataId() {
		return lastId;
	}
	@Override
	public View getHeadView() {
		int measuredWidth=ToolClass.getWindowWidth(HonorActivity.this);
		// The header height keeps a 16:9 ratio to the window width. For example, a width of 1080
		// gives 1080/16*9 = 607.5, which is truncated to 607.
		int measureHeigth=(int) ((measuredWidth/16f)*9);
		return ViewUtils.getViewUtilsInstance().createHeaderView(measuredWidth, measureHeigth, this);
	}
	@Override
	public void handlerHeadView(View view, HonorDomain t) {
		MTextView textView=(MTextView) view.findViewById(R.id.news_titlestr);
		ImageView imageView=(ImageView) view.findViewById(R.id.list_imageview_big);
		textView.setText(t.title);
		ToolClass.loadingImage(HonorActivity.this, imageView, t.cover_big, R.drawable.fail_loading_big);//设置图片
		// The id is saved only for honors ("1"); the story list leaves the stored value alone.
		if ("1".equals(genre)) {
			SharedPreferences sharePreference = getSharedPreferences(
					"fristdata", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePreference.edit();
			// The newest honor's id is saved under "hnum".
			editor.putString("hnum", t.id);
			editor.commit();
		}
	}
	@Override
	public String getId(HonorDomain t) {
		
		return t.id;
	}
}
