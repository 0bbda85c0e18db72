/*
 * Login event fields with operation "login". Name, client type and device token always start from
 * SixinChatConfig values. The no-argument constructor also keeps the configured appName, while the
 * userId constructor replaces it with a prefix of the id.
 */
package core.chat.api.imevent;

import core.chat.api.SixinChatConfig;

public class IM_LoginEvent extends IM_BaseEvent {
    public String operation = "login";
    public String id;
    public String name = SixinChatConfig.appName + "默认用户";
    public String appName = SixinChatConfig.appName;
    public String clientType = SixinChatConfig.clientType;
    public String deviceToken = SixinChatConfig.deviceToken;

    public IM_LoginEvent() {
    }

    /**
     * Field initializers run before this body, so the derived prefix overwrites the configured
     * appName. For example, "shop12ab" gives "shop" because the loop stops at the first digit,
     * "12ab" gives an empty app name, and a null userId throws a NullPointerException at
     * toCharArray.
     */
    public IM_LoginEvent(String userId) {
        this.id = userId;
        char[] chars = userId.toCharArray();
        // The app name is the leading non-digit part of the user id
        StringBuffer apName = new StringBuffer();
        for (char aChar : chars) {
            if (Character.isDigit(aChar)) {
                break;
            } else {
                apName.append(aChar);
            }
        }
        this.appName = apName.toString();
    }

    public String state;
    public String errMsg;

    @Override
    public String toString() {
        return "IM_LoginEvent{" +
                "operation='" + operation + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", appName='" + appName + '\'' +
                ", clientType='" + clientType + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", state='" + state + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
