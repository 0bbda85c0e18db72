/*
 * Holds a paged user list with response code, message, page counts and two summary counts, where
 * each MessageItem in data describes one user. MessageItem also carries isselect and slideView,
 * which are not profile fields, and both classes have a toString that prints every field.
 */
package com.raldezo.bean;

import com.raldezo.activity.xlistview.SlidingDeleteSlideView;

import java.util.List;

public class AuditDealerItem {

	/**
	 * Static nested class, so a MessageItem can be created without an enclosing AuditDealerItem.
	 */
	public static class MessageItem {

		public String address;

		public String auth_start_time;

		public String code;

		public String company_name;

		public String createtime;

		//代抹黑名单
		public String dna;

		public String email;

		//是否客户
		public String flag;

		//权限用户组
		public String groupid;

		//该用户是否有下级
		public String haschildren;

		public String id;

		public String last_ip;

		//累计登录数
		public String login_count;

		public String mobile;

		//代过户黑名单
		public boolean move_status;

		//该用户的旧微信
		public String oldweixin;

		/**
		 * parent_id and sex are ints here and move_status is a boolean, while UserInfo.User and
		 * SearchUserInfo.User declare these same names as Strings.
		 */
		public int parent_id;

		public String parent_weixin;

		public String password;

		public String qianming;

		public String qq;

		public String realname;

		public String reg_ip;

		public int sex;

		public String sfid;

		//该用户是否被授权
		public String shouquan;

		//该用户的审核状态
		public String status;

		//该用户的淘宝旺旺名字
		public String taobao_name;

		public String tel;

		public String username;

		public String weixin;

		public String weixin_name;

		//该用户的旺旺名字
		public String wangwang;

		//该用户的淘宝店铺URL
		public String web_url;

		/**
		 * Selection flag kept on the item itself; nothing in this class sets it.
		 */
		public boolean isselect;

		/**
		 * Row view reference, the same pattern SlideAdapter uses when it assigns
		 * AuditMessageItem.slideView.
		 */
		public SlidingDeleteSlideView slideView;


		/**
		 * Prints all fields, with slideView shown through that view's own toString and null fields
		 * as null.
		 */
		@Override
		public String toString()
		{
			return "MessageItem [address=" + address + ", auth_start_time=" + auth_start_time + ", code=" + code
				+ ", company_name=" + company_name + ", createtime=" + createtime + ", dna=" + dna + ", email="
				+ email + ", flag=" + flag + ", groupid=" + groupid + ", haschildren=" + haschildren + ", id=" + id
				+ ", last_ip=" + last_ip + ", login_count=" + login_count + ", mobile=" + mobile + ", move_status="
				+ move_status + ", oldweixin=" + oldweixin + ", parent_id=" + parent_id + ", parent_weixin="
				+ parent_weixin + ", password=" + password + ", qianming=" + qianming + ", qq=" + qq + ", realname="
				+ realname + ", reg_ip=" + reg_ip + ", sex=" + sex + ", sfid=" + sfid + ", shouquan=" + shouquan
				+ ", status=" + status + ", tel=" + tel + ", username=" + username + ", weixin=" + weixin
				+ ", weixin_name=" + weixin_name + ", wangwang=" + wangwang + ", taobao_name=" + taobao_name
				+ ", web_url=" + web_url + ", isselect=" + isselect + ", slideView=" + slideView + "]";
		}

	}

	public String code;

	public String msg;

	//当前页码
	public int pageNo;

	//总页数
	public int pagesCount;

	//总条数
	public int totalCount;

	//待审核人数
	public int auditednum;

	//待激活人数
	public int totalnum;

	public List<MessageItem> data;


	/**
	 * data prints through the List's toString, which calls MessageItem.toString for each entry, so
	 * the output grows with the page size.
	 */
	@Override
	public String toString()
	{
		return "AuditDealerItem [code=" + code + ", msg=" + msg + ", pageNo=" + pageNo + ", pagesCount=" + pagesCount
			+ ", totalCount=" + totalCount + ", auditednum=" + auditednum + ", totalnum=" + totalnum + ", data="
			+ data + "]";
	}

}
