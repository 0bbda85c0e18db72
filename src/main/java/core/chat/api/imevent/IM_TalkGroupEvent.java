/*
 * Group chat message fields with operation "groupChat"; both appName and dataPush start as the
 * configured app name.
 */
package core.chat.api.imevent;

import core.chat.api.SixinChatConfig;

public class IM_TalkGroupEvent extends IM_BaseEvent {
    public String operation = "groupChat";
    public String appName = SixinChatConfig.appName;
    public String groupId;
    public String content;
    public String msgId;
    public String dataPush = SixinChatConfig.appName;
    public String time;
    public String state;
    public String errMsg;

}
