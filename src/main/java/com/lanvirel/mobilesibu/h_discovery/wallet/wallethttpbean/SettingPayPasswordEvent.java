/*
 * Reply holder with a result code and message for setting a payment password, printable through
 * toString.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

//设置用户资金密码
public class SettingPayPasswordEvent {
	public String code;//100：成功 102：未经授权请登录 107：密码错误 110：用户不存在 
	public String msg;
 
	@Override
	public String toString(){
		return "SettingPayPasswordEvent [code=" + code +", msg="+msg+"]";
	} 

}
