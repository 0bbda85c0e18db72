/*
 * Constant key names for values kept with SharedPreferencesUitls. ResponseCodeFilterHandle reads
 * TOKEN and UID and writes USERINFO, GROUPID, MOBILE, USERSTATUS and PHOTOUSERNAME after a user
 * lookup. GROUPID is also used as the Intent extra name when MainActivity is opened.
 */
package com.raldezo.activity.utils;

/**
 * SP保存数据Key
 */
public class ConfigKeyName {
	public static final String PAUSE_POSITION = "pauseposition";

	public static final String AUDIT_POSITION = "auditposition";

	/**
	 * Holds the whole raw JSON body of a successful user lookup, not a single field.
	 */
	public static final String USERINFO = "userinformation";

	/**
	 * Used both as a preferences key and as the Intent extra name passed to MainActivity.
	 */
	public static final String GROUPID = "groupid";

	public static final String MOBILE = "mobile";

	public static final String INVITECODE = "invitecode";

	public static final String INVITECODELIST = "invitecodelist";

	public static final String FIRSTIN = "firstin";

	public static final String PHONENUMBER = "phonenumber";

	public static final String PASSWORD = "password";

	public static final String PHONEAUTHCODE = "phonecode";

	public static final String UNFINISHEDUSERINFO = "unfinisheduserinfo";

	/**
	 * 存储待审核分销商列表
	 */
	public static final String WAITAUDITLIST = "waitauditlist";

	/**
	 * 存储已审核分销商(审核通过)列表
	 */
	public static final String AUDITDEALERLIST = "auditdealerlist";

	/**
	 * 存储暂停分销商列表
	 */
	public static final String SUSPENDDEALERLIST = "suspenddealerlist";

	/**
	 * 存储冻结分销商列表
	 */
	public static final String FREEZEDEALERLIST = "freezedealerlist";

	/**
	 * 存储审核不通过分销商列表
	 */
	public static final String NOPASSAUDITLIST = "nopassauditlist";

	/**
	 * 存储注册待审核分销商列表
	 */
	public static final String REGISTERAUDITLIST = "registerauditlist";

	/**
	 * TOKEN and UID are read together before a profile refresh, and an empty value for either
	 * sends the user to the login screen.
	 */
	public static final String TOKEN = "token";
	
	public static final String UID = "uid";

	/**
	 * Receives the status field of the user returned by a successful lookup.
	 */
	public static final String USERSTATUS = "userstatus";

	public static final String USERWEIXIN = "userweixin";

	public static final String USERNAME = "username";

	public static final String UUID = "uuid";

	public static final String PHOTOADDRESS = "photoaddress";

	/**
	 * Receives the user's realname field from the lookup, not a photo value.
	 */
	public static final String PHOTOUSERNAME = "photousername";

	// 微信号
	public static final String WEIXINNUM = "weixinnum";
	
	public static final String  MOTION_SET= "motion_set";//是否设置了手势密码
	public static final String MOTION_PASSWORD = "motion_password";//手势密码key
	public static final String MOTION_ISSHOW = "motion_isshow";   //是否显示输入手势密码页面
	public static final String MOTION_ERROR_COUNT = "motion_error_count";   //手势密码错误次数
	
	public static final String PID = "pid";
	
	public static final String TOSERVERSUCCESSTIME = "toserversuccesstime";
}
