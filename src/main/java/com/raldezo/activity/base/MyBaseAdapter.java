/*
 * Base for list adapters. It keeps a context and a data list for subclasses and answers count,
 * item and id from that list, so a subclass only supplies row views. The second type parameter is
 * not used here.
 */
package com.raldezo.activity.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：T 为条目数据类型，Q 为承载列表的控件类型。子类只需实现 getView。
 */
public abstract class MyBaseAdapter<T, Q> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mLists;

	public MyBaseAdapter(Context mContext, List<T> mLists) {
		this.mContext = mContext;
		this.mLists = mLists;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown; getItem does not make the same check.
		return mLists == null ? 0 : mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}
}
