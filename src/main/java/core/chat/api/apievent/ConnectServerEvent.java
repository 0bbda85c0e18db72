/*
 * A request event whose flag is FLAG_CONNECT or FLAG_DISCONNECT. IP and Port are public fields set
 * after construction, and they stay null and 0 until set.
 */
package core.chat.api.apievent;

/**
 * 连接/断开IM服务器的请求
 */
public class ConnectServerEvent {
    public static final int FLAG_DISCONNECT = 0;
    public static final int FLAG_CONNECT = 1;

    public int flag;
    public String IP;
    public int Port;

    public ConnectServerEvent(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "ConnectServerEvent{flag=" + flag + ", IP='" + IP + "', Port=" + Port + '}';
    }
}
