/*
 * Plain data holder for one page of the goods list as parsed from JSON. Paging counters and the
 * result code and message are kept as strings, and data holds the BackLogDomain entries that the
 * list adapter shows.
 */
package com.lanvirel.mobilesibu.h_discovery.order_goods;

import java.util.ArrayList;

public class OnLineBackLogDomaim {
	public String pageNo;
	public String totalCount;
	public String code;
	public String msg;
	public String pagesCount;
	public ArrayList<BackLogDomain> data;
     public static class BackLogDomain{
    	 public String goods_sort;
    	 public String unit_desc;
    	 public boolean has_shelve;
		public String stocks;
		public String goods_name;
		public String title;
		public String img;
		public String id;
		public String number;
		public String price;
    	 
     }
}
