/*
 * Binds suspended dealer entries to slide-capable rows with a single visible action labelled 下级.
 * The delete view is hidden on every bind, and the edit view forwards taps to onEdit with the row
 * view and bound position. New rows wrap dealerlist_item in a SlidingDeleteSlideView with the
 * shared slide listener and a ViewHolder tag. Each bind writes WeChat and mobile, resets status,
 * and for agent users sets a colored level label from groupid.
 */
package com.raldezo.activity.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.xlistview.SlidingDeleteSlideView;
import com.raldezo.bean.AuditDealerItem;

import java.util.HashMap;
import java.util.List;

public class SuspendFragmentSlideAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Read on every getCount and getView call, so the caller's changes to this list must be
     * followed by a data-changed notice.
     */
    private List<AuditDealerItem.MessageItem> mMessageItems;

    private SlidingDeleteSlideView.OnSlideListener onSlideListener ;
    private OnDeleteListener onDeleteListen ;

    public SuspendFragmentSlideAdapter(Context context, List<AuditDealerItem.MessageItem> mMessageItems, LayoutInflater mInflater, SlidingDeleteSlideView.OnSlideListener onSlideListener, OnDeleteListener onDeleteListen) {
        this.context = context;
        this.mInflater = mInflater;
        this.mMessageItems = mMessageItems;
        this.onSlideListener = onSlideListener;
        this.onDeleteListen = onDeleteListen;
    }
    /**
     * The only callback; it receives the whole slide row and the position from the latest bind.
     */
    public interface OnDeleteListener{
        void onEdit(View view,int position); //下级
    }

    @Override
    public int getCount() {
        return mMessageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and so shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;

        ViewHolder holder  ;
        // Only a fresh row is wrapped; lookups run after setContentView so they see the content
        // just set, and the slide listener is attached once per row view.
        if (slideView == null) {
            View itemView = mInflater.inflate(R.layout.dealerlist_item, null);
            slideView = new SlidingDeleteSlideView(context);
            slideView.setContentView(itemView);
            holder = new ViewHolder(slideView);
            slideView.setOnSlideListener(onSlideListener);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        AuditDealerItem.MessageItem item = mMessageItems.get(position);
        // A recycled row is reassigned here, so only the item bound most recently holds the
        // current reference to it.
        item.slideView = slideView;
        item.slideView.shrinkByFast();

        holder.weixinnum.setText(item.weixin);
        holder.phonenum.setText(item.mobile);
        // Cleared before the agent branch so a recycled row cannot keep the label of the item it
        // showed before.
        holder.status.setText("");

        if(CommonUtil.isAgent(context)){

            // A null or non-numeric groupid throws NumberFormatException out of getView. Ids 8 and
            // 9 share R.color.frist. Other ids and non-agents show an empty status.
            int group =  Integer.parseInt(item.groupid);
            switch(group){
                case 8:    setGroupStatus(holder,"总代",context.getResources().getColor(R.color.frist)); break;
                case 9:    setGroupStatus(holder,"一级",context.getResources().getColor(R.color.frist)); break;
                case 10:   setGroupStatus(holder,"二级",context.getResources().getColor(R.color.second)); break;
                case 11:   setGroupStatus(holder,"三级",context.getResources().getColor(R.color.three)); break;
                case 12:   setGroupStatus(holder,"四级",context.getResources().getColor(R.color.four)); break;
                case 13:   setGroupStatus(holder,"五级",context.getResources().getColor(R.color.five)); break;
                default:   break;
            }
        }

        holder.editHolder.setText("下级");
        // Hidden on every bind, so no row in this list offers the second button.
        holder.deleteHolder.setVisibility(View.GONE);

        // Needed because slideView is not final.
        final View rowView = slideView;
        // Set again on each bind so the listener reports the position this row now shows.
        holder.editHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteListen.onEdit(rowView,position);
                }
        });
        return slideView;
    }

    private static class ViewHolder {
        public TextView  status ,weixinnum,phonenum ;
        public TextView editHolder;
        public TextView deleteHolder;

        ViewHolder(View view) {
            weixinnum = (TextView) view.findViewById(R.id.tv_dealer_item_weixinnum);
            phonenum=  (TextView) view.findViewById(R.id.tv_dealer_item_phonenum);
            status = (TextView) view.findViewById(R.id.tv_dealer_item_status);
            deleteHolder = ((TextView)view.findViewById(R.id.delete));
            editHolder = ((TextView)view.findViewById(R.id.edit));
        }
    }
    /**
     * Label and color are always written together.
     */
    private void setGroupStatus(ViewHolder holder, String group, int color) {
        holder.status.setText(group);
        holder.status.setTextColor(color);
    }

    public void setIsLongState(boolean tag) {

    }
    public void setCheckItemMap(HashMap<Integer, Boolean> checkItemMap) {

    }
}
