/*
 * Plain holder with public code, msg and inviteCode String fields.
 */
package com.raldezo.bean;

public class AddInvitecode
{
    public String code;

    public String msg;

    public String inviteCode;
}
