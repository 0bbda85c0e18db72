/*
 * Shows a team page as a ListView with a header inflated from team_head_layout, followed by one
 * image row per drawable resource id held in list. The anonymous adapter builds a fresh ImageView
 * for every row from list and reads nothing else.
 */
package com.lanvirel.mobilesibu.j_setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

public class TeamProfilesActivity extends Activity {
	private ListView team_profile_listview;
	private Context context;
	private ArrayList<Integer> list=new ArrayList<Integer>();
	
	//适配器
	BaseAdapter adapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new ImageView is built on each call and convertView is ignored, so rows are never
			// recycled.
			ImageView image=new ImageView(TeamProfilesActivity.this);
			image.setImageResource(list.get(position));
			
			return image;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_profiles);
		context=this;
		for (int i = 0; i < 14; i++) {
		}
		
		team_profile_listview=((ListView) findViewById(R.id.team_profile_listview));
		
		//增加项
		team_profile_listview.addHeaderView(View.inflate(context, R.layout.team_head_layout, null));
		// ToolClass measures the list's height from its current children.
		ToolClass.setListViewHeightBasedOnChildren(team_profile_listview);
		// Set after addHeaderView, as ListView on older Android versions rejects header views
		// added once an adapter is set.
		team_profile_listview.setAdapter(adapter);
		
	}

}
