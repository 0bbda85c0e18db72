/*
 * Holds the weixinnum, phonenum and status texts that SlideAdapter shows in one row, plus the
 * slideView that adapter assigns when it binds the row.
 */
package com.raldezo.bean;

import com.raldezo.activity.xlistview.SlidingDeleteSlideView;

public class AuditMessageItem
{
    public String weixinnum;

    public String phonenum;

    public String status;

    public SlidingDeleteSlideView slideView;
}
