/*
 * Holds a reply made of a code, a message and a list of address records, with every field a String
 * and nothing here parsing or checking them.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.util;

import java.util.ArrayList;

public class AddressListEntity {

	public String code;
	public String msg;
	/**
	 * Addresslist is an inner, non-static class, so each instance is tied to an enclosing
	 * AddressListEntity.
	 */
	public class Addresslist {
		String id;
		String uid;
		String consignee;
		String alias;
		String fixed_tel;
		String mobile;
		String address;
		String email;
		String province;
		String city;
		String county;
		String town;
		String provinceId;
		String cityId;
		String countyId;
		String townId;
		String delflag;
		String isdefault;
		String createtime;
		String updatetime;
	}
	public ArrayList<Addresslist> addresslist;
	
}
