/*
 * Price is kept as a string, so no numeric checks apply.
 */
package com.lanvirel.mobilesibu.z_entity;

public class BrandRes {
	public String title;
	public String price;
	public String imgUrl;
	public String url;
}
