/*
 * Holds one page of the order list, filled from JSON by GsonUtils.json2Bean in AllOrderActivity.
 * Counts and page numbers are strings, and AllOrderActivity parses pageCount itself. Each AllOder
 * entry carries its goods as Order items and its tracking steps as LogisInfo items.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.all_order;

import java.io.Serializable;
import java.util.ArrayList;

/*
全部订单
 */
public class AllOrderDomain {
	public String totalCount;
	/**
	 * This is the total page count as text, and onLoadMore treats an empty or non-digit value as
	 * 0.
	 */
	public String pageCount;
	public String pageNo;
	/**
	 * AllOrderActivity appends later pages here, so this list holds every loaded page. A null or
	 * empty list makes handlerListView show the empty view.
	 */
	public ArrayList<AllOder> data;
	/**单个订单信息
	 * mobile	手机号
	address	地址
	consignee	收货人
	pay_status 支付状态
	money 		支付金额
	out_code  	支付场景
	remark 		备注
	express_cost 配送费用
	pay_time  		支付时间
	logistics_num 	物流单号
	logistics_name  物流名称
	logistics_type 	快递方式
	deliverytime  	发货时间
	status 订单状态
	pay_type  支付类型
	order_canceled_time  系统取消时间
	fixed_tel  地址备用电话
	id		 订单编号
	logistics_status 物流状态
	detach_count 拆分数量
	order_time 订货时间
	code 订单号
	auto_completetime 收货自动完成时间
	completetime 		完成时间
	uid			操作编号
	 */
	public static class AllOder{
		public String logistics_status;
		public String mobile;
		public String address;
		public String consignee;
		public String pay_status;
		public String money;
		public String out_code;
		public String remark;
		public String express_cost;
		public String pay_time;
		public String logistics_num;
		public String logistics_name;
		public String logistics_type;
		public String deliverytime;
		public String status;
		public String pay_type;
		public String order_canceled_time;
		public String fixed_tel ;
		public String id;
		public String detach_count;
		public String order_time;
		public String code;
		public String auto_completetime;
		public String completetime;
		public String uid;
		/**
		 * Under Gson's default mapping these field names must match the JSON keys exactly,
		 * including their capital letters.
		 */
		public ArrayList<Order> GoodsList;
		public ArrayList<LogisInfo> LogisticsInfo;
		@Override
		public String toString() {
			return "AllOder [uid=" + uid + ", logistics_type=" + logistics_type
					+ ", detach_count=" + detach_count + ", remark=" + remark
					+ ", consignee=" + consignee + ", logistics_num="
					+ logistics_num + ", auto_completetime="
					+ auto_completetime + ", completetime=" + completetime
					+ ", pay_status=" + pay_status + ", id=" + id
					+ ", pay_type=" + pay_type + ", order_time=" + order_time
					+ ", money=" + money + ", out_code=" + out_code
					+ ", express_cost=" + express_cost + ", logistics_name="
					+ logistics_name + ", order_canceled_time="
					+ order_canceled_time + ", status=" + status
					+ ", deliverytime=" + deliverytime + ", pay_time="
					+ pay_time + ", fixed_tel=" + fixed_tel + ", code=" + code
					+ ", LogisticesInfo=" + LogisticsInfo + ", address=" + address
					+ ", GoodsList=" + GoodsList + ", mobile=" + mobile
					+ ", logistics_status=" + logistics_status + "]";
		}
	}
	/**
	 * Order is Serializable with a fixed serialVersionUID, so entries can be written into Intents
	 * or Bundles and read back.
	 */
	public static class Order implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;
		public String unit;
		public String stocks_status;
		public String num;
		public String unit_desc;
		public String price;
		public String goods_id;
		public String money;
		public String goods_name;
		public String order_id;
		public String stocks;
		public String goods_img;
		@Override
		public String toString() {
			return "Order [id=" + id + ", unit=" + unit
					+ ", stocks_status=" + stocks_status + ", num=" + num
					+ ", unit_desc=" + unit_desc + ", price=" + price
					+ ", goods_id=" + goods_id + ", money=" + money
					+ ", goods_name=" + goods_name + ", order_id=" + order_id
					+ ", stocks=" + stocks + ", goods_img=" + goods_img + "]";
		}
		
	}
	/**
	 * LogisInfo is one tracking step, holding the time and text of a logistics update.
	 */
	public static class LogisInfo{
		public String time;
		public String info;
		@Override
		public String toString() {
			return "LogisInfo [time=" + time + ", info=" + info + "]";
		}
	}

	@Override
	public String toString() {
		return "AllOrderDomain [totalCount=" + totalCount + ", pageNo="
				+ pageNo + ", data=" + data + "]";
	}
}
