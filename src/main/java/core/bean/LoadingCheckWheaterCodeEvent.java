/*
 * Holds the data of one code-check event: user id, token, code, message, mobile number, an int
 * type and a nested user record with its auth details. Every field is public and mutable. Three
 * setters return the same instance so a caller can chain them while building the event, and the
 * other fields are assigned directly. Each level's toString embeds the next level's output, so
 * printing the event prints the user and its AuthInfo as well.
 */
package core.bean;

/**
 * No constructor is declared, so the default one leaves every String and user null and type at 0
 * until a setter or direct assignment fills them.
 */
public class LoadingCheckWheaterCodeEvent {
    public String uid;

    public String token;
    public String code;
    public String msg;
    public String mobile;
    public User user;
    /**
     * Unlike the other fields, type is left out of toString, so it never shows up in the printed
     * form of the event.
     */
    public int type;

    @Override
    public String toString() {
        // String concatenation turns any null field into the text null, and user is expanded
        // through User.toString, which in turn expands AuthInfo.
        return "LoadingCheckWheaterCodeEvent{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", mobile='" + mobile + '\'' +
                ", user=" + user +
                '}';
    }

    /**
     * Returns this for chaining, e.g. new
     * LoadingCheckWheaterCodeEvent().setUid(u).setToken(t).setType(1) yields one event with all
     * three set.
     */
    public LoadingCheckWheaterCodeEvent setType(int type) {
        this.type = type;
        return this;
    }

    public LoadingCheckWheaterCodeEvent setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Only uid, token and type have chaining setters; code, msg, mobile and user must be assigned
     * as fields.
     */
    public LoadingCheckWheaterCodeEvent setUid(String uid) {
        this.uid = uid;
        return this;
    }


    /**
     * Static, so a User can be created and filled without an enclosing event before being assigned
     * to the user field.
     */
    public static class User {
        public String appCode;
        public String createtime;
        public String email;
        public String icon;
        public String id;
        public String introduce;
        public String job;
        public String location;
        public String mobile;
        public String nickname;
        public String password;
        /**
         * Kept as a String, so any flag value arrives as text rather than a boolean.
         */
        public String iswallet;
        /**
         * The field name starts with a capital letter while its type is AuthInfos; code that reads
         * it must use the exact name AuthInfo.
         */
        public AuthInfos AuthInfo;

        @Override
        public String toString() {
            // Lists every User field in declaration order and prints AuthInfo through
            // AuthInfos.toString, or null when it is absent.
            return "User{" +
                    "appCode='" + appCode + '\'' +
                    ", createtime='" + createtime + '\'' +
                    ", email='" + email + '\'' +
                    ", icon='" + icon + '\'' +
                    ", id='" + id + '\'' +
                    ", introduce='" + introduce + '\'' +
                    ", job='" + job + '\'' +
                    ", location='" + location + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", password='" + password + '\'' +
                    ", iswallet='" + iswallet + '\'' +
                    ", AuthInfo=" + AuthInfo +
                    '}';
        }


        /**
         * Static nested inside User; every field, including counts and times such as login_count
         * and last_logintime, is a String, so any numeric or date handling must parse the text.
         */
        public static class AuthInfos {
            public String age;
            public String auth_end_time;
            public String auth_shop;
            public String auth_start_time;
            public String auth_type;
            public String code;
            public String company_name;
            public String createtime;
            public String dna;
            public String email;
            public String groupid;
            public String haschildren;
            public String id;
            public String last_ip;
            public String last_logintime;
            public String login_count;
            public String mobile;
            public String move_status;
            public String oldweixin;
            public String parent_id;
            public String password;
            public String qianming;
            public String qq;
            public String realname;
            public String reg_ip;
            public String sex;
            public String sfid;
            public String shouquan;
            public String status;
            public String taobao_name;
            public String tel;
            public String updatetime;
            public String username;
            public String wangwang;
            public String web_url;
            public String weixin;
            public String weixin_name;

            @Override
            public String toString() {
                // Prints every field in declaration order inside quotes, so a null age prints as
                // age='null', which looks the same as the text null.
                return "AuthInfos{" +
                        "age='" + age + '\'' +
                        ", auth_end_time='" + auth_end_time + '\'' +
                        ", auth_shop='" + auth_shop + '\'' +
                        ", auth_start_time='" + auth_start_time + '\'' +
                        ", auth_type='" + auth_type + '\'' +
                        ", code='" + code + '\'' +
                        ", company_name='" + company_name + '\'' +
                        ", createtime='" + createtime + '\'' +
                        ", dna='" + dna + '\'' +
                        ", email='" + email + '\'' +
                        ", groupid='" + groupid + '\'' +
                        ", haschildren='" + haschildren + '\'' +
                        ", id='" + id + '\'' +
                        ", last_ip='" + last_ip + '\'' +
                        ", last_logintime='" + last_logintime + '\'' +
                        ", login_count='" + login_count + '\'' +
                        ", mobile='" + mobile + '\'' +
                        ", move_status='" + move_status + '\'' +
                        ", oldweixin='" + oldweixin + '\'' +
                        ", parent_id='" + parent_id + '\'' +
                        ", password='" + password + '\'' +
                        ", qianming='" + qianming + '\'' +
                        ", qq='" + qq + '\'' +
                        ", realname='" + realname + '\'' +
                        ", reg_ip='" + reg_ip + '\'' +
                        ", sex='" + sex + '\'' +
                        ", sfid='" + sfid + '\'' +
                        ", shouquan='" + shouquan + '\'' +
                        ", status='" + status + '\'' +
                        ", taobao_name='" + taobao_name + '\'' +
                        ", tel='" + tel + '\'' +
                        ", updatetime='" + updatetime + '\'' +
                        ", username='" + username + '\'' +
                        ", wangwang='" + wangwang + '\'' +
                        ", web_url='" + web_url + '\'' +
                        ", weixin='" + weixin + '\'' +
                        ", weixin_name='" + weixin_name + '\'' +
                        '}';
            }
        }

    }

}
