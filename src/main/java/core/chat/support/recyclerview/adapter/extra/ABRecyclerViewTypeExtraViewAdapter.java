/*
 * Puts an optional header at position 0 and an optional footer at the last position, and hands
 * every other position to renders from the subclass, shifted so the subclass never counts the
 * header. onCreateViewHolder asks the subclass for a render per view type, stores it on the item
 * view's tag under renderTagKey and binds its events once. onBindViewHolder reads that render back
 * from the tag and fills the data for the shifted position.
 */
package core.chat.support.recyclerview.adapter.extra;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import core.chat.support.recyclerview.adapter.ABAdapterTypeRender;

/**
 * 按类型渲染的RecyclerView Adapter，可带一个头部View和一个尾部View。
 * 子类按“除去头尾”的位置提供数量、类型和渲染器；渲染器以renderTagKey存放在item View的tag上。
 */
public abstract class ABRecyclerViewTypeExtraViewAdapter extends RecyclerView.Adapter<ABRecyclerViewTypeExtraHolder> {
    /**
     * getItemViewTypeExcludeExtraView must not return these values, or onCreateViewHolder would
     * wrap the header or footer view instead of calling a render.
     */
    public static final int TYPE_HEADER_VIEW = 0x7f0f0001;
    public static final int TYPE_FOOTER_VIEW = 0x7f0f0002;

    private final int renderTagKey;
    private View headerView;
    private View footerView;

    /**
     * @param renderTagKey View.setTag(int, Object)用的键（应用资源id）
     * @param headerView   头部View，可为null
     * @param footerView   尾部View，可为null
     */
    public ABRecyclerViewTypeExtraViewAdapter(int renderTagKey, View headerView, View footerView) {
        this.renderTagKey = renderTagKey;
        this.headerView = headerView;
        this.footerView = footerView;
    }

    /**
     * The render returned here stays tied to the item view of the holder it supplies; every later
     * bind of that view goes to this render's fitDatas.
     */
    public abstract ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> getAdapterTypeRenderExcludeExtraView(int viewType);

    public abstract int getItemCountExcludeExtraView();

    public abstract int getItemViewTypeExcludeExtraView(int position);

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public ABRecyclerViewTypeExtraHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER_VIEW) {
            // The same header View object is wrapped each time; only one header position exists.
            return new ABRecyclerViewTypeExtraHolder(headerView);
        }
        if (viewType == TYPE_FOOTER_VIEW) {
            return new ABRecyclerViewTypeExtraHolder(footerView);
        }
        ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> render = getAdapterTypeRenderExcludeExtraView(viewType);
        ABRecyclerViewTypeExtraHolder holder = render.getReusableComponent();
        // Items inflated without a parent have no layout params; they fill the width.
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        holder.itemView.setTag(renderTagKey, render);
        render.fitEvents();
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ABRecyclerViewTypeExtraHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER_VIEW || viewType == TYPE_FOOTER_VIEW) {
            return;
        }
        ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> render =
                (ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder>) holder.itemView.getTag(renderTagKey);
        // With a header, adapter position 3 reaches fitDatas as 2; without a header it stays 3.
        render.fitDatas(position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        // Example: a header, 5 items and a footer give 7, with the footer at position 6.
        return getHeaderCount() + getItemCountExcludeExtraView() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER_VIEW;
        }
        // Checked after the header, so with no items and both extras present, position 0 is the
        // header and position 1 is the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER_VIEW;
        }
        return getItemViewTypeExcludeExtraView(position - getHeaderCount());
    }
}
