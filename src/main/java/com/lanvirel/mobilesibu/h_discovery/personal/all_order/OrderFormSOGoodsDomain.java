/*
 * Serializable data holder for a placed order. It keeps the total price, delivery method and
 * buyer's message as strings, plus one nested buyer record and a list of nested item records. All
 * fields are public and mutable. Both nested classes implement Serializable as well, which Java
 * needs before the whole object can be serialized without a NotSerializableException.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.all_order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *订单实体类
 */
public class OrderFormSOGoodsDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Prices and counts are kept as strings, so any arithmetic on them needs parsing first.
     */
    public String sumPrice;  // 总价
    public String dispatchingWay; // 配送方式
    public String userLeaveWord; // 用户留言
    public OrderUser orderUser;   // 订单用户实体
    public ArrayList<Order> list;  // 订单商品实体集合

    public static class OrderUser implements Serializable {
        private static final long serialVersionUID = 1L;
        public String OrderUserId;       // 用户ID
        public String orderFormName;    //  用户名
        public String orderFormPhone;    // 用户电话
        public String orderForAddress;   // 用户地址

        @Override
        public String toString() {
            return "OrderUser [OrderUserId=" + OrderUserId + ", orderFormName=" + orderFormName + ", orderFormPhone=" + orderFormPhone + ", orderForAddress=" + orderForAddress + "]";
        }

    }

    public static class Order implements Serializable {
        private static final long serialVersionUID = 1L;
        public String OrderId;      // 订单ID
        public String orderImage;   // 订单图片
        public String orderName;    // 订单名
        public String orderPrice;   // 订单价格
        public String orderCount;   // 订单数量

        @Override
        public String toString() {
            return "Order [OrderId=" + OrderId + ", orderImage=" + orderImage + ", orderName=" + orderName + ", orderPrice=" + orderPrice + ", orderCount=" + orderCount + "]";
        }


    }

    @Override
    public String toString() {
        // userLeaveWord is left out of this string; orderUser and each list element print through
        // their own toString.
        return "OrderFormSOGoodsDomain [dispatchingWay=" + dispatchingWay + ", sumPrice=" + sumPrice +  ", orderUser=" + orderUser + ", list=" + list + "]";
    }
}
