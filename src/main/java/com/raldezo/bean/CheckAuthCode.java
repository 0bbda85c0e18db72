/*
 * Plain holder with code, encode and msg String fields.
 */
package com.raldezo.bean;

public class CheckAuthCode
{
    public String code;

    public String encode;

    public String msg;
}
