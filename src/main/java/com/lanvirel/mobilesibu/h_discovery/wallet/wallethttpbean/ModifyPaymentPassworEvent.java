/*
 * Reply holder with a result code and message for a password change, printable through toString.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

//修改用户资金密码
public class ModifyPaymentPassworEvent {
	public String code;//100：成功 102：未经授权请登录 107：密码错误 110：用户不存在 
	public String msg;
 
	@Override
	public String toString(){
		return "ModifyPaymentPassworEvent [code=" + code +", msg="+msg+"]";
	} 

}
