/*
 * Holds one delivery address as public, mutable fields: the region names and ids for province,
 * city, county and town, plus the consignee, mobile number and detail text. ProvinceActivity
 * writes the region fields into the sticky instance it gets from EventBus.
 * EditReceiveAddressDetailActivity fills in the rest and sends the values to the server.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.receive_address;

import java.io.Serializable;

/**
 * 
 * Description:
 * 
 * 地址JavaBean
 * 
 */
public class AddressDomain implements Serializable {
	private static final long serialVersionUID = 12L;
	public String uid;
	/**
	 * Stays null until ProvinceActivity sets it, and String.valueOf then posts the text "null" for
	 * it; the same holds for cityId and countyId.
	 */
	public Integer provinceId;
	public String updatetime;
	public boolean isdefault;
	public String alias;
	public Integer cityId;
	/**
	 * The text fields start as empty strings so the region label built from them shows blanks
	 * rather than "null" for parts not chosen yet.
	 */
	public String consignee = "";
	/**
	 * ProvinceActivity only sets province, city and county ids, so a region picked there keeps
	 * this at 0 and posts it as "0".
	 */
	public Integer townId = 0;
	public String fixed_tel;
	public String city = "";
	public String createtime;
	public String id;
	public String consignor;
	public String address = "";
	public String county = "";
	public String email;
	public String province = "";
	public String consignor_mobile;
	public String town = "";
	public String delflag;
	public Integer countyId;
	public String detailaddress;
	public String mobile = "";

	@Override
	public String toString() {
		return "AddressDomain [uid=" + uid + ", provinceId=" + provinceId
				+ ", updatetime=" + updatetime + ", isdefault=" + isdefault
				+ ", alias=" + alias + ", cityId=" + cityId + ", consignee="
				+ consignee + ", townId=" + townId + ", fixed_tel="
				+ fixed_tel + ", city=" + city + ", createtime=" + createtime
				+ ", id=" + id + ", consignor=" + consignor + ", address="
				+ address + ", county=" + county + ", email=" + email
				+ ", province=" + province + ", consignor_mobile="
				+ consignor_mobile + ", town=" + town + ", delflag=" + delflag
				+ ", countyId=" + countyId + ", detailaddress=" + detailaddress
				+ ", mobile=" + mobile + "]";
	}

}
