/*
 * Holds one page of transaction records as a list of Data, with the page count, total count,
 * current page number, result code and message. toString includes each record through
 * Data.toString.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

import java.util.List;

public class QueryUrsePaymentRecordsEvent {
	public String pageCount;
	public String totalCount;
	public String pageNo;//	当前所在页数
	public List<Data> data;
	public String code;
	public String msg;

	@Override
	public String toString(){
		return "QueryUrsePaymentRecordsEvent [pageCount=" + pageCount +", totalCount="+totalCount+", pageNo="+pageNo+", data="+data+", code="+code+", msg="+msg+"]";
	} 

}
