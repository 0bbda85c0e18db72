/*
 * Public-field bean that fastjson fills from the get-user response; an instance with null fields
 * and a zero id marks a failed request.
 */
package core.chat.http.bean;

public class ChatGetUserEvent {
    public ChatGetUserEvent(){}
    public String msg;

    public String code;
    public String nickname;
    public String icon;
    public int user_center_id;


    @Override
    public String toString() {
        return "ChatGetUserEvent{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", nickname='" + nickname + '\'' +
                ", icon='" + icon + '\'' +
                ", user_center_id=" + user_center_id +
                '}';
    }
}
