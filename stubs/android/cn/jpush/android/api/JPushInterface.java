// Stand-in for the JPush push SDK (a push service, not rebuilt): it takes the calls the app makes and delivers nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Key of the JSON extras of an opened notification. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
