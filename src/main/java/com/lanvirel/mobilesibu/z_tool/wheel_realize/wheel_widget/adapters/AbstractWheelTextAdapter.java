/*
 * Base adapter for text rows. A subclass supplies the count and each row's text, and this class
 * makes centred one-line black TextViews, reusing recycled views when they are TextViews. It also
 * keeps a list of data observers; notifyDataChangedEvent tells each of them to refresh, so a wheel
 * can rebuild its rows.
 */
package com.lanvirel.mobilesibu.z_tool.wheel_realize.wheel_widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮适配器的基类：子类只需提供 getItemsCount 和 getItemText
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/** 默认文字大小（sp） */
	public static final int DEFAULT_TEXT_SIZE = 18;

	/**
	 * Used to create new TextViews and to read screen density for their padding.
	 */
	protected Context context;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** 第 index 项的文字 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Returns null for an index outside the data; WheelView skips null rows.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A recycled view of any other type is ignored and a new TextView is built.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
		CharSequence text = getItemText(index);
		// A null item text is shown as an empty row.
		textView.setText(text == null ? "" : text);
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Blank rows keep the same size as text rows, which keeps the current item centred.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
		textView.setText("");
		return textView;
	}

	private TextView newTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(DEFAULT_TEXT_SIZE);
		view.setTextColor(Color.BLACK);
		view.setLines(1);
		// 8dp of vertical padding converted by density and truncated, for example 16px at density
		// 2.0.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	/** 数据变化后通知滚轮刷新 */
	protected void notifyDataChangedEvent() {
		// Each registered observer is told in turn; for a WheelView this clamps its index and
		// rebuilds its rows.
		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}
}
