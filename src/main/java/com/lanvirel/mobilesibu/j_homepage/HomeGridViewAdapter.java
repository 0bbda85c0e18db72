/*
 * Fills the home grid with the first numberCount GridViewEntity items. Each icon is sized from the
 * screen width, and an unread badge is shown only while netTag is set. notifyDataSetChanged first
 * sends the summed counts of those items, plus the counts at indexes 7 and 8, to the
 * SignSuperscriptConut callback. Only when that callback exists does it refresh the grid.
 */
package com.lanvirel.mobilesibu.j_homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

/**
 * 主界面Gridview适配器
 */
public class HomeGridViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The cell count is separate from list.size(); getView and getFristCount index the list
	 * directly, so it must not be larger than the list.
	 */
	private int numberCount;
	private ArrayList<GridViewEntity> list;

	/**
	 * 控件存储
	 */
	private static class Holder {
		ImageView image;
		TextView textView;
		TextView icon_tv_count;
	}

	/**
	 * 判断当前网络是否可用
	 */
	private boolean netTag = false;

	/**
	 * The new value shows on the next getView pass, for example after notifyDataSetChanged.
	 */
	public void setNetTag(boolean flag) {
		netTag = flag;
	}

	private MainTabActivity.SignSuperscriptConut signs;

	public HomeGridViewAdapter(Context context, int numberCount, ArrayList<GridViewEntity> list,
			MainTabActivity.SignSuperscriptConut signs) {
		super();
		this.context = context;
		this.numberCount = numberCount;
		this.list = list;
		this.signs = signs;

	}

	@Override
	public int getCount() {
		return numberCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled cell reuses the Holder stored in its tag, so findViewById runs only once per
		// inflated view.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.grid_home_itemxh, null);
			holder.image = (ImageView) convertView.findViewById(R.id.icon_view);
			holder.textView = (TextView) convertView.findViewById(R.id.icon_text);
			holder.icon_tv_count = (TextView) convertView.findViewById(R.id.icon_tv_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
		int x = HomeGridViewAdapter.getDisplaySize(parent.getContext())[0];

		// On a 1080-pixel-wide screen the width is 360, and the height is 360 minus what
		// HomeJsonUtils.px2dip returns for 35.
		int parm = (int) ((x / 3.0)) - HomeJsonUtils.px2dip(context, 35.0F);

		// Meizu devices take a further 62 off the height.
		if (Build.BRAND.equals("Meizu")) {
			parm = parm - 62;
		}

		params.height = parm;
		params.width = (int) (x / 3.0);

		holder.image.setLayoutParams(params);
		GridViewEntity gv = list.get(position);
		holder.image.setImageResource(gv.imageId);
		holder.textView.setText(gv.textString);

		// 置为-1,而不是为0
		int count = -1;
		if (netTag) {

			// An empty count gives -1 and hides the badge. "120" shows "99+", "5" shows "5", and
			// "0" hides it. A non-numeric count throws NumberFormatException, which is not caught
			// here.
			count = !TextUtils.isEmpty(gv.countNuber) ? Integer.parseInt(gv.countNuber) : -1;
			if (count >= 99) {
				holder.icon_tv_count.setVisibility(View.VISIBLE);
				holder.icon_tv_count.setText("99+");
			} else if (count > 0) {
				holder.icon_tv_count.setVisibility(View.VISIBLE);
				holder.icon_tv_count.setText(gv.countNuber);
			} else {
				holder.icon_tv_count.setText("");
				holder.icon_tv_count.setVisibility(View.GONE);
			}
		} else {
			// Clearing and hiding the badge here matters because a recycled view may still carry
			// the badge from another cell.
			holder.icon_tv_count.setText("");
			holder.icon_tv_count.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 获取当前设备的宽高
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static int[] getDisplaySize(Context context) { // 获取屏幕大小
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int size[] = new int[2];
		Point point = new Point();
		wm.getDefaultDisplay().getSize(point);
		size[0] = point.x;
		size[1] = point.y;

		return size;
	}

	/**
	 * 获取未读通知
	 * 
	 * @return
	 */
	private int getNotice() {

		int NoticeCount = 0;

		try {
			// A null or non-numeric count gives 0. A list shorter than 8 items throws
			// IndexOutOfBoundsException, which is not caught.
			NoticeCount = Integer.parseInt(list.get(7).countNuber);
		} catch (NumberFormatException e) {

		}

		return NoticeCount;

	}

	/**
	 * 获取我的未读总数
	 * 
	 * @return
	 */
	private int getAboutCount() {
		int AboutCount = 0;
		try {
			AboutCount = Integer.parseInt(list.get(8).countNuber);
		} catch (NumberFormatException e) {

		}
		return AboutCount;
	}

	@Override
	public void notifyDataSetChanged() {
		// Without a callback, neither the badge counts nor the grid refresh happen.
		if (signs != null) {

			int count = getFristCount();
			signs.signSuperscript(count, getNotice(), getAboutCount());
			super.notifyDataSetChanged();
		}

	}

	/**
	 * 获取第一行未读数
	 * 
	 * @return
	 */
	private int getFristCount() {
		// Adds up the counts of the first numberCount items, with empty ones counting as 0; for
		// example "3", "" and "10" give 13.
		int count = 0;
		for (int i = 0; i < numberCount; i++) {
			String string = list.get(i).countNuber;
			count += !TextUtils.isEmpty(string) ? (Integer.parseInt(string)) : 0;
		}
		return count;
	}

}
