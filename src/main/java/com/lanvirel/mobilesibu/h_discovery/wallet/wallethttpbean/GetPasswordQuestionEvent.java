/*
 * Reply holder with three lists of question strings, a result code and a message. toString prints
 * the first list together with code and msg.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

import java.util.List;

//查询用户设置的密码问题
public class GetPasswordQuestionEvent {
	public List<String> QuestionList;//["问题一","问题二","问题三"]
	public List<String> QuestionListTwo;
	public List<String> QuestionListThree;
	public String code;
	public String msg;
	
	@Override
	public String toString(){
		return "GetPasswordQuestionEvent [QuestionList=" + QuestionList +", code="+code+", msg="+msg+"]";
	} 

}
