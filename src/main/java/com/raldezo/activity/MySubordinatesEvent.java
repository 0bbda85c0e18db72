/*
 * Data holder for a response about a user's superior. It carries a result code, a message and the
 * superior's contact profile, and builds a readable string of every field for logging.
 */
package com.raldezo.activity;

public class MySubordinatesEvent {
	
	public Superior superior;
	
	public String code;
	
	public String msg;

	@Override
	public String toString() {
		return "MySubordinatesEvent [superior=" + superior + ", code=" + code
				+ ", msg=" + msg + "]";
	}
	
	/**
	 * Contact and shop details of the superior, all kept as plain strings.
	 */
	public static class Superior{
		public String weixin_name;
		
		public String uid;
		
		public String wangwang;
		
		public String weixin;
		
		public String email;
		
		public String company_name;
		
		public String web_url;
		
		public String taobao_name;
		
		public String realname;
		
		public String qq;
		
		public String mobile;

		@Override
		public String toString() {
			return "Superior [weixin_name=" + weixin_name + ", uid=" + uid
					+ ", wangwang=" + wangwang + ", weixin=" + weixin
					+ ", email=" + email + ", company_name=" + company_name
					+ ", web_url=" + web_url + ", taobao_name=" + taobao_name
					+ ", realname=" + realname + ", qq=" + qq + ", mobile="
					+ mobile + "]";
		}
		
	}
}
