/*
 * Plain holder for code, msg, an audit status and a value, all Strings.
 */
package com.raldezo.bean;

public class AlertUserInfoBean
{
    public String code;

    public String msg;

    //该用户的审核状态
    public String status;

    public String value;
}
