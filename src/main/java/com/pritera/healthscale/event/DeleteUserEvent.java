/*
 * Carries the reply to deleting a user, holding only a result code and a message.
 */
package com.pritera.healthscale.event;

/**
 * 类描述：删除用户的返回事件
 */
public class DeleteUserEvent {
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
