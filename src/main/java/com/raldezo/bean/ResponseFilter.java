/*
 * Holds code, msg and an updateuserinfo flag kept as a String.
 */
package com.raldezo.bean;

public class ResponseFilter
{
    public String code;

    public String msg;

    //该用户是否重新提交个人信息
    public String updateuserinfo;

}
