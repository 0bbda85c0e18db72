/*
 * Holds a two-level nested response: an outer status, a Data object with its own status, and a
 * list of entries that each carry one code.
 */
package com.raldezo.bean;

import java.util.List;

public class ForgetPwd
{
    //修改状态
    public String status;

    public Data data;

    public class Data
    {
        //修改密码的状态
        public String status;

        public List<Date> data;

        /**
         * This inner class named Date is unrelated to java.util.Date and only holds a code String.
         */
        public class Date
        {
            //登陆口令
            public String code;
        }
    }
}
