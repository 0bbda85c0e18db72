/*
 * Holds one manager's image, intro, label, name and picture content as strings.
 */
package com.lanvirel.mobilesibu.z_entity;

/*
   经理人的实体类
* */
public class PersionManage {
	public String img;
	public String intro;
	public String label;
	public String name;
	public String pic_content;
}
