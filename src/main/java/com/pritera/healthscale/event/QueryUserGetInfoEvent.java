/*
 * Carries the reply to a body-fat history query: a result code, a message and a list of records.
 * Besides the server's reply, it holds bodyType and timeType, which tell a receiver which query
 * the list answers. Every measure in a record is kept as text, so it must be parsed before use.
 */
package com.pritera.healthscale.event;

import java.util.List;

/**
 * 类描述：查询获取用户体脂信息的返回事件
 */
public class QueryUserGetInfoEvent {
    public String code;
    public String msg;
    public List<BodyInfoList> bodyInfoList;
    /**
     * The bodyType and timeType of the request this event answers; the client sets them, not the
     * server's reply.
     */
    public int bodyType, timeType;
    /**
     * One stored reading: its id, owner id, creation time, a dayWeekYear date string and each
     * measure, including BMI, all as strings.
     */
    public static class BodyInfoList{
        public String createtime;//体脂创建时间
        public String weight_kg;
        public String dayWeekYear;//用户时间，年月日

        public String fat;
        public String hydration;

        public String muscle;
        public String bone;
        public String kcal;
        public String id;//体脂信息ID
        public String health_user_id;//用户Id
        public String bmi;//体质指数

        @Override
        public String toString() {
            return "BodyInfoList{" +
                    "createtime='" + createtime + '\'' +
                    ", weight_kg='" + weight_kg + '\'' +
                    ", dayWeekYear='" + dayWeekYear + '\'' +
                    ", dayWeekYear='" + dayWeekYear + '\'' +
                    ", fat='" + fat + '\'' +
                    ", hydration='" + hydration + '\'' +
                    ", muscle='" + muscle + '\'' +
                    ", bone='" + bone + '\'' +
                    ", kcal='" + kcal + '\'' +
                    ", id='" + id + '\'' +
                    ", health_user_id='" + health_user_id + '\'' +
                    ", bmi='" + bmi + '\'' +
                    '}';
        }
    }

    /**
     * Leaves out bodyType and timeType, so a logged event does not show which query it answers.
     */
    @Override
    public String toString() {
        return "QueryUserGetInfoEvent{" +
                "code='" + code + '\'' +
                ", bodyInfoList=" + bodyInfoList +
                ", msg='" + msg + '\'' +
                '}';
    }
}
