/*
 * Plain list item with an id, a title and a cover image.
 */
package com.lanvirel.mobilesibu.l_companyList;

public class CompanyDomian {
	/**
	 * 数据库列表id 
	 */
	public String id;
	/**标题*/
	public String title;
	/**图片*/
	public String cover_big;

}
