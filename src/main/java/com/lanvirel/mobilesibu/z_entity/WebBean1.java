/*
 * Holds a title string and a date string, sdate, as public fields.
 */
package com.lanvirel.mobilesibu.z_entity;

/**
 * 标题+时间
 */
public class WebBean1 {
    public String title ;
    public String sdate ;
}
