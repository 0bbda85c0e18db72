/*
 * Holds one brand's image URL, title, price, link and id as public strings, all printed by
 * toString.
 */
package com.lanvirel.mobilesibu.g_trademark;

public class BrandDomain {
	public String imgUrl;
	public String title;
	public String price;
	public String url;
	public String id;
	@Override
	public String toString() {
		return "BrandDomain [imgUrl=" + imgUrl + ", title=" + title + ", price=" + price + ", url=" + url + ", id=" + id
				+ "]";
	}
	
}
