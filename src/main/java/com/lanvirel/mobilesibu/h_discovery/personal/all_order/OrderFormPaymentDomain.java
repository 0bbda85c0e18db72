/*
 * Serializable record of one order's details: the goods total, the goods as Order entries, and the
 * recipient as OrderUser. Each nested type is Serializable too, so the whole object can pass
 * through Java serialization. OrderGoodDetailAdapter reads only the list.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.all_order;

import java.io.Serializable;
import java.util.ArrayList;

/*
个人中心：订单详情订单信息
 */
public class OrderFormPaymentDomain implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * sumPrice is a boxed Double, so it stays null when no total is set.
	 */
	public Double sumPrice;/*商品总额*/
	public ArrayList<Order> list;/*商品详细信息*/
	public OrderUser orderUser;/*订单用户信息*/
	@Override
	public String toString() {
		return "OrderFormPaymentDomain [sumPrice=" + sumPrice + ", list="
				+ list + "]";
	}
	/*订单用户信息*/
	public static class OrderUser implements Serializable{
		private static final long serialVersionUID = 1L;
		/*orderUser 编号*/
		public String OrderUserId;
		/*orderUser 姓名*/
		public String orderFormName;
		/*orderUser 电话*/
		public String orderFormPhone;
		/*orderUser 地址*/
		public String orderForAddress;
		@Override
		public String toString() {
			return "OrderUser [OrderUserId=" + OrderUserId + ", orderFormName="
					+ orderFormName + ", orderFormPhone=" + orderFormPhone
					+ ", orderForAddress=" + orderForAddress + "]";
		}
	}
	/*商品详细信息*/
		public static class Order implements Serializable{
		private static final long serialVersionUID = 1L;
		public String OrderId;/*订单ID*/
		public String orderImage;/*图片链接地址*/
		public String orderName;/*商品标题*/
		public String orderPrice;/*商品价格*/
		public String orderCount;/*订单所占份数*/
		@Override
		public String toString() {
			return "Order [OrderId=" + OrderId + ", orderImage=" + orderImage
					+ ", orderName=" + orderName + ", orderPrice=" + orderPrice
					+ ", orderCount=" + orderCount + "]";
		}
	}
	
}
