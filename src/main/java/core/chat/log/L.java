/*
 * Writes error logs under one fixed tag; a null message is logged as the text "null".
 */
package core.chat.log;

import android.util.Log;

/**
 * 日志工具
 */
public class L {
    private static final String TAG = "L";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
