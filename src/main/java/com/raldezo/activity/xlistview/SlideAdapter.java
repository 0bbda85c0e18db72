/*
 * Binds a list of AuditMessageItem rows into a ListView, wrapping each inflated row layout in a
 * SlidingDeleteSlideView that reports to the shared OnSlideListener. getView reuses recycled slide
 * views through a ViewHolder, links each item to the row now showing it, and picks the row
 * background from the long-press flag and the checked-position map that callers set with
 * setIsLongState and setCheckItemMap. Taps on the delete and edit buttons go to the
 * OnDeleteListener given at construction, along with the row view and its position.
 */
package com.raldezo.activity.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.bean.AuditMessageItem;

import java.util.HashMap;
import java.util.List;

public class SlideAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<AuditMessageItem> mMessageItems;
	private SlidingDeleteSlideView.OnSlideListener onSlideListener;
	private OnDeleteListener onDeleteListen;
	private boolean isLongState; //是否处于长按模式
	/**
	 * Keys are list positions; getView only checks whether a key is present and never reads the
	 * Boolean values.
	 */
	private HashMap<Integer, Boolean> checkedItemMap = new HashMap<Integer, Boolean>(); //已选择的条目
	private Drawable longStateItemCheckedBg; //长按下多选条目背景颜色
	private Drawable longStateItemNormalBg; //长按状态下条目一般状态背景颜色

	public SlideAdapter(Context context, List<AuditMessageItem> objects,
			LayoutInflater mInflater,
			SlidingDeleteSlideView.OnSlideListener onSlideListener,
			OnDeleteListener onDeleteListen) {
		this.context = context;
		this.mInflater = mInflater;
		this.mMessageItems = objects;
		this.onSlideListener = onSlideListener;
		this.onDeleteListen = onDeleteListen;
		//实例化
		longStateItemCheckedBg = context.getResources().getDrawable(R.drawable.xlistview_check_bg);
		longStateItemNormalBg = context.getResources().getDrawable(R.drawable.xlistview_bg);
	}

	public int getCount() {
		return mMessageItems.size();
	}

	public Object getItem(int position) {
		return mMessageItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// The cast relies on every recycled view being one this method created and returned
		// earlier.
		SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
		ViewHolder holder;

		if (slideView == null) {
			View itemView = mInflater.inflate(R.layout.auditlist_item, null);

			slideView = new SlidingDeleteSlideView(context);
			slideView.setContentView(itemView);

			// The holder is built once per new row and stored as the tag, so later binds skip the
			// findViewById lookups.
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(onSlideListener);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		AuditMessageItem item = mMessageItems.get(position);
		// Points the item at the row now showing it; because rows are recycled, an earlier item
		// may still reference this same view.
		item.slideView = slideView;
		item.slideView.shrinkByFast();
		// In long-press mode a position found in checkedItemMap gets the checked drawable and any
		// other row gets plain white; outside that mode every row gets the normal drawable. All
		// three branches set a background, so a recycled row never keeps the previous item's look.
		if (isLongState) {
			if (checkedItemMap.containsKey(position)) {
				holder.xlist_item_relayout.setBackgroundDrawable(longStateItemCheckedBg);
			} else {
				holder.xlist_item_relayout.setBackgroundColor(Color.WHITE);
			}
		} else {
			holder.xlist_item_relayout.setBackgroundDrawable(longStateItemNormalBg);
		}
		final View rowView = slideView;

		holder.weixinnum.setText(item.weixinnum);
		holder.phonenum.setText(item.phonenum);
		holder.status.setText(item.status);
		// Both listeners are replaced on every bind because a recycled row may have shown another
		// position; each one captures this call's position and the final rowView.
		holder.deleteHolder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteListen.onDelete(rowView, position);

			}
		});
		holder.editHolder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteListen.onEdit(rowView, position);
			}

		});
		return slideView;
	}

	public void setIsLongState(boolean isLongState)
	{
		this.isLongState = isLongState;
	}

	/**
	 * Keeps the caller's map itself, not a copy, so later changes to it take effect the next time
	 * rows are bound.
	 */
	public void setCheckItemMap(HashMap<Integer, Boolean> checkedItemMap)
	{
		this.checkedItemMap = checkedItemMap;
	}

	private static class ViewHolder {
		public RelativeLayout xlist_item_relayout;
		public TextView weixinnum;
		public TextView phonenum;
		public TextView status;
		public TextView deleteHolder;
		public TextView editHolder;

		ViewHolder(View view) {
			xlist_item_relayout = (RelativeLayout) view.findViewById(R.id.xlist_item_relayout);
			weixinnum = (TextView) view.findViewById(R.id.tv_audit_item_weixinnum);
			phonenum = (TextView) view.findViewById(R.id.tv_audit_item_phonenum);
			status = (TextView) view.findViewById(R.id.tv_audit_item_status);
			deleteHolder = (TextView) view.findViewById(R.id.delete);
			editHolder = (TextView) view.findViewById(R.id.edit);
		}
	}

	/**
	 * Both callbacks receive the whole row view and the list position, not the item.
	 */
	public interface OnDeleteListener {
		void onEdit(View views, int position);

		void onDelete(View views, int position);
	}
}
