/*
 * Logs errors and info for the chat module under the fixed tag or a caller's tag. These methods
 * log whatever value isDebug has.
 */
package core.chat.api;

import android.util.Log;

/**
 * 聊天模块的日志工具
 */
public class SL {
    /** 调试开关：打开时显示调试提示、数据库调试日志 */
    public static boolean isDebug = false;
    private static final String TAG = "SL";

    public static void e(String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
