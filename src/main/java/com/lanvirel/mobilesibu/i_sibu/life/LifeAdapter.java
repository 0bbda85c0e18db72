/*
 * Binds the fetched entities to list rows and tracks like toggles. The constructor snapshots each
 * id's initial is_like into startLikes. Each tap on a row's like area flips the entity's is_like
 * and like count, records the new value in changedLikes and rebinds the rows.
 * getHashMapNetWorkIdLike then compares the two maps, so LifeActivity.onStop uploads only ids
 * whose final state differs from where they started. Rows reuse inflated views through a HoldView
 * stored as the view's tag.
 */
package com.lanvirel.mobilesibu.i_sibu.life;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LifeAdapter extends BaseAdapter {

	/**
	 * The same list object the activity holds; like toggles change its entities in place.
	 */
	private ArrayList<LifeEntity> lifeDatas;
	private Context context;
	/**
	 * 记录键值对的map(id，is_like)
	 */
	private HashMap<String, String> startLikes = new HashMap<String, String>();
	/**
	 * 记录修改后的键值对
	 */
	private HashMap<String, String>  changedLikes = new HashMap<String, String>();


	/**
	 * For duplicate ids, startLikes keeps the is_like of the last entity with that id, because
	 * each put overwrites the one before.
	 */
	public LifeAdapter(Context context, ArrayList<LifeEntity> lifeArrayDatas) {
		this.lifeDatas = lifeArrayDatas;
		this.context = context;
		for (int i = 0; i < lifeArrayDatas.size(); i++) {
			LifeEntity entity = lifeArrayDatas.get(i);
			startLikes.put(entity.id, entity.is_like);
		}
	}

	/**
	 * Returns null when changedLikes is empty; otherwise returns a new map of the ids whose latest
	 * value differs from the starting one. An id that was liked and then unliked ends at its start
	 * value and is left out, so the result can be empty without being null.
	 */
	public HashMap<String, String> getHashMapNetWorkIdLike(){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		int count = changedLikes.size();
		if(count==0){
			return null;
		}
		Iterator<Map.Entry<String, String>> iter = changedLikes.entrySet().iterator();  
		while(iter.hasNext()){
			Map.Entry<String, String> entry=iter.next();  
			String key = entry.getKey();  
			String val = entry.getValue();  
			//如果点赞信息有更新，就更新数据
			if(!val.equals(startLikes.get(key))){
				hashMap.put(key, val);
			}
		}  
		return hashMap;
	}

	@Override
	public int getCount() {
		return lifeDatas.size();
	}

	@Override
	public Object getItem(int position) {

		return lifeDatas.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Row ids are simply positions, so they carry no identity across reloads.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LifeEntity entity = lifeDatas.get(position);

		HoldView holdView;

		// A null convertView means a fresh row: it is inflated, and its child views are looked up
		// once and cached in a HoldView tag. Recycled rows reuse that tag instead.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_exist, null);

			holdView = new HoldView();
			
			holdView.life_red_state  = (ImageView) convertView.findViewById(R.id.life_red_state);
			
			holdView.iv_existTop_smile = (ImageView) convertView
					.findViewById(R.id.iv_existTop_smile);//头部图片
			holdView.life_love_iv = (ImageView) convertView
					.findViewById(R.id.life_love_iv);//点赞图标
			holdView.life_clock  = (ImageView) convertView.findViewById(R.id.life_clock);
			holdView.life_love_count = (TextView) convertView
					.findViewById(R.id.life_love_count);
			holdView.tv_exisInfo = (TextView) convertView
					.findViewById(R.id.tv_existInfo_smile);//底部文字说明
			holdView.tv_existTile = (TextView) convertView
					.findViewById(R.id.tv_existTitle_smile);//头部题目文字
			holdView.life_food_ll = (LinearLayout) convertView
					.findViewById(R.id.life_food_ll);//底部文字区域
			holdView.life_love_anmition =  (TextView) convertView
					.findViewById(R.id.life_love_anmition);//动画显示效果
			holdView.life_love_ll = (LinearLayout) convertView
					.findViewById(R.id.life_love_ll);

			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		
		//热门活动显示红色的new标记
		if("1".equals(entity.is_hot)){
			// Each branch sets visibility explicitly, because a recycled row still shows whatever
			// the previous entity left on it.
			holdView.life_red_state.setVisibility(View.VISIBLE);
		}else{
			holdView.life_red_state.setVisibility(View.GONE);	
		}
		
		// A status of "1" gets the ongoing banner and the clock; anything else, including an empty
		// string, gets the closed banner.
		if("1".equals(entity.status)){
			holdView.life_food_ll.setBackgroundResource(R.drawable.life_banner_ongoing);
			holdView.life_clock.setVisibility(View.VISIBLE);
		}else{	
			holdView.life_food_ll.setBackgroundResource(R.drawable.life_banner_closed);
			holdView.life_clock.setVisibility(View.GONE);
		}

		holdView.tv_exisInfo.setText(entity.desc);
		holdView.tv_existTile.setText(entity.title);
		holdView.life_love_count.setText(entity.like);

		if("0".equals(entity.is_like)){
			holdView.life_love_iv.setImageResource(R.drawable.no_life_love_white);//没有点赞的图片
		}else{
			holdView.life_love_iv.setImageResource(R.drawable.life_love);
		}

		ToolClass.loadingImage(context, holdView.iv_existTop_smile, entity.cover,R.drawable.fail_loading_big);

		//点赞动画的参数赋值
		final String islike = entity.is_like;
		// Captured at bind time. After a tap, notifyDataSetChanged rebinds the row, so the next
		// tap sees the updated value.
		final TextView anmitionLife_love = holdView.life_love_anmition;

		// Each bind sets a new listener in place of the old one, so a recycled row never toggles
		// the previous entity.
		holdView.life_love_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping a liked entry records "0" and lowers the count by one, so "12" becomes
				// "11"; otherwise it records "1" and raises the count. The count is parsed as an
				// integer, so it must be numeric.
				if("1".equals(islike)){
					changedLikes.put(entity.id, "0");
					entity.is_like = "0";
					entity.like = (Integer.parseInt(entity.like)-1)+"";
					//创建动画动画
					anmitionLife_love.setBackgroundResource(R.drawable.video_jian);//动画
					ToolClass.support_animation2(anmitionLife_love,context);
				}else{
					changedLikes.put(entity.id, "1");
					entity.is_like = "1";
					entity.like = (Integer.parseInt(entity.like)+1)+"";
					//创建动画动画
					anmitionLife_love.setBackgroundResource(R.drawable.video_jia);//动画
					ToolClass.support_animation1(anmitionLife_love,context);

				}
				//刷新数据
				notifyDataSetChanged();
			}
		});


		return convertView;
	}
}
