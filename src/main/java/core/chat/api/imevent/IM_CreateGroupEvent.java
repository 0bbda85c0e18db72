/*
 * Create-group request and reply fields, with operation preset to "newGroup" and appName copied
 * from SixinChatConfig at construction.
 */
package core.chat.api.imevent;

import core.chat.api.SixinChatConfig;

public class IM_CreateGroupEvent extends IM_BaseEvent {
    public String operation = "newGroup";
    public String state;
    public String groupId;
    public String appName = SixinChatConfig.appName;
    public String userIds;
    public String errMsg;
    public String id; // 新创建的群的id
    public String groupName;

}
