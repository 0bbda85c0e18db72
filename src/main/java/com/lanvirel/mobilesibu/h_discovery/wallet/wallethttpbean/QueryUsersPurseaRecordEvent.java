/*
 * Holds a single Data record under history, together with a result code and message, printable via
 * toString.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

//查询用户消费记录
public class QueryUsersPurseaRecordEvent { 
	public Data history;
	public String code;//0000：成功获取;2010：用户不存在
	public String msg;

	@Override
	public String toString(){
		return "QueryUsersPurseaRecordEvent [history=" + history +", code="+code+", msg="+msg+"]";
	} 

}
