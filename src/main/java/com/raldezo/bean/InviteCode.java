/*
 * Plain holder with code, msg and uuid String fields.
 */
package com.raldezo.bean;

public class InviteCode
{

    public String code;

    public String msg;

    public String uuid;

}
