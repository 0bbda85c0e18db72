/*
 * Holds one product row as a mutable bean with a getter and setter per field. Price, sales count
 * and stock are strings, so any arithmetic on them needs parsing first; only the product id is
 * numeric.
 */
package com.lanvirel.mobilesibu.f_seller.bean;

/**
 * 商品列表的一条数据
 */
public class goodsList {
	/** 商品名 */
	private String name;
	/** 价格 */
	private String price;
	/** 商品图片地址 */
	private String image;
	/** 销量 */
	private String sales_num;
	/** 库存 */
	private String total_num;
	/** 上架时间 */
	private String createtime;
	/** 商品id */
	private int goodID;
	/** 商品描述 */
	private String goods_describe;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSales_num() {
		return sales_num;
	}

	public void setSales_num(String sales_num) {
		this.sales_num = sales_num;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getGoodID() {
		return goodID;
	}

	public void setGoodID(int goodID) {
		this.goodID = goodID;
	}

	public String getGoods_describe() {
		return goods_describe;
	}

	public void setGoods_describe(String goods_describe) {
		this.goods_describe = goods_describe;
	}
}
