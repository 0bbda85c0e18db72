/*
 * A plain holder: token and uid are public, while code and msg are package-private.
 */
package com.lanvirel.mobilesibu.h_discovery;

/**
 * 用于请求返回token和Uid
 */
public class TokenDomian {
    public String token;
    public String uid;
    String code;
    String msg;
}
