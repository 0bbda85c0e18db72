/*
 * Shows each search-history string as one row. A row layout is inflated only when no recycled view
 * is handed in, then its text view is filled with the string at that position.
 */
package com.raldezo.activity.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.base.MyBaseAdapter;

import java.util.List;

/**
 * 搜索历史列表，每行显示一条搜索过的手机号或微信号。
 */
public class SearchHistoryAdapter extends MyBaseAdapter<String, Void> {

	public SearchHistoryAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reusing convertView avoids inflating a new row for every position shown during
		// scrolling.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.searchhistory_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_searchhistory_item);
		tv.setText(mLists.get(position));
		return convertView;
	}
}
