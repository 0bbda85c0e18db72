/*
 * Carries the reply to adding body-fat data for a user: that user's id, a result code and a
 * message.
 */
package com.pritera.healthscale.event;

/**
 * 类描述：添加用户体脂信息的返回事件
 */
public class AddUserHealthInfoEvent {
	public String healthUserId;//用户Id
	public String code;
	public String msg;	 

	@Override
	public String toString() {
		return "AddUserEvent [healthUserId=" + healthUserId + ", code=" + code + ", msg=" + msg + "]";
	}
}
