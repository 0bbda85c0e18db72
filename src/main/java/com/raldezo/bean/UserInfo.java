/*
 * Holds a login or profile response: code, msg, token and uid at the top level, a retry counter
 * that starts at 0, and one nested User. User declares the same field names as
 * SearchUserInfo.User, all Strings, but does not implement Serializable and adds its own toString.
 * The top-level toString nests that output.
 */
package com.raldezo.bean;

public class UserInfo
{
    public String code;

    public String msg;

    public String token;

    public String uid;

    //重试次数
    public int retreTimes = 0;

    public User user;

    /**
     * Non-static inner class, so each User instance belongs to an enclosing UserInfo.
     */
    public class User
    {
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

        //是否被代抹黑
        public String dna;

        public String qianming;

        //客户昵称
        public String weixin_name;

        public String flag;

        public String move_status;

        public String status;

        //是否已授权
        public String shouquan;

        public String groupid;

        public String amount;

        public String auth_start_time;

        public String auth_end_time;

        public String login_count;

        public String province;

        public String parent_weixin;

        // 用户年龄
        public String age;

        // 用户钱包金额
        public String money;

        // 上次登陆时间
        public String last_logintime;

        // 是否有下级
        public String haschildren;

        public String parent_id;

        public String createtime;

        public String updatetime;

        /**
         * Prints all 44 fields, but not in declaration order, so find values by name when reading
         * the output; null fields print as null.
         */
        @Override
        public String toString()
        {
            return "User [sex=" + sex + ", updatetime=" + updatetime + ", auth_end_time=" + auth_end_time + ", tel="
                + tel + ", sfid=" + sfid + ", password=" + password + ", amount=" + amount + ", id=" + id
                + ", createtime=" + createtime + ", wangwang=" + wangwang + ", username=" + username
                + ", haschildren=" + haschildren + ", auth_start_time=" + auth_start_time + ", second_mobile="
                + second_mobile + ", weixin=" + weixin + ", company_name=" + company_name + ", dna=" + dna + ", age="
                + age + ", shouquan=" + shouquan + ", xingzuo=" + xingzuo + ", money=" + money + ", province="
                + province + ", last_logintime=" + last_logintime + ", groupid=" + groupid + ", oldweixin=" + oldweixin
                + ", qq=" + qq + ", parent_id=" + parent_id + ", fax=" + fax + ", last_ip=" + last_ip + ", move_status="
                + move_status + ", status=" + status + ", web_url=" + web_url + ", taobao_name=" + taobao_name
                + ", code=" + code + ", reg_ip=" + reg_ip + ", weixin_name=" + weixin_name + ", flag=" + flag + ", email="
                + email + ", address=" + address + ", parent_weixin=" + parent_weixin + ", realname=" + realname
                + ", qianming=" + qianming + ", login_count=" + login_count + ", mobile=" + mobile + "]";
        }

    }

    @Override
    public String toString()
    {
        // Leaves out retreTimes; a null user prints as user=null, otherwise the nested
        // User.toString text appears.
        return "UserInfo [code=" + code + ", msg=" + msg + ", token=" + token + ", uid=" + uid + ", user=" + user + "]";
    }

}
