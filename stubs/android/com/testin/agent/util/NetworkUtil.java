// Stand-in for the Testin crash SDK (not served by a registry): network state and report URLs (host from -Dtestin.host, default api.testin.example).
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** http://HOST + path, HOST being the system property testin.host. */
    public static String getUrl(String path) {
        return "http://" + System.getProperty("testin.host", "api.testin.example") + path;
    }
}
