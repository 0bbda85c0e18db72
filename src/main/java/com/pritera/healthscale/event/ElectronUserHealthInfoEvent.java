/*
 * Carries the reply to saving a scale user's body-fat data, with the new record's id held as an
 * int, a result code and a message.
 */
package com.pritera.healthscale.event;

/**
 * 类描述：电子称用户体脂信息的返回事件
 */
public class ElectronUserHealthInfoEvent {
    public String code;
    public int id; //体脂信息ID
    public String msg;

    @Override
    public String toString() {
        return "ElectronUserHealthInfoEvent{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
