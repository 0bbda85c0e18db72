package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

public class PurseMoneyEvent {
	public String code;//0000：成功获取;2010：用户不存在
	/**
	 * The balance is in fen: "500" means 5.00. Success here is "0000", not "100".
	 */
	public String money;//	公益币数额单位分
	public String msg;
	public String isquestion;//0-密保问题没设置 1-密保问题已设置
	public String ispaypwd;//0-支付密码没设置 1-支付密码已设置
}
