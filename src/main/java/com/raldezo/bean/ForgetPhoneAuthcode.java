/*
 * Holds a response whose outcome is in status rather than code, with msg and a list of Data
 * entries each giving code, mcid and time.
 */
package com.raldezo.bean;

import java.util.List;

public class ForgetPhoneAuthcode
{
    public List<Data> data;

    public String msg;

    //返回状态
    public String status;

    public class Data
    {
        public String code;

        public String mcid;

        public String time;
    }
}
