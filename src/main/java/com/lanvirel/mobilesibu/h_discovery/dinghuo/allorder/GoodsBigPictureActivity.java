/*
 * Shows full-screen swipeable product images in a ViewPager. init creates one ImageView per entry
 * in the images array and keeps them in list. The inner adapter then adds and removes those same
 * views as pages come and go. Tapping any image closes the activity. The page counter text is set
 * to "1/total" at start and updated by onPageSelected.
 */
package com.lanvirel.mobilesibu.h_discovery.dinghuo.allorder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tools.DensityUtils;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

public class GoodsBigPictureActivity extends Activity implements ViewPager.OnPageChangeListener{
	private Context context;
	private ViewPager viewPager;
	/**
	 * The length of this array sets the page count; all five entries use the same drawable.
	 */
	private int[] images = { R.drawable.more_product,R.drawable.more_product ,
							 R.drawable.more_product,R.drawable.more_product,
							 R.drawable.more_product};
	private ArrayList<ImageView> list = new ArrayList<ImageView>();
	private TextView top_pageNum;
	

	private MenuItem menuLockItem;
	private static final String ISLOCKED_ARG = "isLocked";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_preview);
		
		
		//铺满屏幕
		WindowManager windowManager = getWindowManager(); 
		Display display = windowManager.getDefaultDisplay(); 
		WindowManager.LayoutParams lp = getWindow().getAttributes(); 
		lp.width = display.getWidth(); //设置宽度
		getWindow().setAttributes(lp);
		// context must be set before init, because init builds views and the click listener with
		// it.
		context = this;
		init();
	}
	
	/**
	 * Each image view is created once here and reused for the activity's lifetime, so the adapter
	 * never creates views.
	 */
	public void init(){
		//新建一个图片控件实例
		for(int i=0;i<images.length;i++){
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			ImageView image = new ImageView(context);
			image.setImageResource(images[i]);
		    image.setLayoutParams(params);
			list.add(image);
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new pageAdapter());
		// The 20 dp gap between pages is converted to pixels for the current screen density.
		viewPager.setPageMargin(DensityUtils.dp2px(context,20));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
		top_pageNum = (TextView) findViewById(R.id.top_pageNum);
		// With five images this starts as "1/5".
		top_pageNum.setText("1/"+list.size());
	}
	
	class pageAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return arg0 == arg1;
		}
		@Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in list, so the page can be added back when it
            // returns.
            container.removeView(list.get(position));
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            // The listener is set again each time a page is instantiated, and any tap finishes the
            // activity.
            list.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity)context).finish();
				}
			});
            return list.get(position);
        }
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is zero-based, and arg0+1 is added as an int before the string join, so index 2 of
		// 5 shows "3/5".
		top_pageNum.setText(arg0+1+"/"+list.size());
	}
}
