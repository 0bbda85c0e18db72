/*
 * Wraps one received frame as an untyped Object, which readers must cast to the type that was
 * posted.
 */
package core.chat.api.apievent;

/**
 * 服务器发来的一帧数据
 */
public class ReceiveCommandEvent {
    public Object msg;

    public ReceiveCommandEvent(Object msg) {
        this.msg = msg;
    }
}
