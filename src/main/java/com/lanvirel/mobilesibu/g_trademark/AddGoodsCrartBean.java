/*
 * Holds a code and message pair, with toString printing both fields.
 */
package com.lanvirel.mobilesibu.g_trademark;

public class AddGoodsCrartBean {

	public String code;
	public String msg;
	@Override
	public String toString() {
		return "AddGoodsCrartBean [code=" + code + ", msg=" + msg + "]";
	}
	

}
