package com.lanvirel.sibuhome_v3.damain;

/**
 * 心得网实体   章节大标题的时间和内容
 */
public class WebBean1 {
       /**
        * Both fields stay plain strings; the date is never parsed here.
        */
       public String title;//标题
       public String sdate;//时间
}
