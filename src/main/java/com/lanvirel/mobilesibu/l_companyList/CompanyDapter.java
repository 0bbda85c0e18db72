/*
 * List adapter over the shared item list that keeps the first item out of the rows and hands row
 * building to an OnViewLinter callback, passing it the whole list.
 */
package com.lanvirel.mobilesibu.l_companyList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class CompanyDapter<T> extends BaseAdapter {

	private Context context;
	private ArrayList<T> sumDataList;
	private OnViewLinter<T> onViewLinter;

	public CompanyDapter(ArrayList<T> sumDataList, Context context) {
		this.sumDataList = sumDataList;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (sumDataList != null) {
			if (onViewLinter != null) {
				// Item 0 is left out of the rows, so 11 items give 10 rows; with no callback set
				// the list shows nothing.
				return sumDataList.size() - 1;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return sumDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (onViewLinter != null) {
			// Row position p maps to item p+1, matching the count above, so row 0 shows item 1.
			return onViewLinter.getView(position + 1, convertView, parent,
					context, sumDataList);
		}
		return null;
	}

	/**
	 * 设置回调的视图接口
	 * 
	 * @param onViewLinter
	 */
	public void setOnViewLinter(OnViewLinter<T> onViewLinter) {
		this.onViewLinter = onViewLinter;
	}

	/**
	 * 获取视图的回调，视图的初始化和刷新完全交给CompanyAdapterjl
	 * 
	 * @param <K>
	 * 
	 */
	public interface OnViewLinter<K> {
		/***
		 * 
		 * @param position
		 *            索引
		 * @param convertView
		 * @param parent
		 * @param sumDataList
		 *            带确返回第一个的总数据集合
		 * @return
		 */
		public View getView(int position, View convertView, ViewGroup parent,
				Context context, ArrayList<K> sumDataList);
	}

}
