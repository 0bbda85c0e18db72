/*
 * Carries the reply to changing a user, holding only a result code and a message.
 */
package com.pritera.healthscale.event;

/**
 * 类描述：修改用户的返回事件
 */
public class ModifyUserEvent {
    public String code;
    public String msg;


    @Override
    public String toString() {
        return "ModifyUserEvent{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
