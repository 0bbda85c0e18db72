/*
 * Extends a list with a footer that reports paging state and asks for the next page when the user
 * stops scrolling at the bottom. The list listens to its own scrolling; when scrolling goes idle
 * with the footer as the last visible row, no load running and the data not marked full, it sets
 * isLoading and calls the OnLoadListener. The caller loads the page, reports its size through
 * setResultSize, which picks the footer message and whether more pages exist, and calls
 * onLoadComplete to allow the next load.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	public CustomListView(Context context) {
		super(context);
		initFoodView(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFoodView(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFoodView(context);
	}

	/**
	 * 加载监听接口
	 */
	public interface OnLoadListener {
		public void onLoad();
	}

	// 滚动状态
	private int scrollState;
	// 布局器
	private LayoutInflater inflater;
	// 尾部布局
	private View footer;
	// 无数据提示文件
	private TextView noData;
	// 点击加载提示文件
	private TextView more;
	// 加载提示增加到底部
	private TextView loadFull;
	// 加载失败提示文件
	private TextView lose;
	// 加载动画
	private ProgressBar loading;
	/* 加载监听事件 */
	private OnLoadListener onLoadListener;
	/* 是否正在加载数据 */
	private boolean isLoading;
	// 启动加载时是否加载数据满
	private boolean isLoadFull;
	/**
	 * 控制启动是否上拉load数据
	 */
	private boolean loadEnable = true;
	public static final int LOAD = 1;
	/* 每页显示数据 */
	private int pageSize = 10;
	public boolean netState = false;

	/**
	 * Turns loading back on but does not re-add a footer removed by setLoadEnable(false).
	 */
	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.loadEnable = true;
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 获取是否允许加载
	 * 
	 * @return
	 */
	public boolean isLoadEnable() {
		return loadEnable;
	}

	/**
	 * 加载数据
	 */
	public void onLoad() {
		if (onLoadListener != null) {
			onLoadListener.onLoad();
		}
	}

	/**
	 * 设置启动是否自动isLoadEnable加载
	 * 
	 * @param loadEnable
	 */
	public void setLoadEnable(boolean loadEnable) {
		this.loadEnable = loadEnable;
		// Disabling removes the footer. Enabling adds it back once.
		this.removeFooterView(footer);
		if (loadEnable) {
			addFooterView(footer, null, false);
		}
	}

	/**
	 * Must be called after each load, even a failed one, or isLoading stays true and no further
	 * load is triggered.
	 */
	public void onLoadComplete() {
		isLoading = false;
	}

	public View getFooderView() {
		return footer;
	}

	/**
	 * 设置请求数据的大小，刷新显示提示语句
	 * 
	 * @param resultSize
	 * @param netTag
	 */
	public void setResultSize(int resultSize, boolean netTag) {
		// With pageSize 10: 0 results after a failed request show lose, 0 after a success show
		// noData, 1 to 9 show loadFull, and exactly 10 show more and the spinner; only the last
		// case leaves further pages loadable. Any other pair, such as 5 with a failed request or
		// 12 results, changes nothing.
		if (resultSize == 0 && netTag == false) {
			// 网络请求失败
			isLoadFull = true;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			loading.setFocusable(true);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
			lose.setVisibility(View.VISIBLE);
		} else if (resultSize == 0 && netTag == true) {
			// 网络请求成功，刷新时成功，但是没有数据
			isLoadFull = true;
			loadFull.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			loading.setFocusable(true);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			lose.setVisibility(View.GONE);
		} else if (resultSize > 0 && resultSize < pageSize && netTag == true) {
			isLoadFull = true;
			loadFull.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			loading.setFocusable(true);
			more.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
			lose.setVisibility(View.GONE);
		} else if (resultSize == pageSize && netTag == true) {
			isLoadFull = false;
			loadFull.setVisibility(View.GONE);
			loadFull.setFocusable(true);
			loading.setVisibility(View.VISIBLE);
			more.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			lose.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化底部提示文件
	 */
	private void initFoodView(Context context) {
		inflater = LayoutInflater.from(context);
		this.footer = inflater.inflate(R.layout.food_group_vedio, null);
		footer.setBackgroundResource(R.color.comm_color);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		more = (TextView) footer.findViewById(R.id.more);
		lose = (TextView) footer.findViewById(R.id.lose);
		loading = (ProgressBar) footer.findViewById(R.id.loading);
		// Added as non-selectable with no data, so taps on the footer are not reported as item
		// clicks.
		addFooterView(footer, null, false);
		// The list is its own scroll listener; replacing it through another setOnScrollListener
		// call stops automatic loading.
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		ifNeedLoad(view, scrollState);
	}

	/**
	 * Reads the scrollState field stored just before by onScrollStateChanged, which equals
	 * newScrollState here.
	 */
	private void ifNeedLoad(AbsListView view, int newScrollState) {
		if (loadEnable) {
			try {
				if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The footer's position equals the last visible one only when the bottom is
					// reached. isLoading is set before onLoad runs, so onLoadComplete may also be
					// called from inside onLoad.
					if (!isLoading
							&& view.getLastVisiblePosition() == view
									.getPositionForView(footer) && !isLoadFull) {
						isLoading = true;
						onLoad();
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
