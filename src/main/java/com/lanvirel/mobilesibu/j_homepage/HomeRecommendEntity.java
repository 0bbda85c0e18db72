package com.lanvirel.mobilesibu.j_homepage;

import java.io.Serializable;

/**
 * home栏目界面 推荐部分的实体类
 */
public class HomeRecommendEntity implements Serializable {
    /**
     * Filled by HomeJsonUtils.xRecommend; an absent key becomes an empty string.
     */
    public String id; /*推荐的 上面颜色的分类的id*/
    public String type; /*分类上面 推荐的 类型*/
    public String type_desc;/*分类界面描述信息*/
    public String cover;    /*推荐栏目的图片，，*/
    public String title;     /*推荐标题，图片显示的字体*/
    public String comment;     /*推荐栏目图标下方的文字提示信息*/
    public String status; /*推荐的状态*/
}
