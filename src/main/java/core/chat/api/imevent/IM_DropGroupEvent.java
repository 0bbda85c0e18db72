/*
 * Drop-group event fields; operation is fixed to "dropGroup" and appName is copied from
 * SixinChatConfig.
 */
package core.chat.api.imevent;

import core.chat.api.SixinChatConfig;

public class IM_DropGroupEvent extends IM_BaseEvent {
    public String operation = "dropGroup";
    public String appName = SixinChatConfig.appName;
    public String groupId;
    public String errMsg;
    public String state;

}
