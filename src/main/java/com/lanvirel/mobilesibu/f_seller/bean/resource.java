package com.lanvirel.mobilesibu.f_seller.bean;

import com.lanvirel.sibuhome_v3.R;

/**
 * 固定的资源表：银行列表与可上架的商品目录（各数组按下标一一对应，长度和顺序必须一致）
 */
public class resource {
	/** 可绑定的银行名称 */
	public static final String[] BANK = { "中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "交通银行", "招商银行",
			"中国邮政储蓄银行" };
	/** 与 BANK 对应的银行图标 */
	public static final int[] imageId = { R.drawable.bank_icbc, R.drawable.bank_ccb, R.drawable.bank_abc,
			R.drawable.bank_boc, R.drawable.bank_bcm, R.drawable.bank_cmb, R.drawable.bank_psbc };

	/** 商品名称 */
	public static final String[] texts = { "保湿洗面奶", "补水面膜", "润肤乳液", "柔肤爽肤水", "精华眼霜", "防晒隔离霜" };
	/** 商品图片地址（上架时作为商品图片提交，列表中据此找回本地图片） */
	public static final String[] imageUrl = { "https://static.shop.example/goods/goods_1.jpg",
			"https://static.shop.example/goods/goods_2.jpg", "https://static.shop.example/goods/goods_3.jpg",
			"https://static.shop.example/goods/goods_4.jpg", "https://static.shop.example/goods/goods_5.jpg",
			"https://static.shop.example/goods/goods_6.jpg" };
	/** 商品价格（元） */
	public static final int[] prices = { 68, 128, 98, 88, 158, 118 };
	/** 商品本地图片 */
	public static final int[] goodImageId = { R.drawable.goods_1, R.drawable.goods_2, R.drawable.goods_3,
			R.drawable.goods_4, R.drawable.goods_5, R.drawable.goods_6 };
}
