/*
 * Builds a screen in code: a title bar, an optional row of equal-width column tabs with a divider
 * line, and a ViewPager over a list of fragments. Subclasses supply companyStrs, fragments and
 * headStr, which onCreate reads at once, so they must be filled before super.onCreate runs. Tabs
 * and pages stay in sync both ways: a tab click selects its page, and a page change recolors the
 * newly selected tab and the previous one. With one column or none, the tab row and divider are
 * left out and the pager sits right under the title.
 */
package com.lanvirel.mobilesibu.l_companyList;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

public class RefaceActivity extends FragmentActivity {
	/**
	 * 标题的栏目的名字建议放入字符串中，前段到时候排序由于am数据不方便
	 */
	protected ArrayList<String> companyStrs;
	/*** 数据信息组 */
	protected ArrayList<Fragment> fragments;
	/**
	 * String resource id of the screen title, passed to getString.
	 */
	protected int headStr;
	private ViewPager viewPage;
	private ArrayList<TextView> nativgeTextView;
	/**
	 * Index of the highlighted tab, 0 at start to match the tab colored in initViewPager.
	 */
	private int currIndex;
	private Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = createView();
		setContentView(rootView);
		initViewPager();
	}

	private void initViewPager() {
		// A limit equal to the page count keeps every fragment alive, so pages are not destroyed
		// and rebuilt when the user moves away from them.
		viewPage.setOffscreenPageLimit(fragments.size());
		viewPage.setAdapter(new MFragmentPagerAdapter(
				getSupportFragmentManager()));
		resources = getResources();

		// Tabs exist only with more than one column, so the listener and the first tab's highlight
		// are set only then.
		if (companyStrs != null && companyStrs.size() > 1) {
			viewPage.setOnPageChangeListener(new MOnPagerChanageListener());
			viewPage.setCurrentItem(0);
			TextView tv01 = nativgeTextView.get(0);
			tv01.setTextColor(resources.getColor(R.color.tv_fragment_title));
			tv01.setBackgroundColor(resources
					.getColor(R.color.tv_fragment_bgtitle));
		}
	}

	/** by id新建view,id值还是蛮大的相信不会和那个父view的id重复的。 额0_0 **/
	private int titleId = 0x111F, navigationId = 0x112F, lineId = 0x113F,
			viewPagerId = 0x114F;

	private View createView() {
		RelativeLayout rootRelative = new RelativeLayout(this);
		Resources resource = getResources();
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) resource.getDimension(R.dimen.activity_title_height));
		rootRelative.setLayoutParams(rootParams);

		View viewchild = ViewUtils.getViewUtilsInstance().getTitleView(this,resource.getString(headStr),resource.getColor(R.color.title_color) , resource.getDimension(R.dimen.activity_title_size), resource.getColor(R.color.title_bgcolor));
		// Fixed ids let the RelativeLayout BELOW rules further down point at views built in code.
		viewchild.setId(titleId);
		rootRelative.addView(viewchild);

		viewPage = new ViewPager(this);
		RelativeLayout.LayoutParams relativeLayoutViewPage = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		viewPage.setLayoutParams(relativeLayoutViewPage);
		viewPage.setId(viewPagerId);
		// 有多个栏目的时候显示导航栏
		if (companyStrs != null && companyStrs.size() > 1) {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setBackgroundResource(R.color.title_child_color);
			RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) resource.getDimension(R.dimen.activity_title_child));
			linearLayout.setLayoutParams(relativeLayout);
			// The rule is added after setLayoutParams and still applies, because the view holds
			// this same params object.
			relativeLayout.addRule(RelativeLayout.BELOW,titleId);
			linearLayout.setId(navigationId);

			addNavigationView(linearLayout, resource);

			rootRelative.addView(linearLayout);
			View view = new View(this);
			view.setBackgroundColor(resource.getColor(R.color.title_line_color));
			RelativeLayout.LayoutParams relativeLayoutView = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					(int) resource.getDimension(R.dimen.acitivity_title_line));
			relativeLayoutView.addRule(RelativeLayout.BELOW,navigationId);
			view.setLayoutParams(relativeLayoutView);
			view.setId(lineId);
			rootRelative.addView(view);

			// Stacks the pager below the divider, which is below the tabs, which are below the
			// title.
			relativeLayoutViewPage.addRule(RelativeLayout.BELOW,lineId);
			rootRelative.addView(viewPage);
		} else {
			relativeLayoutViewPage.addRule(RelativeLayout.BELOW,titleId);
			rootRelative.addView(viewPage);
		}
		return rootRelative;
	}

	private void addNavigationView(LinearLayout linearLayout, Resources resource) {

		if (companyStrs.size() > 1) {
			nativgeTextView = new ArrayList<TextView>();
			for (int j = 0; j < companyStrs.size(); j++) {
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT);
				// Zero width with weight 1 gives every tab an equal share of the row, a quarter
				// each with four columns.
				layoutparams.weight = 1;
				textView.setText(companyStrs.get(j));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
				textView.setLayoutParams(layoutparams);
				textView.setGravity(Gravity.CENTER);
				// Each listener keeps its own index j, so tab j selects page j.
				textView.setOnClickListener(new MOnClickListener(j));
				nativgeTextView.add(textView);
				linearLayout.addView(textView);
			}
		}
	}

	public class MFragmentPagerAdapter extends FragmentStatePagerAdapter {

		public MFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Log.e("TAG", "11:" + fragments.get(position));
			// Returns the fragment instances supplied by the subclass, in list order.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	private class MOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MOnClickListener(int indext) {
			this.index = indext;
		}

		@Override
		public void onClick(View v) {
			viewPage.setCurrentItem(index);
		}

	}

	/**
	 * 组名的显示修改
	 * 
	 */
	public class MOnPagerChanageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Highlights the new tab, then resets the previous one held in currIndex; moving from
			// tab 0 to tab 2 recolors tab 2, resets tab 0 and stores 2.
			TextView tv01 = nativgeTextView.get(arg0);
			tv01.setTextColor(resources.getColor(R.color.tv_fragment_title));
			tv01.setBackgroundColor(resources
					.getColor(R.color.tv_fragment_bgtitle));
			TextView tv02 = nativgeTextView.get(currIndex);
			tv02.setTextColor(resources
					.getColor(R.color.tv_fragment_titlenotic));
			tv02.setBackgroundColor(resources.getColor(R.color.tv_fragment_01));
			currIndex = arg0;
		}

	}

}
