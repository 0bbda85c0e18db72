/*
 * Vertical selector that keeps its rows as real child views. Each change of current item or
 * adapter data rebuilds the rows around the current index. The view intercepts every touch: a drag
 * moves the index by whole row heights, and a short tap selects the row under the finger. Index
 * changes go through setCurrentItem, which clamps the index and notifies change listeners. Scroll
 * listeners hear when a drag starts and ends, and click listeners hear taps.
 */
package com.lanvirel.mobilesibu.z_tool.wheel_realize.wheel_widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvirel.mobilesibu.z_tool.wheel_realize.wheel_widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示当前项及其上下各 visibleItems / 2 项，当前项在正中并高亮。
 * 上下拖动每移过一项的高度就换一项；点一下某一项即选中它。
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	/**
	 * Index into the adapter; kept within 0..count-1 by setCurrentItem, and 0 when the adapter is
	 * empty.
	 */
	private int currentItem = 0;
	private int visibleItems = 5;
	/**
	 * Height of the first visible row, read again on every touch event; 0 until the rows have been
	 * laid out.
	 */
	private int itemHeight = 0;
	private float lastY;
	private float downY;
	private boolean scrolling;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	/**
	 * When adapter data changes, the current index is clamped to the new count and the rows are
	 * rebuilt; change listeners fire only if clamping moves the index.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setCurrentItem(currentItem);
			rebuild();
		}
	};

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Moves the data observer to the new adapter and resets the index to 0 without notifying
	 * change listeners.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		currentItem = 0;
		rebuild();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * Rows shown are 2 * (count / 2) + 1, so 5 shows 5 rows and 4 also shows 5.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * With 10 items, an index of 12 clamps to 9 and -3 clamps to 0. Listeners get old and new
	 * index only when it really changes, but the rows are rebuilt every time.
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			currentItem = 0;
			rebuild();
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	/** 重新生成可见的各项 */
	private void rebuild() {
		// The old children are kept and passed back to the adapter by position as recycled views,
		// so rebuilding does not create new views each time.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int half = visibleItems / 2;
		// Walks from currentItem - half to currentItem + half. Positions before 0 or past the end
		// get empty rows, which keep the current item in the middle row; at index 0 with 5 rows,
		// the first two rows are blank.
		for (int i = currentItem - half, n = 0; i <= currentItem + half; i++, n++) {
			View convert = n < old.size() ? old.get(n) : null;
			View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, convert, this)
					: viewAdapter.getEmptyItem(convert, this);
			// A null row is skipped, which shifts the following rows up.
			if (item == null) {
				continue;
			}
			// The current row is fully opaque on a faint grey background; the others are drawn at
			// 40% alpha.
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			item.setBackgroundColor(i == currentItem ? Color.parseColor("#1f000000") : Color.TRANSPARENT);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event keeps touches away from the row views, so all dragging and
		// tapping is handled below.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are still consumed when disabled or without an adapter, so nothing reaches the
		// children.
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		if (getChildCount() > 0) {
			itemHeight = getChildAt(0).getHeight();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (itemHeight <= 0) {
				break;
			}
			// dy is measured from the last point where the index changed, not from where the
			// finger went down.
			float dy = event.getY() - lastY;
			if (Math.abs(dy) >= itemHeight) {
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				// Steps truncate toward zero. With rows 40px high and dy of -95, steps is -2:
				// lastY moves by 80 and the index goes up by 2, so dragging up moves forward
				// through the list. The 15px left over carries into the next move.
				int steps = (int) (dy / itemHeight);
				lastY += steps * itemHeight;
				setCurrentItem(currentItem - steps);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// When a drag has ended, only the scroll-finished callback runs, so a drag is never
			// also treated as a tap.
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			} else if (itemHeight > 0 && Math.abs(event.getY() - downY) < itemHeight / 2) {
				// The finger's row number is converted to an adapter index around the middle row.
				// With 5 rows 40px high, a tap at y=130 lands in row 3, one below the middle, so
				// the index becomes currentItem + 1. Taps on blank rows give out-of-range indexes
				// and are ignored.
				int index = currentItem + (int) (event.getY() / itemHeight) - visibleItems / 2;
				if (index >= 0 && index < viewAdapter.getItemsCount()) {
					setCurrentItem(index);
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, index);
					}
				}
			}
			break;
		}
		return true;
	}
}
