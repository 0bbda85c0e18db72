/*
 * A ListView that draws a copy of the current section header over the top of the list while the
 * user scrolls through that section. Its own scroll listener forwards every event to the caller's
 * listener, then finds the nearest header at or above the first visible row. It builds a detached
 * view for that header from the adapter and computes how far the next header pushes it up.
 * dispatchDraw then paints that view over the children. Headers appear only with adapters
 * implementing PinnedSectionListAdapter.
 */
package core.chat.views.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题（adapter中isItemViewTypePinned为true的类型）滚动到顶部时固定在顶部的ListView
 */
public class PinnedSectionListView extends ListView {

    /**
     * adapter实现此接口来标明哪些类型是分组标题
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;       // 当前固定在顶部的标题
    /**
     * -1 means no header view matches the current data, which forces a rebuild on the next scroll
     * update.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative pixels, added to the top padding when drawing.
     */
    private int pinnedOffset;       // 下一个标题把固定标题顶上去的偏移
    /**
     * setOnScrollListener stores the caller's listener here, because the list's real listener is
     * fixed in init.
     */
    private OnScrollListener delegateOnScrollListener;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Calling super bypasses this class's override, which would otherwise just store the
        // listener as the delegate.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (delegateOnScrollListener != null) delegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (delegateOnScrollListener != null)
                    delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Runs after the delegate on every scroll callback, so the header tracks each
                // frame.
                updatePinnedSection(firstVisibleItem, visibleItemCount);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        delegateOnScrollListener = listener;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedSection(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // Clearing pinnedView makes dispatchDraw skip the header.
        if (adapter == null || visibleItemCount == 0 || getChildCount() == 0) {
            pinnedView = null;
            return;
        }
        // 第一个可见项之前（含）最近的分组标题
        int section = -1;
        // Walks back from the first visible row. With headers at 0 and 5 and the first visible row
        // at 7, the result is 5. If no header is found, the loop runs down to position 0.
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // 标题本身正好完整显示在顶部时不需要固定
        if (section < 0 || (section == firstVisibleItem && getChildAt(0).getTop() >= 0)) {
            pinnedView = null;
            return;
        }
        // The header view is rebuilt only when the section changes or after a reset, so scrolling
        // within one section reuses it. Passing null as convertView gives a new view that is not
        // attached to the list.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, null, this);
            // Width is exactly the list's content width, and height is unspecified so the header
            // takes its natural height. It is laid out at 0,0 because dispatchDraw translates the
            // canvas instead.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        // 下一个标题靠近时把固定标题往上推
        pinnedOffset = 0;
        // Child 0 is the first visible row, so the scan starts at child 1 and stops at the first
        // header below. With a header height of 40 and the next header's top at 25, the offset is
        // -15, which draws the header 15 pixels higher.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getHeight()) {
                    pinnedOffset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        // Requests a redraw so that dispatchDraw paints the new header state.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A height of 0 means the header has not been laid out yet, so nothing is drawn.
        if (pinnedView != null && pinnedView.getHeight() > 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            // Clips after translating, so the header cannot paint outside its own bounds.
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // 数据变化后标题内容可能不同，下次滚动回调时重建
        pinnedPosition = -1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Drops the previous adapter's header before the new adapter is installed.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }
}
