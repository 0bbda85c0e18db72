/*
 * Plain holder for one push message as parsed from the list JSON.
 */
package com.lanvirel.mobilesibu.j_setting;

public class PushInformationEntity { 
public String id;
public String type;
public String url;
public String type_desc;//类型描述
public String title;//推送消息的标题
public String time;//推送时间。
public String cid;
}
