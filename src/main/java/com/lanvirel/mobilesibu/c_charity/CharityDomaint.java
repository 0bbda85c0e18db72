/*
 * Plain data holder for a charity item: the like and comment counts, the cover and the
 * description, all kept as public strings on top of CompanyDomian.
 */
package com.lanvirel.mobilesibu.c_charity;

import com.lanvirel.mobilesibu.l_companyList.CompanyDomian;

/**
 * 封装公益domain类
 * 
 */
public class CharityDomaint extends CompanyDomian {
	public String like;
	public String comment;
	public String cover;
	public String desc;
}
