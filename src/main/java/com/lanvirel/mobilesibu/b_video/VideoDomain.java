/*
 * One video row in the tab lists, extending CompanyDomian with cover, date, count and duration
 * strings.
 */
package com.lanvirel.mobilesibu.b_video;

import com.lanvirel.mobilesibu.l_companyList.CompanyDomian;

public class VideoDomain extends CompanyDomian {
	public String cover_small;
	public String date;
	public String comment;
	public String duration;
	public String like;
}
