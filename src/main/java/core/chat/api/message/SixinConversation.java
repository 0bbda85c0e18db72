/*
 * Keeps one conversation as a row of historyContact_list keyed by userid, plus an ordered list of
 * message ids; the messages themselves are held by SixinChatAPI. addMessage stores a message
 * through that API, records its id, and counts it when it is a received unread message. getMessage
 * looks the id up again, marks the message read and lowers the counter. messageIds exists only
 * after the userid constructor runs, or after setMessageIds is given a non-null list, and every
 * method that reads it needs that to have happened.
 */
package core.chat.api.message;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话
 */
@Table(name = "historyContact_list")
public class SixinConversation {

    @Column(column = "unreadmsgcount")
    private int unreadMsgCount = 0;

    @Id(column = "userid")
    private String userid;

    @Column(column = "username")
    private String userName = "";

    @Column(column = "touxiangurl")
    private String userTouxiangUrl = "";

    @Column(column = "mustop")
    private int isMustTop = 0;

    private int saveMsgIndex;

    private List<String> messageIds;

    public SixinConversation() {

    }

    /**
     * Creates the synchronized id list. The null check always passes here, because no initializer
     * sets messageIds.
     */
    public SixinConversation(String userid) {
        this.userid = userid;
        if (messageIds == null) {
            messageIds = Collections.synchronizedList(new ArrayList<String>());
        }
    }

    /**
     * Does nothing when msgId is null or empty, or when SixinChatAPI.addMessage returns false, so
     * the id list only holds messages the API accepted. Example: an unread received message that
     * is accepted raises unreadMsgCount from 2 to 3, while an accepted sent message leaves it at
     * 2.
     */
    public synchronized void addMessage(SixinMessage message) {
        String msgId = message.msgId;
        if (!TextUtils.isEmpty(msgId)) {
            if (SixinChatAPI.getInstance().addMessage(message)) {
                messageIds.add(msgId);
                if (message.direct == SixinMessage.Direct.RECEIVE) {
                    if (message.unread)
                        unreadMsgCount++;
                }
            }
        }
    }

    /**
     * Removes only the first matching id. unreadMsgCount and the stored message are left as they
     * are.
     */
    public synchronized void removeMessage(SixinMessage message) {
        String msgId = message.msgId;
        if (!TextUtils.isEmpty(msgId)) {
            messageIds.remove(msgId);
        }
    }

    /**
     * A position at or past the end logs an error and returns null. A valid position also clears
     * the message's unread flag, so fetching a message counts as reading it. Example: with
     * unreadMsgCount at 1 and an unread message at position 0, the first fetch drops the count to
     * 0, and a second fetch finds the message already read.
     */
    public SixinMessage getMessage(int positon) {
        if (positon >= messageIds.size()) {
            SL.e("conversation", "outofbound, messages.size:" + messageIds.size());
            return null;
        }
        SixinMessage message = SixinChatAPI.getInstance().getMessage(messageIds.get(positon));
        if (message != null && message.unread) {
            message.unread = false;
            // The floor at zero keeps the count from going negative, for example after
            // setUnreadMsgCount has reset it while some messages were still marked unread.
            if (unreadMsgCount > 0)
                unreadMsgCount--;
        }
        return message;
    }

    public int getMsgCount() {
        return messageIds.size();
    }

    public List<String> getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(List<String> msgIds) {

        if (msgIds != null) {
            // The synchronized wrapper is a view over msgIds, so the caller's list stays the
            // backing store. A null argument keeps the current list.
            messageIds = Collections.synchronizedList(msgIds);
        }
    }

    /**
     * Always returns a new, empty list.
     */
    public List<SixinMessage> getMessagesToDB() {
        return new ArrayList<SixinMessage>();
    }

    public int getSaveMsgIndex() {
        return saveMsgIndex;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    /**
     * Returns null for an empty conversation. Otherwise it looks up the last id in the list.
     */
    public SixinMessage getLastMessage() {
        return (messageIds.size() == 0) ? null : SixinChatAPI.getInstance().getMessage(
                messageIds.get(messageIds.size() - 1));
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTouxiangUrl() {
        return userTouxiangUrl;
    }

    public void setUserTouxiangUrl(String userTouxiangUrl) {
        this.userTouxiangUrl = userTouxiangUrl;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public void setSaveMsgIndex(int size) {
        saveMsgIndex = size;
    }

    public int getIsMustTop() {
        return isMustTop;
    }

    public void setIsMustTop(int isMustTop) {
        this.isMustTop = isMustTop;
    }

    @Override
    public String toString() {
        return "SixinConversation [unreadMsgCount=" + unreadMsgCount + ", userid=" + userid + ", userName=" + userName
                + ", userTouxiangUrl=" + userTouxiangUrl + ", isMustTop=" + isMustTop + ", saveMsgIndex="
                + saveMsgIndex + ", messageIds=" + messageIds + "]";
    }

}
