package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

//判断是否设置支付密码 
public class PurseDomianEvent {
	public String code;
	/**
	 * money is a string. There is no toString here, so printing shows the class name and hash.
	 */
	public String money;
	public String msg;
	public String isquestion;//0-密保问题没设置 1-密保问题已设置
	public String ispaypwd;//0-支付密码没设置 1-支付密码已设置
}
