/*
 * A request for offline messages that sends operation and appName. one2oneRecords holds the
 * reply's list of records.
 */
package core.chat.api.imevent;

import core.chat.api.SixinChatConfig;

import java.util.List;

/**
 * 获取离线消息；服务器回复one2oneRecords
 */
public class IM_GetOfflineMsgEvent extends IM_BaseEvent {
    public String operation = "getOfflineMsg";
    /**
     * appName is copied from SixinChatConfig each time an instance is created.
     */
    public String appName = SixinChatConfig.appName;
    public List<IMBean_Notice> one2oneRecords;
}
