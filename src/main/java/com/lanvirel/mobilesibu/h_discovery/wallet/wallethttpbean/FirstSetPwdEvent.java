/*
 * Reply holder with a result code and message, plus a toString for logging.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

//首次设置支付密码
public class FirstSetPwdEvent {
	public String code;
	public String msg;

	@Override
	public String toString(){
		return "AnswerQuestionEvent [code=" + code +", msg="+msg+"]";
	} 

}
