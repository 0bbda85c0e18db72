/*
 * String key constants for stored authentication and profile fields, shared so that every reader
 * and writer of a field uses the same key text.
 */
package com.raldezo.bean;

/**
 * Constant names and values do not always match: company holds company_name and WWANGWANGNUM holds
 * wwangwangnum, so search stored data by the value rather than the name.
 */
public class InfoField
{
    // 文件存储认证字段

    /*
     * Token
     */
    public static final String TOKEN = "token";

    /*
     * 邀请码
     */
    public static final String INVITECODE = "invitecode";

    /*
     * 用户ID
     */
    public static final String UID = "uid";

    /**
     * 注册时间
     */
    public static final String REGISTERTIME = "registertime";

    /**
     * 用户名
     */
    public static final String USERNAME = "username";

    /**
     * 公司名
     */
    public static final String company = "company_name";

    /**
     * 授权用户名
     */
    public static final String ACCREDIT = "accredit";

    /**
     * 邮箱号
     */
    public static final String EMAIL = "email";

    /**
     * 手机号
     */
    public static final String PHONENUMBER = "phonenumber";

    /**
     * 对接人姓名
     */
    public static final String PERSONNAME = "personname";

    /**
     * QQ号
     */
    public static final String QQ = "qq";

    /**
     * 微信号
     */
    public static final String WEIXINNUM = "weixinnum";

    /**
     * 旺旺号
     */
    public static final String WWANGWANGNUM = "wwangwangnum";

    /*
     * 淘宝账号
     */
    public static final String TAOBAONAME = "taobaoname";

    // 父级微信号
    public static final String PARENT_WEIXINNUM = "parent_weixinnum";

    /**
     * TOUID, STATUS, GRADE and IDENTITY_CARD carry no description; their values are lowercase key
     * names like the rest.
     */
    public static final String TOUID = "touid";

    public static final String STATUS = "status";

    public static final String GRADE = "grade";

    public static final String IDENTITY_CARD = "identity_card";

    /**
     * 客户门店链接
     */
    public static final String LINK = "link";

    /**
     * 客户昵称
     */
    public static final String WEIXINNAME = "weixinname";
}
