/*
 * Reply holder for the forgotten-payment-password step: a result code, a question string and a
 * message, printable via toString.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

//忘记支付密码
public class ForgetPayPassworEvent { 
	public String code;
	public String question; 
	public String msg;
	

	@Override
	public String toString(){
		return "ForgetPayPassworEvent [code="+code+", question=" + question +", msg="+msg+"]";
	} 

}
