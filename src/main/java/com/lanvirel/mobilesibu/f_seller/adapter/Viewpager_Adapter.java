/*
 * Serves fragments from a caller-supplied list for a ViewPager: the page position indexes the list
 * and the page count is its size. FragmentPagerAdapter calls getItem only when it first creates a
 * page, so later list changes don't replace pages already made.
 */
package com.lanvirel.mobilesibu.f_seller.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 承载若干 Fragment 页的 ViewPager 适配器，页序即 list 的顺序
 */
public class Viewpager_Adapter extends FragmentPagerAdapter {
	private Context context;
	private List<Fragment> list;

	public Viewpager_Adapter(FragmentManager fm, Context context, List<Fragment> list) {
		super(fm);
		this.context = context;
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
