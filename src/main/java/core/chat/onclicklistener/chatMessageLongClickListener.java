/*
 * Long-press handler for a chat message that opens a three-item dialog: copy, forward and delete.
 * Copy puts the text of a text message on the clipboard. Delete removes the message id from the
 * conversation with the other party, then refreshes the list. Forward has no case in the click
 * switch, so choosing it does nothing. The long press is always consumed.
 */
package core.chat.onclicklistener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;
import core.chat.views.ChatItemDialog;

/**
 * 聊天记录的长按监听，现在判断是否时文本，显示复制的功能
 */
public class chatMessageLongClickListener implements View.OnLongClickListener{
    //TODO 根据消息的类型来判断是否显示某些功能
    private Context context;
    private SixinMessage message;
    private ClipboardManager clipboardManager;
    private BaseAdapter adapter;

    public chatMessageLongClickListener(Context context, SixinMessage message, BaseAdapter adapter){
        this.context = context;
        this.message = message;
        this.adapter = adapter;
        // Looked up once per listener and reused for every copy.
        clipboardManager = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
    }
    /**
     * Positions follow the labels array in onLongClick: 0 is copy, 1 is forward, 2 is delete.
     */
    ChatItemDialog.ItemDialogClickListener textviewsmallFunctions = new ChatItemDialog.ItemDialogClickListener() {
        @Override
        public void  OnItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position){
                case 0:
                    // Only text messages are cast to TextMessageBody; for other types, copy leaves
                    // the clipboard unchanged.
                    if(message.type == SixinMessage.Type.TXT){
                        ClipData clipData = ClipData.newPlainText("xqxqxq",((TextMessageBody)message.body).getMessage());
                        clipboardManager.setPrimaryClip(clipData);
                    }
                    break;
                case 2:
                    //1.点击把message当前消息删除
                    String toUserId;
                    // Conversations are keyed by the other party: the recipient for sent messages,
                    // the sender for received ones.
                    if(message.direct == SixinMessage.Direct.SEND){
                        toUserId = message.to_id;
                    }else {
                        toUserId = message.from_id;
                    }
                    SixinConversation sixinConversation = SixinChatAPI.getInstance().getConversation(toUserId);
                    // Only the message id is removed from the conversation's id list; the adapter
                    // refresh afterwards makes the removal visible.
                    sixinConversation.getMessageIds().remove(message.msgId);
                    //2.adapter更新消息
                    adapter.notifyDataSetChanged();

                    break;

            }
        }
    };
    @Override
    public boolean onLongClick(View v) {
        ChatItemDialog chatItemDialog = new ChatItemDialog(context, new String[]{"复制", "转发", "删除"}, textviewsmallFunctions) ;
        chatItemDialog.show();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

}
