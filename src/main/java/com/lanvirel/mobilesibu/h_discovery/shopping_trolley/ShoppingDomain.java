/*
 * Holds a parsed cart response: a status code, a message, a size and the list of Cart rows. Cart
 * is the per-item record that the adapter reads and edits in place.
 */
package com.lanvirel.mobilesibu.h_discovery.shopping_trolley;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingDomain {

	public String code;
	public String cartsize; // 购物车商品大小数据
	public String msg; // 返回信息
	public ArrayList<Cart> cartlist;
	public boolean isCheck;

	public static class Cart implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id; // 购物车item Id
		public String num; // 购物车item 数量
		public String name; // 商品名
		public String money; // 商品单价
		public String img; // 商品图片
		/**
		 * Defaults to checked, so new rows count toward the total until they are unchecked.
		 */
		public boolean isCheck = true; // 当前item是否被选择

		@Override
		public String toString() {
			return "Cart [ id=" + id + ", num=" + num + ", name=" + name
					+ ", money=" + money + ", img=" + img + ", isCheck="
					+ isCheck + "]";
		}

		/**
		 * The count is kept as text, and handlerPrice later parses it with BigDecimal.
		 */
		public void setShoppingCount(String counnt) {
			this.num = counnt;
		}
	}

	@Override
	public String toString() {
		return "ShoppingDomain [code=" + code + ", cartsize=" + cartsize
				+ ", msg=" + msg + ", cartlist=" + cartlist + ", isCheck="
				+ isCheck + "]";
	}

}
