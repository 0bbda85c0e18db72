package core.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;
import core.chat.utils.XQUtils;
import core.chat.utils.image.ImageLoaderUtil;
import core.chat.utils.other.DateUtils;
import core.chat.views.drop.WaterDrop;
import core.chat.views.imageview.SmartImageView;
import core.chat.views.listview.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Flat list mixing header items (type 1) and contact items (type 0), grouped into today, yesterday
 * and earlier. Header rows are the pinned ones.
 */
public class ChatHistoryAdapter2 extends BaseAdapter
        implements PinnedSectionListView.PinnedSectionListAdapter {

    private static final String TAG = "ChatHistoryAdapter2";

    private List<PinnedItem> historyPinnedItems = new ArrayList<PinnedItem>();

    private Context context;

    public ChatHistoryAdapter2(Context context) {
        this.context = context;

        generatePinnedItems(false);
    }

    /**
     * The constructor passes false because the list starts empty. notifyDataSetChanged passes true
     * so earlier items are not appended a second time.
     */
    private synchronized void generatePinnedItems(boolean isClear) {
        if (isClear) {
            historyPinnedItems.clear();
        }

        // Each group starts with its header, and the header is added even when the group stays
        // empty. getView hides the label of such a header.
        ArrayList<PinnedItem> todayList = new ArrayList<PinnedItem>();
        ArrayList<PinnedItem> yesterdayList = new ArrayList<PinnedItem>();
        ArrayList<PinnedItem> earlierList = new ArrayList<PinnedItem>();

        // 分组标题项（type 1）
        PinnedItem today = new PinnedItem(PinnedItem.PINNED, "今天");
        PinnedItem yesterday = new PinnedItem(PinnedItem.PINNED, "昨天");
        PinnedItem earlier = new PinnedItem(PinnedItem.PINNED, "更早");
        todayList.add(today);
        yesterdayList.add(yesterday);
        earlierList.add(earlier);

        // The list is copy-on-write, so removing from it inside this for-each is allowed. The loop
        // walks a snapshot and never throws ConcurrentModificationException.
        CopyOnWriteArrayList<String> historyList = SixinChatAPI.getInstance().getHistoryContactList();
        for (String userId : historyList) {
            SixinConversation conversation = SixinChatAPI.getInstance().getConversation(userId);
            SixinMessage message = conversation.getLastMessage();
            if (null == message) {
                // Contacts with no last message are removed from the list returned by
                // getHistoryContactList itself, not only left out of this adapter.
                historyList.remove(userId);
                continue;
            }

            long msgTime = message.msgTime;
            long currentTime = System.currentTimeMillis();
            // 分组
            PinnedItem item = new PinnedItem(PinnedItem.NOTPIN, userId);
            if (DateUtils.isSameDay(msgTime, currentTime)) {
                todayList.add(item);
            } else if (DateUtils.isYesterday(msgTime, currentTime)) {
                yesterdayList.add(item);
            } else {
                earlierList.add(item);
            }
        }

        // This order fixes the display order: today, then yesterday, then earlier.
        historyPinnedItems.addAll(todayList);
        historyPinnedItems.addAll(yesterdayList);
        historyPinnedItems.addAll(earlierList);
    }

    /**
     * Rebuilds before calling super so that getCount and getView see the new list when the view
     * refreshes.
     */
    @Override
    public void notifyDataSetChanged() {
        generatePinnedItems(true);

        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return historyPinnedItems.size();
    }

    @Override
    public PinnedItem getItem(int position) {
        return historyPinnedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.chat_activity_history_item_left, parent, false);
        }

        SmartImageView avatar = XQUtils.ViewHolder.get(convertView, R.id.avatar);
        TextView name = XQUtils.ViewHolder.get(convertView, R.id.msg_ptr_itemTitle);
        WaterDrop unreadLabel = XQUtils.ViewHolder.get(convertView, R.id.unread_msg_number);
        TextView message = XQUtils.ViewHolder.get(convertView, R.id.msg_ptr_itemContent);
        TextView time = XQUtils.ViewHolder.get(convertView, R.id.msg_ptr_itemTime);

        TextView historyTimeTv = XQUtils.ViewHolder.get(convertView, R.id.history_timestamp);

        ImageView msgState = XQUtils.ViewHolder.get(convertView, R.id.msg_state);

        View list_item_layout  = XQUtils.ViewHolder.get(convertView, R.id.list_item_layout);
        View historyLine = XQUtils.ViewHolder.get(convertView, R.id.chat_history_line);

        PinnedItem item = historyPinnedItems.get(position);
        // One layout serves both item types, so each branch sets visibility on the recycled row.
        // For headers, userId holds the label text. The label shows only when the next item is a
        // contact, so an empty group renders no label.
        if (item.type == PinnedItem.PINNED) {
            list_item_layout.setVisibility(View.GONE);
            if (position + 1 < historyPinnedItems.size()) {
                PinnedItem nextItem = historyPinnedItems.get(position + 1);
                if (nextItem != null && nextItem.type != PinnedItem.PINNED) {
                    historyTimeTv.setVisibility(View.VISIBLE);
                    historyTimeTv.setText(item.userId);
                } else {
                    historyTimeTv.setVisibility(View.GONE);
                }
            } else {
                historyTimeTv.setVisibility(View.GONE);
            }
        } else {
            historyLine.setVisibility(View.VISIBLE);
            list_item_layout.setVisibility(View.VISIBLE);
            historyTimeTv.setVisibility(View.GONE);
            String userid = item.userId;
            SixinContact user = SixinChatAPI.getInstance().getSixinContact(userid);
            if (user == null) {
                // Unknown contacts get a placeholder built from the id alone.
                user = new SixinContact(null, userid);
            }

            String username = user.getUsername();
            String touxiangString = user.getTouxiangUrl();
            // Chat type 3, or an id starting with "g", is treated as a group. Only other ids get
            // the circular avatar.
            if (user.getChatType() != SixinContact.CHATTYPE_GROUP && !userid.startsWith("g")) {// 单聊
                ImageLoader.getInstance().displayImage(
                    touxiangString, avatar,
                        ImageLoaderUtil.getCircleImgOptions());
            } else {// 群聊
                // Group avatar strings longer than 10 characters load as an annulus image.
                // Shorter or missing ones fall back to the default group icon.
                if (touxiangString != null && touxiangString.length() > 10) {
                    avatar.setGroupAnnulusImageUrl(10, 0, touxiangString);
                } else {
                    avatar.setImageResource(R.drawable.ic_chat_group_avater_default);
                }
            }
            if (username != null) {
                name.setText(username);
            } else {
                name.setText("");
            }

            SixinConversation conversation = SixinChatAPI.getInstance().getConversation(userid);
            if(conversation.getIsMustTop() == 1){
            }
            if (conversation.getUnreadMsgCount() > 0) {
                // 显示与此用户的消息未读数
                unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
                unreadLabel.setVisibility(View.VISIBLE);
            } else {
                unreadLabel.setVisibility(View.INVISIBLE);
            }
            if (conversation.getMsgCount() != 0) {
                // 把最后一条消息的内容作为item的message内容
                SixinMessage lastMessage = conversation.getLastMessage();

                message.setText(getMessageDigest(lastMessage, context));
                time.setText(DateUtils.getTimestampString(new Date(lastMessage.msgTime)));
                if (lastMessage.direct == SixinMessage.Direct.SEND
                        && lastMessage.status == SixinMessage.Status.FAIL) {
                    msgState.setVisibility(View.VISIBLE);
                } else {
                    msgState.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Returns "" for unsupported types after logging. TXT assumes the body is a TextMessageBody,
     * and the cast throws otherwise.
     */
    private String getMessageDigest(SixinMessage message, Context context) {
        String digest = "";
        switch (message.type) {
            case LOCATION: // 位置消息
                if (message.direct == SixinMessage.Direct.RECEIVE) {
                    digest = getStrng(context, R.string.location_recv);
                    // The received-location string is a format pattern filled with the sender's
                    // from_id.
                    digest = String.format(digest, message.from_id);
                    break;
                } else {
                    digest = getStrng(context, R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                digest = getStrng(context, R.string.picture);
                break;
            case VOICE:// 语音消息
                digest = getStrng(context, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getStrng(context, R.string.video);
                break;
            case TXT: // 文本消息
            {
                TextMessageBody txtBody = (TextMessageBody) message.body;
                digest = txtBody.getMessage();
            }
            break;
            case FILE: // 普通文件消息
                digest = getStrng(context, R.string.file);
                break;
            default:
                Log.e(TAG, "错误，不支持类型！");
                break;
        }
        return digest;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == PinnedItem.PINNED;
    }

    /**
     * Must cover types 0 and 1, which getItemViewType returns directly. Adding an item type means
     * raising this count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return historyPinnedItems.get(position).type;
    }

}
