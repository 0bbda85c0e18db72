/*
 * Reply holder with a result code, a message and a num string, all three printed by toString.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

//修改支付密码
public class ModifyZhifuPasswordEvent {
	public String code;//100：成功 102：未经授权请登录 107：密码错误 110：用户不存在 
	public String msg;
	public String num;

	@Override
	public String toString(){
		return "ModifyZhifuPasswordEvent [code=" + code +", msg="+msg+", num="+num+"]";
	} 

}
