/*
 * Carries a list of addresses together with the server's result code and message.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.receive_address;

import java.util.List;

/**
 * 
 * @功能描述:该类是一个装地址列表结果的javaBean
 */
public class AddressEvent {
	public List<AddressDomain> AddressList;
	public String code;
	public String msg;

	@Override
	public String toString() {
		return "AddressEvent [AddressList=" + AddressList + ", code=" + code
				+ ", msg=" + msg + "]";
	}

}
