/*
 * Holds the two payment strings, sign and beforeSign, as public fields.
 */
package com.lanvirel.mobilesibu.z_entity;

/*
* 支付宝支付的2个参数
* */
public class ZhifborderBean {
    public String sign;
    public String beforeSign;
}
