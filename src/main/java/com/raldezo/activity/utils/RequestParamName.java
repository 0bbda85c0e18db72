/*
 * Names and fixed values used when building server requests. Most constants are field names.
 * REGISTER_TYPE, PHONE_TYPE, LOGIN_AUTHCODE, PHONE_BIND_TYPE, PHONE_CHANGE_TYPE and FORPWD_TYPE
 * are short numeric strings sent as values. The int constants are the status numbers described by
 * their comments. Several names share one string, so picking either constant sends the same
 * parameter.
 */
package com.raldezo.activity.utils;

/**
 * 请求参数名
 */
public class RequestParamName {
    /**
     * SEARCHCONDITION and KEY both send "key".
     */
    public static final String SEARCHCONDITION = "key";

	public static final String USERNAME = "userName";

	public static final String TRUENAME = "trueName";

	public static final String PASSWD = "passwd";

	public static final String MOBILE = "mobile";

	public static final String QQ = "qq";

	public static final String WEIXIN = "weixin";

	public static final String INVITECODE = "inviteCode";

	public static final String WANGWANG = "wangwang";

	public static final String TOKEN = "token";
	
	public static final String UID = "uid";

	/**
	 * PHONE_TYPE and LOGIN_AUTHCODE are both "1", so an equals check cannot tell them apart.
	 */
	public static final String REGISTER_TYPE = "5";

	public static final String PHONE_TYPE = "1";
	
	public static final String AT = "at";

	public static final String IMEI = "imei";

	public static final String VERSION = "version";

	public static final String PAGENO = "pageno";

	public static final String KEY = "key";

	public static final String OLDPWD = "oldPasswd";

	public static final String NEWPWD = "newPasswd";

	public static final String EMAIL = "email";

	public static final String WEIXINNAME = "weixinName";

	/**
	 * PHONEMAKER and PHONEMAKERS are the same string.
	 */
	public static final String PHONEMAKER = "phoneMakers";

	public static final String OPINIONCONTENT = "content";

	public static final String LOGIN_AUTHCODE = "1";

	public static final String PHONE_BIND_TYPE = "3";

	public static final String PHONE_CHANGE_TYPE = "8";

	public static final String TAOBAONAME = "taobaoName";

	public static final String TAOBAOURL = "taobaoUrl";

	public static final String OSVERSION = "osVersion";

	public static final String MODEL = "model";

	public static final String PHONEMAKERS = "phoneMakers";

	public static final String FORGET_MOTION = "forget_motion";

	public static final String VALUE = "value";

	public static final String TYPE = "type";
	
	public static final String STATUS = "status";
	
	public static final String IDENTITYCARD = "identityCard";
	
	public static final String COMPANYNAME = "company";
	
	/**
	 * REPEAT_USERNAME is all lowercase and differs from USERNAME's "userName", so the two are not
	 * interchangeable, while REPEAT_EMAIL matches EMAIL exactly.
	 */
	public static final String REPEAT_USERNAME = "username";
	
	public static final String REPEAT_EMAIL = "email";
	
	public static final String REPEAT_SFID = "sfid";
	
	public static final String OLDMOBILE = "oldmobile";
	
	public static final String EXCEPTIONMSG = "exceptionMsg";

	public static final String CODE = "code";

	public static final String UUID = "uuid";

	/**
	 * These status values are not in numeric order, and 3 to 5, 8 and 9 are not defined here.
	 */
	public static final int WAIT_AUDIT = 0; // 待审核

	public static final int AUDITED_AGENCY = 1; // 代理商

	public static final int FREEZE_AGENCY = 2; // 冻结

	public static final int SUSPEND_AGENCY = 7; // 暂停代理商

	public static final int REGISTER_AUDIT = 10; // 注册待审核

	public static final int NO_AUDIT = 6; // 审核不通过

	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";

	// 密码修改时需要的手机
	public static final String FORPWD_MOBILE = "mobile";
	/**
	 * FORPWD_MOBILE reuses the "mobile" name, and FORPWD_TYPE is a value like the other type
	 * strings.
	 */
	public static final String FORPWD_TYPE = "7";
	public static final String TOUID = "touid";

	
}
