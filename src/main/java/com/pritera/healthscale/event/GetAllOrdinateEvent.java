/*
 * Carries one body-fat reading split into six measures (hydration, bone, fat, muscle, kcal and
 * weight) plus a result code and a message. Each measure is a small nested class that pairs a
 * scale string with one value string. Every value is kept as text, so callers must parse it before
 * doing arithmetic. Any measure object may be null if it was never set.
 */
package com.pritera.healthscale.event;

/**
 * 类描述：某体脂信息的返回事件
 */
public class GetAllOrdinateEvent {
    /**
     * Each of these fields holds its own nested object, so a reader must null-check the object
     * before reading its scale or value.
     */
    public Hydration hydration;
    public Bone bone;
    public Fat fat;
    public Muscle muscle;
    public Kcal kcal;

    public Weightkg weightkg;
    public String code;
    public String msg;



    /**
     * The same shape is used for all six measures: a scale string plus a value field named after
     * the measure.
     */
    public static class Hydration {
        public String scale;
        public String hydration;

        @Override
        public String toString() {
            return "Hydration{" +
                    "scale='" + scale + '\'' +
                    ", hydration='" + hydration + '\'' +
                    '}';
        }
    }

    public static class Weightkg {
        public String scale;
        public String weightkg;

        @Override
        public String toString() {
            return "weightkg{" +
                    "scale='" + scale + '\'' +
                    ", weightkg='" + weightkg + '\'' +
                    '}';
        }
    }

    public static class Bone {
        public String scale;
        public String bone;

        @Override
        public String toString() {
            return "Bone{" +
                    "scale='" + scale + '\'' +
                    ", bone='" + bone + '\'' +
                    '}';
        }
    }

    public static class Fat {
        public String scale;
        public String fat;

        @Override
        public String toString() {
            return "Fat [scale=" + scale + ", fat=" + fat + "]";
        }
    }

    public static class Muscle {
        public String scale;
        public String muscle;

        @Override
        public String toString() {
            return "Muscle{" +
                    "scale='" + scale + '\'' +
                    ", muscle='" + muscle + '\'' +
                    '}';
        }
    }

    public static class Kcal {
        public String scale;
        public String kcal;

        @Override
        public String toString() {
            return "Kcal{" +
                    "scale='" + scale + '\'' +
                    ", kcal='" + kcal + '\'' +
                    '}';
        }
    }

    /**
     * Prints every measure through its own toString, so a null measure appears as "null" rather
     * than failing.
     */
    @Override
    public String toString() {
        return "GetAllOrdinateEvent{" +
                "hydration=" + hydration +
                ", bone=" + bone +
                ", fat=" + fat +
                ", muscle=" + muscle +
                ", kcal=" + kcal +
                ", code='" + code + '\'' +
                ", weightkg='" + weightkg + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
