/*
 * Holds the code and msg of a security-answer reply, with a toString for logging.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

//查询用户答案
public class AnswerQuestionEvent {
	public String code;//1:用户未设置secqid和secctx secqid问题ID secctx问题答案
	public String msg;

	@Override
	public String toString(){
		return "AnswerQuestionEvent [code=" + code +", msg="+msg+"]";
	} 

}
