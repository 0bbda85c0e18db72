/*
 * Grid adapter for one emoji panel page: each list entry becomes a fixed 30dp square ImageView
 * showing the entry's drawable, or nothing when the id is 0.
 */
package com.lanvirel.mobilesibu.z_tool.expression;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 表情面板一页的适配器，每格一个表情图片
 */
public class FaceAdatper extends BaseAdapter {
	private final List<ChatEmoji> data;
	private final Context context;

	public FaceAdatper(List<ChatEmoji> list, Context context) {
		this.data = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is assumed to be an ImageView that this method built earlier; only new
		// views get the 30dp size and scale type.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
					context.getResources().getDisplayMetrics());
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		int id = data.get(position).getId();
		// Blank filler cells have id 0. Clearing the drawable stops a recycled view from still
		// showing an emoji from an earlier position.
		if (id != 0) {
			imageView.setImageResource(id);
		} else {
			imageView.setImageDrawable(null);
		}
		return imageView;
	}
}
