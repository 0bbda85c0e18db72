/*
 * Holds seven public string fields; package is stored as wxpackage because package is a Java
 * keyword.
 */
package com.lanvirel.mobilesibu.z_entity;

public class WeixinPay {

    public String timestamp;
    public String sign;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String wxpackage;
    public String appid;

    /**
     * Lists every field, sign included, in declaration order; null fields print as "null".
     */
    @Override
    public String toString() {
        return "WeixinPay [timestamp=" + timestamp + ", sign=" + sign
                + ", noncestr=" + noncestr + ", partnerid=" + partnerid
                + ", prepayid=" + prepayid + ", wxpackage=" + wxpackage
                + ", appid=" + appid + "]";
    }
}
