/*
 * Plain holder with code, msg, mobile and uid String fields.
 */
package com.raldezo.bean;

public class LoginInfo
{
    public String code;

    public String msg;

    public String mobile;

    public String uid;
}
