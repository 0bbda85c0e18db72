/*
 * Serves pager pages straight from a caller-supplied fragment list: the page count is the list
 * size and page i is element i. The list is stored, not copied, so it must stay non-null and cover
 * every position the pager asks for.
 */
package com.raldezo.activity.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 按列表顺序提供页面的 Fragment 适配器。
 */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> mFragments;

	public MyFragmentStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
