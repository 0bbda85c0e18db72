/*
 * Draws a six-cell password indicator whose filled state comes from the static
 * PasswordScreenActivity.index: every cell below that count shows the selected drawable and the
 * rest show the normal one. Nothing is stored per cell, so the grid reflects a new index only when
 * it rebinds, for example after notifyDataSetChanged.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvirel.mobilesibu.h_discovery.wallet.ui.PasswordScreenActivity;
import com.lanvirel.sibuhome_v3.R;

/**
 * 密码框：6格，已输入的位数（PasswordScreenActivity.index）显示为选中状态
 */
public class PasswordScreenAdapter extends BaseAdapter {
	private Context context;

	public PasswordScreenAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// Cells carry no data item; only the position matters.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.setGravity(Gravity.CENTER);
		ImageView imageView = new ImageView(context);
		// Example with index 2: positions 0 and 1 get wallet_mm_select, and positions 2 to 5 get
		// wallet_mm_normal.
		imageView.setBackgroundResource(PasswordScreenActivity.index <= position
				? R.drawable.wallet_mm_normal : R.drawable.wallet_mm_select);
		linearLayout.addView(imageView);
		return linearLayout;
	}
}
