/*
 * Plain holder with code, mobile, msg, uid and weixin String fields.
 */
package com.raldezo.bean;

public class RegisterCode
{
    public String code;

    public String mobile;

    public String msg;

    //客户的UID
    public String uid;

    public String weixin;
}
