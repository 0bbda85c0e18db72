/*
 * Holds a user lookup result: response code and message plus one nested User with profile, account
 * and relation fields. Every User field is a String, including numeric-looking ones such as
 * parent_id, sex, age and amount, so callers must parse them before doing arithmetic.
 */
package com.raldezo.bean;

import java.io.Serializable;

public class SearchUserInfo
{
    public String code;

    public String msg;

    public User user;

    /**
     * Non-static inner class, so creating a User requires an enclosing SearchUserInfo instance.
     */
    public class User implements Serializable
    {
        /**
         * A second code field on the user itself, separate from the outer response code.
         */
        public String code;

        public String id;

        public String mobile;

        public String tel;

        public String second_mobile;

        public String username;

        public String password;

        public String realname;

        public String sfid;

        public String sex;

        //星座
        public String xingzuo;

        public String address;

        public String company_name;

        public String web_url;

        public String wangwang;

        public String taobao_name;

        public String weixin;

        public String oldweixin;

        public String qq;

        public String email;

        public String fax;

        public String last_ip;

        public String reg_ip;

        public String qianming;

        public String weixin_name;

        public String flag;

        public String move_status;

        public String dna;

        public String shouquan;

        public String groupid;

        public String amount;

        public String auth_start_time;

        public String auth_end_time;

        public String login_count;

        /**
         * Kept as a String here, while AuditDealerItem.MessageItem declares parent_id as an int,
         * so copying between the two needs a conversion.
         */
        public String parent_id;

        public String parent_weixin;

        // 是否有下级
        public String haschildren;

        // 该用户的年龄
        public String age;

        // 该用户的省份
        public String province;

        // 该用户的钱包金额
        public String money;

        // 上次登陆时间
        public String last_logintime;

        public String status;

        public String createtime;

        public String updatetime;

    }

}
