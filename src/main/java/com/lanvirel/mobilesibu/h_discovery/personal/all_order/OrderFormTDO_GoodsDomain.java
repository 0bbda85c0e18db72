/*
 * Serializable holder for one order's detail view. It keeps the buyer, the goods list and the
 * logistics trace entries, plus invoice, payment and delivery fields, all as public strings. Each
 * nested class implements Serializable, so the whole object graph can be serialized in one piece.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.all_order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情的实体类
 */
public class OrderFormTDO_GoodsDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public User user;  // 用户实体
	public ArrayList<Goods> goods; // 商品实体集合
	/**
	 * Each Logistics entry pairs one trace message with its time; entries stay in whatever order
	 * the code filling this list added them.
	 */
	public ArrayList<Logistics> logisticsInfo; //物流实体集合
	public String fapiao; // 发票
	public String fapiaoCount; // 发票总金额
	public String logisticstype;  // 配送方式
	public String sunPrice;    // 总金额
	public String zhifuType;   // 支付方式
	public String zhifuInfo;  // 支付时间
	public String userRamake; // 用户留言
	public String logistics_number; // 物流单号 （快递的单号）
	public String logistics_company; // 物流公司

	public static class Goods implements Serializable {
		private static final long serialVersionUID = 1L;
		public String goodsImage; // 商品图片
		public String goodsName; // 商品名称
		public String goodsPrice; // 商品价格
		public String goodsCount; // 商品数量
		public String goodsOrd_id; //商品ID
	}

	public static class User implements Serializable {
		private static final long serialVersionUID = 1L;
		public String userName; // 用户名
		public String userPhone; // 用户电话
		public String userAddress; // 用户地址
	}

	public static class Logistics implements Serializable {
		private static final long serialVersionUID = 1L;
		public String logisticsInfo; // 物流信息（快递的轨迹的历史信息）
		public String logisticsTime; // 物流时间（快递的轨迹的历史信息的时间）
	}
}
