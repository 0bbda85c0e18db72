/*
 * A one-to-one chat command. Outgoing instances fill listenerId and content. Replies reuse the
 * same class, and their msgId, state and errMsg carry the receipt.
 */
package core.chat.api.imevent;

import core.chat.api.SixinChatConfig;

/**
 * 单聊消息：发送时带接收者和内容，服务器以同一msgId回执
 */
public class IM_TalkEvent extends IM_BaseEvent {
    public String operation = "chat";
    public String appName = SixinChatConfig.appName;
    public String listenerId; // 接收者id
    public String content;    // MessageEncoder编码后的消息
    public String msgId;
    public String dataPush;   // 推送提示文字
    public String state;
    public String errMsg;

    /**
     * The no-argument constructor allows the class to be built when parsing replies.
     */
    public IM_TalkEvent() {
    }

    /**
     * The to argument becomes listenerId. msgId and dataPush stay null until set.
     */
    public IM_TalkEvent(String to, String content) {
        this.listenerId = to;
        this.content = content;
    }

    @Override
    public String toString() {
        // content is left out of the printed form.
        return "IM_TalkEvent{operation='" + operation + "', listenerId='" + listenerId + "', msgId='" + msgId
                + "', dataPush='" + dataPush + "', state='" + state + "', errMsg='" + errMsg + "'}";
    }
}
