/*
 * Holds one banner's image string and link string as public fields.
 */
package com.lanvirel.mobilesibu.z_entity;

// Banner的图片与链接
public class BannerHtml {
	public String url ;
	public String img ;

}
