/*
 * Same four fields as AuditMessageItem: three display strings and a slideView reference.
 */
package com.raldezo.bean;

import com.raldezo.activity.xlistview.SlidingDeleteSlideView;

public class MessageItem
{
    public String weixinnum;

    public String phonenum;

    public String status;

    public SlidingDeleteSlideView slideView;
}
