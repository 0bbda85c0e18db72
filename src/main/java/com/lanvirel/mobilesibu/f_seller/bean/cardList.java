/*
 * Holds one bound bank card as a mutable bean of private fields, with a getter and setter for
 * each. The default flag is an int rather than a boolean, and the bank image is an int resource
 * id.
 */
package com.lanvirel.mobilesibu.f_seller.bean;

/**
 * 已绑定银行卡的一条数据
 */
public class cardList {
	/** 银行名称 */
	private String bank_username;
	/** 卡号 */
	private String bank_account;
	/** 银行卡id */
	private int id;
	/** 是否默认卡 */
	private int isdefault;
	/** 银行图标资源id */
	private int bank_image;

	public String getBank_username() {
		return bank_username;
	}

	public void setBank_username(String bank_username) {
		this.bank_username = bank_username;
	}

	public String getBank_account() {
		return bank_account;
	}

	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}

	public int getBank_image() {
		return bank_image;
	}

	public void setBank_image(int bank_image) {
		this.bank_image = bank_image;
	}
}
