package com.lanvirel.mobilesibu.h_discovery.personal.pay;

//是否存在钱包
public class PurseDomian {

    /***
     * 是否设置密码 0未设置密码 1：已设置密码
     */
    public String ispaypwd;
    /***
     * 是否设置问题 0未设置问题 1：已设置问题
     */
    public String isquestion;
    /**
     * All fields arrive as strings from the wallet JSON, so flags are compared as text and money
     * is parsed where it is used.
     */
    public String num;
    /***
     * 钱包额度
     */
    public String money;
    /***
     * 0:请求失败 1请求成功
     */
    public String code;
    /***
     * 请求失败返回错误信息
     */
    public String msg;
}
