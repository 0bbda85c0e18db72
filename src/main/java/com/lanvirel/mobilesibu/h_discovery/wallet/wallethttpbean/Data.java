/*
 * Holds one wallet transaction record with every field as a string. It is used both as an element
 * of a paged record list and as a single history entry, and toString joins the fields for logging.
 */
package com.lanvirel.mobilesibu.h_discovery.wallet.wallethttpbean;

import java.io.Serializable;

/**
 * Implements Serializable, so standard Java serialization can write a record as one object.
 */
public class Data implements Serializable{
	public String uid;//	String	系统规则id访问者的
	public String order_number;	
	public String trade_no;
	public String status;//	状态
	public String before_money;//	变动前金额
	public String pay_failed_cause;//	支付失败原因
	public String pay_flag;//	是否支付成功支付标识
	public String type;//	String	支付类型(1：支出，2收入)
	public String in_path;	
	public String serial_number;
	public String pay_bank;//	支付银行
	public String createtime;//	unix 下单时间
	public String id;//	String	唯一ID消费记录
	public String order_goods_name;	
	public String opposite_name;	
	public String money;//	交易金额（分）
	public String opposite_id;

	public String successtime;
	
	@Override
	public String toString(){
		return "Data [uid=" + uid +", order_number="+order_number+", trade_no="+trade_no+", status="+status+", before_money="+before_money+", pay_failed_cause="+pay_failed_cause+
				", pay_flag="+pay_flag+", type="+type+", in_path="+in_path+", serial_number="+serial_number+", pay_bank="+pay_bank+", createtime="+createtime+", id="+id+", order_goods_name="+order_goods_name+
				", opposite_name="+opposite_name+", money="+money+", opposite_id="+opposite_id+"]";
				
	} 
}
