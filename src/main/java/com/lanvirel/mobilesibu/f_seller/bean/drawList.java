/*
 * Holds one withdrawal record as a mutable bean with a getter and setter for each field. The time
 * is kept as a string and the amount as an int, so fractional amounts cannot be stored.
 */
package com.lanvirel.mobilesibu.f_seller.bean;

/**
 * 提现明细的一条数据
 */
public class drawList {
	/** 提现卡号 */
	private String bank_card_account;
	/** 银行名称 */
	private String bank_name;
	/** 持卡人 */
	private String bank_username;
	/** 提现时间 */
	private String by_money_time;
	/** 提现金额 */
	private int money;

	public String getBank_card_account() {
		return bank_card_account;
	}

	public void setBank_card_account(String bank_card_account) {
		this.bank_card_account = bank_card_account;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_username() {
		return bank_username;
	}

	public void setBank_username(String bank_username) {
		this.bank_username = bank_username;
	}

	public String getBy_money_time() {
		return by_money_time;
	}

	public void setBy_money_time(String by_money_time) {
		this.by_money_time = by_money_time;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
