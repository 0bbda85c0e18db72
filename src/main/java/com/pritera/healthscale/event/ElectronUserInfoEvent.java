/*
 * Carries the reply to saving a scale user's information; unlike the other events, the user id
 * here is an int rather than a string.
 */
package com.pritera.healthscale.event;

/**
 * 类描述：电子称用户信息的返回事件
 */
public class ElectronUserInfoEvent {
    public String code;
    public int healthUserId;//用户Id
    public String msg;

    @Override
    public String toString() {
        return "ElectronUserHealthInfoEvent{" +
                "healthUserId=" + healthUserId +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
