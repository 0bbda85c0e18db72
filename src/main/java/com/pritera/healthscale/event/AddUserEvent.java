/*
 * Carries the reply to adding a user: the new health user's id, a result code and a message.
 */
package com.pritera.healthscale.event;

/**
 * 类描述：新增用户的返回事件
 */
public class AddUserEvent {
	public String id;//健康用户ID
	public String code;
	public String msg;	 

	@Override
	public String toString() {
		return "AddUserEvent [id=" + id + ", code=" + code + ", msg=" + msg + "]";
	}
}
