/*
 * A generic list adapter that keeps the caller's list by reference and hands every row's view
 * creation and binding to a GetItemViewListen callback, passing it the whole list. A null list
 * counts as empty, so no rows are requested.
 */
package com.lanvirel.mobilesibu.i_beauty_review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 一个元素一行的通用适配器，行视图交给 GetItemViewListen 生成并绑定数据
 */
public class MListViewAdapter<T> extends BaseAdapter {
	private Context context;
	private ArrayList<T> dataList;
	private GetItemViewListen<T> itemViewListen;

	public MListViewAdapter(Context context, ArrayList<T> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * Must be set before the list asks for rows, because getView calls it without a null check.
	 */
	public void setItemViewListen(GetItemViewListen<T> itemViewListen) {
		this.itemViewListen = itemViewListen;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return itemViewListen.getView(position, convertView, parent, context, dataList);
	}

	public interface GetItemViewListen<T> {
		/**
		 * Receives convertView so the callback can reuse an old row instead of building a new one.
		 */
		View getView(int position, View convertView, ViewGroup parent, Context context, ArrayList<T> allDataList);
	}
}
