/*
 * Response codes as strings, compared with String.equals against fields of parsed server replies.
 * ResponseCodeFilterHandle checks SUCCEED, SERVICEBUSY, TOKENVOID and UPDATEUSERINFO. The others
 * are only defined here.
 */
package com.raldezo.activity.utils;

/**
 * 各种响应码
 */
public class ResponseCode {
	
	/**
	 * The comparison is on strings, so "-1" must match exactly and is never parsed as a number.
	 */
	public static final String SERVICEBUSY = "-1";//服务器繁忙，请稍后操作!
	
    public static final String SUCCEED = "0";// 成功
        
    /**
     * TOKENVOID and UPDATEUSERINFO are both "1" but are checked against different fields:
     * TOKENVOID against code, UPDATEUSERINFO against updateuserinfo.
     */
    public static final String TOKENVOID = "1"; //token 无效

    public static final String PARAMILLEGAL = "40100";// 参数不合法
    
    public static final String INVITEVOID = "40001";// 无效的邀请码!
    
    public static final String PHONENUMEXIST = "40002";// 该手机号已经被注册过!
    
    public static final String WEIXINNUMEXIST = "40003";// 微信号已被使用!

    public static final String USERINFOERR = "40004";// 账号或密码错误
    
    public static final String AUTHCODEERR = "40005";// 验证码无效
    
    public static final String LOGINERR = "40006";// 密码不正确
    
    public static final String PHONENUMNOEXIST = "40007"; // 手机号不存在
    
    public static final String LOGININFOERR = "40008"; //登录信息不完整 
    
    public static final String INCODEUSED = "40009"; //该邀请码已使用!
    
    public static final String AUTHCODEVOID = "40101"; //接口频繁

    public static final String UPDATEUSERINFO = "1";// 需要更新个人资料!

    public static final String UNBINDPHONE = "40104";

    // 以下几个与"修改个人资料"接口有关

    public static final String UNFINISHEDUSERINFO = "40102";// 信息未完善,跳转到个人资料完善的界面

    public static final String CANOTCHANGE = "40147";
    
    public static final String EMAILEXIST = "40127";
    
    public static final String IDCARDEXIST = "40128";
    
    public static final String WANGWANGEXIST = "40129";
    
    public static final String WEIXINNUMBEREXIST = "40130";
    
    public static final String QQEXIST = "40126";
    
    //用户名已存在
    public static final String USERNAMEEXIST = "40125";
    
    public static final String SERVERBESS = "50007";
    /**
     * 新版本更新
     */
    public static final String NEWVERSION="50005";
    
    /**
     * 无最新版本
     */
    public static final String OLDVERSION="50006";
    /**
     * 邀请码数量限制
     */
    public static final String INVITENUMLIMIT="50004";
}
