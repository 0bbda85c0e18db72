/*
 * Carries the reply listing scale users: a result code, a message, a size and the users
 * themselves. UsersAdapter shows these users in a list.
 */
package com.pritera.healthscale.event;

import java.util.List;

/**
 * 类描述：获取电子秤用户列表的返回事件
 */
public class GetElcetroticUserEvent {
	public String code;
	/**
	 * Kept as a string, separate from userList; nothing here ties it to the list's length.
	 */
	public String size;
	public String msg;
	public List<UserList> userList;

	@Override
	public String toString() {
		return "GetElcetroticUserEvent [userList=" + userList + ", code=" + code + ", msg=" + msg
				+ ", size=" + size + "]";
	}

	/**
	 * Every field is text. UsersAdapter parses goal_weight and now_weight as floats, falls back to
	 * a default portrait when head is empty, and sends id when deleting a user.
	 */
	public static class UserList{
		public String createtime;
		public String uid;
		public String id;
		public String first_weight;
		public String birthday;
		public String sex;
		public String height;
		public String imei;
		public String name;
		public String goal_weight;
		public String now_weight;
		public String head;
		
		@Override
		public String toString() {
			return "UserList [createtime=" + createtime + ", uid=" + uid + ", id=" + id
					+ ", first_weight=" + first_weight + ", birthday=" + birthday + ", sex=" + sex
					+ ", height=" + height + ", imei=" + imei + ", name="
					+ name + ", goal_weight=" + goal_weight + ", now_weight=" + now_weight  + ", head=" + head + "]";
		}
		
	}
	
}
