/*
 * Reads and writes strings and longs in one named SharedPreferences file opened in private mode.
 * Every save commits before returning.
 */
package core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 宿主和插件共用的SharedPreferences
 */
public class SPUtil {

    private static final String FILE_NAME = "sibu_share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes on the calling thread and returns a success flag, which is discarded here.
        sp(context).edit().putString(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }
}
