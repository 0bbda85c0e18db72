/*
 * Adapts the base voice-play click handler to a ListView row. It passes the row holder's play
 * button and progress bar up to VoicePlayClickListener2, and when that class asks for a data
 * refresh, it redraws the whole list through the BaseAdapter it was given.
 */
package com.chat.onclicklistener;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.chat.adapter.ChatMessageAdapter2;

import core.chat.api.message.SixinMessage;
import core.chat.onclicklistener.VoicePlayClickListener2;

/**
 * ChatMessageAdapter2（ListView）中的语音点击播放：与VoicePlayClickListener2相同，下载完成后刷新BaseAdapter
 */
public class VoicePlayClickListener extends VoicePlayClickListener2 {
    private final BaseAdapter listAdapter;

    public VoicePlayClickListener(SixinMessage message, ChatMessageAdapter2.ViewHolder holder, ImageView iv_read_status,
                                  BaseAdapter adapter, Context context) {
        super(message, holder.playBtn, holder.pb, iv_read_status, null, context);
        this.listAdapter = adapter;
    }

    @Override
    protected void notifyDataChanged() {
        listAdapter.notifyDataSetChanged();
    }
}
