/*
 * Throttles clicks across the whole app with one static timestamp, so filter lets at most one call
 * through per second.
 */
package com.raldezo.activity.utils;

public class ButtonAvoidForceUtils {



    private static long lastClickTime = 0L;
    /**
     * 防止短时间内多次点击
     * @return 距上次有效点击不足1秒时返回false
     */
    public static boolean filter() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            return false;
        } else {
            // Only accepted calls move the timestamp, so rejected taps do not extend the wait:
            // taps at 0, 900 and 1100 ms pass, fail and pass.
            lastClickTime = currentTime;
            return true;
        }
    }
}
