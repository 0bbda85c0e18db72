/*
 * Plain list adapter that shows only the WeChat id and mobile number of each audit entry in the
 * dealerlist_item layout, reusing rows through a tagged ViewHolder.
 */
package com.raldezo.activity.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.base.MyBaseAdapter;
import com.raldezo.bean.AuditDealerItem;

import java.util.List;

public class RegisterAuditAdapter extends MyBaseAdapter<AuditDealerItem.MessageItem, ListView> {

    public RegisterAuditAdapter(Context mContext, List<AuditDealerItem.MessageItem> mLists) {
        super(mContext, mLists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its two text views are looked up once; recycled rows take them
        // from the tag instead.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.dealerlist_item, null);
            holder = new ViewHolder();
            holder.weixinnum = (TextView) convertView.findViewById(R.id.tv_dealer_item_weixinnum);
            holder.phonenum=  (TextView) convertView.findViewById(R.id.tv_dealer_item_phonenum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // mContext and mLists come from MyBaseAdapter through the constructor.
        AuditDealerItem.MessageItem item = mLists.get(position);
        holder.weixinnum.setText(item.weixin);
        holder.phonenum.setText(item.mobile);
        return convertView;
    }

    private static class ViewHolder {
        public TextView weixinnum, phonenum ;
    }

}
