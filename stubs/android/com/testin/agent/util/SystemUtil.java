// Stand-in for the Testin crash SDK (not served by a registry): Wi-Fi state, report time stamp, stack trace text.
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.AgentConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SystemUtil {

    private static long time = System.currentTimeMillis();

    /** Whether the active network is Wi-Fi (false while AgentConfig.context is unset). */
    public static boolean isWifi() {
        if (AgentConfig.context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) AgentConfig.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Stamps the time of the next report: the given one in ms, or now when null. */
    public static void updateTime(Long millis) {
        time = millis != null ? millis : System.currentTimeMillis();
    }

    public static long getTime() {
        return time;
    }

    public static String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
