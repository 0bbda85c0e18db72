/*
 * Holds one notice's content, listener and talker ids, talker name and time as public strings;
 * toString quotes every field, so a null prints as content='null'.
 */
package core.chat.api.imevent;

public class IMBean_Notice {

    public String content;
    public String listenerId;
    public String talkerId;
    public String talkerName;
    public String time;

    @Override
    public String toString() {
        return "IMBean_Notice{" +
                "content='" + content + '\'' +
                ", listenerId='" + listenerId + '\'' +
                ", talkerId='" + talkerId + '\'' +
                ", talkerName='" + talkerName + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
