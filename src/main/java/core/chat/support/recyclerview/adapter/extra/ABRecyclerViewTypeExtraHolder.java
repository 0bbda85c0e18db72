/*
 * Wraps the item, header or footer view for ABRecyclerViewTypeExtraViewAdapter and adds nothing to
 * RecyclerView.ViewHolder.
 */
package core.chat.support.recyclerview.adapter.extra;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ABRecyclerViewTypeExtraViewAdapter的ViewHolder
 */
public class ABRecyclerViewTypeExtraHolder extends RecyclerView.ViewHolder {
    public ABRecyclerViewTypeExtraHolder(View itemView) {
        super(itemView);
    }
}
