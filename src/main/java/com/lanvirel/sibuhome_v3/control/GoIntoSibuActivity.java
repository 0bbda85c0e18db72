/*
 * Hosts three child activities as swipeable pages under a row of tabs with a sliding marker. Each
 * tab in the tabs layout gets its index as view id, so findViewById(page) returns the tab for that
 * page; tapping a tab moves the pager, and the page-change listener slides the marker and disables
 * the current page's tab. MyPagerAdapter starts the child activities through the group's local
 * activity manager and keeps their window views as the pages.
 */
package com.lanvirel.sibuhome_v3.control;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.PageGosibu1;
import com.lanvirel.sibuhome_v3.PageGosibu2;
import com.lanvirel.sibuhome_v3.PageGosibu3;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

/**
 * 走进四步
 */
public class GoIntoSibuActivity extends ActivityGroup {
	private ViewPager pager;      //四步导航tag
	private View thumb;           //四步导航滑动标尺
	private TextView group_message,manage_team,web_site_button;    //三个有关四步界面的按钮

	/**
	 * Also the view id of the tab that is currently disabled.
	 */
	private int currPage = 0;               //当前第几页
	/**
	 * One third of the screen width, set in onCreate; the marker for page n sits n times this far
	 * from the left.
	 */
	private int moveOffset = 0;                         //移动标尺偏移量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_go_into_sibu);
		thumb = findViewById(R.id.thumb);

		pager = (ViewPager)findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			

			@Override
			public void onPageSelected(int index) {
				
				int startp = 0;
				int endp = 0;
				// Example: on a 720 px wide screen moveOffset is 240, so going from page 0 to page
				// 2 slides the marker from 0 to 480 px; setFillAfter keeps it there after the 100
				// ms animation ends.
				startp = moveOffset * currPage;
				endp = moveOffset * index;
				TranslateAnimation animation = new TranslateAnimation(startp,
						endp, 0, 0);   //移动标尺动画
				animation.setDuration(100);
				animation.setFillAfter(true);
				thumb.startAnimation(animation);
				// The previous tab is re-enabled before currPage changes, then the new one
				// disabled, so only the current page's tab stays disabled.
				findViewById(currPage).setEnabled(true);
				currPage = index;
				findViewById(currPage).setEnabled(false);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		int count = tabs.getChildCount();
		// 标签按钮的id即为对应的页序号
		for (int i = 0; i < count; i++) {
			View v = tabs.getChildAt(i);
			// Replaces the layout ids with 0, 1, 2 and so on; onClick and onPageSelected rely on
			// these ids matching page indexes.
			v.setId(i);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int s = v.getId();
					pager.setCurrentItem(s);

				}
			});
		}

		// Has to run after the loop above, since only then does the first tab carry id 0.
		findViewById(currPage).setEnabled(false);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumb.getLayoutParams();
		Display display = this.getWindowManager().getDefaultDisplay();
		// The marker spans a third of the width, matching the three pages.
		params.width = display.getWidth() / 3;
		moveOffset = display.getWidth() / 3;
		thumb.setLayoutParams(params);
		
		pager.setAdapter(new MyPagerAdapter());

	}



	private class MyPagerAdapter extends PagerAdapter {

		private ArrayList<View> pages;
		/**
		 * The order here fixes the page order, and its length is the page count reported to the
		 * pager.
		 */
		private Class<?>[] activity = { PageGosibu1.class ,PageGosibu2.class ,PageGosibu3.class };
			public MyPagerAdapter()
			{
				pages = new ArrayList<View>();
				for (Class<?> clz : activity) 
				{
					Intent intent = new Intent(getBaseContext(), clz);					
					// Each child is started once, keyed by its simple class name, and its decor
					// view is kept so later page loads reuse the same view instead of starting the
					// activity again.
					Window window = getLocalActivityManager().startActivity(clz.getSimpleName(), intent);
	
					View view = window.getDecorView();
					pages.add(view);
				}
			}
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) 
			{			
				// Only detaches the view from the pager; it stays in pages and instantiateItem
				// adds it back.
				container.removeView(pages.get(position));
			}
	
			@Override
			public Object instantiateItem(ViewGroup container, int position) 
			{
				View view = pages.get(position);
				container.addView(view);
				return view;
			}
	
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) 
			{
				// instantiateItem returns the page view itself, so an identity comparison is
				// enough.
				return arg0 == arg1;
			}
	
			@Override
			public int getCount() 
			{
				return activity.length;
			}
		}
}
