/*
 * A server notice. type is compared with TYPE_CHAT or TYPE_DISCONNECT, and record carries the
 * message for a chat notice.
 */
package core.chat.api.imevent;

/**
 * 服务器的通知：收到聊天消息，或被踢下线
 */
public class IM_NoticeEvent extends IM_BaseEvent {
    public static final String TYPE_CHAT = "chat";
    public static final String TYPE_DISCONNECT = "disconnect";

    public String operation = "notice";
    public String type;
    public String state;
    public String msg;
    public IMBean_Notice record;

    @Override
    public String toString() {
        return "IM_NoticeEvent{type='" + type + "', state='" + state + "', msg='" + msg + "', record=" + record + '}';
    }
}
