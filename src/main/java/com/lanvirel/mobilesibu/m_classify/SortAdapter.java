/*
 * List adapter for items grouped by sort letter, where a row shows its letter header only if it is
 * the first item carrying that letter. Section lookups scan the list from the start, and
 * updateListView swaps in a new list reference and redraws.
 */
package com.lanvirel.mobilesibu.m_classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

import java.util.List;

/**
 * 按拼音首字母分组的列表：每组第一项上方显示字母。
 */
public class SortAdapter extends BaseAdapter {

	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 数据变化(如搜索过滤)时刷新 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		SortModel model = list.get(position);
		// Rows are inflated once and their views kept in a ViewHolder tag, so recycled rows skip
		// findViewById.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_sort, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.classify_catalog_tv);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.classify_title_tv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 该组第一项显示字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(model.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(model.getName());
		return view;
	}

	/** 该位置所属组的首字母 char 值 */
	public int getSectionForPosition(int position) {
		// Returns the first character as its char code, so "H" gives 72; the sort letters must be
		// non-empty.
		return list.get(position).getSortLetters().charAt(0);
	}

	/** 首字母为 section 的第一项位置，没有时为 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
}
