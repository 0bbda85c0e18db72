package com.lanvirel.mobilesibu.i_sibu.life;

/**
 * 
 *@ClassName: LifeEntity
*@Description: 生活界面的bean
 */
public class LifeEntity {
	
	public String title;//    标题
	public String desc;//    说明
	public String url;//    详细内容的url
	public String cover;//    封面图
	/**
	 * Flags and counts are kept as strings. is_like is compared with 1 and 0, and like must parse
	 * as an integer for toggling.
	 */
	public String is_like;//    是否已经点赞
	public String like;//    点赞数量
	public String is_hot;//    是否是未读内容
	public String status;//    status：1|ongoing|进行中； 0|finish|结束
	public String id;//活动的id
	public String top;//是否置顶
}
