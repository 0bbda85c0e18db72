/*
 * Reads the device's active connection through ConnectivityManager and reports whether it is
 * connected and which NetType it falls into. XQNetworkStateReceiver calls getAPNType on each
 * connectivity broadcast and uses the result to choose between the connect and disconnect
 * callbacks.
 */
package core.chat.utils.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class XQNetWorkUtil {

    /**
     * 网络类型：WIFI，或移动网络的接入点（中国移动/联通/电信的wap和net），NONE为无网络
     */
    public enum NetType {
        /**
         * getAPNType returns NONE when no network is connected. UNKNOWN covers connected networks
         * that are neither Wi-Fi nor a listed mobile access point.
         */
        WIFI, CMWAP, CMNET, GWAP_3, GNET_3, CTNET, CTWAP, UNKNOWN, NONE
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network, so the
        // method returns false instead of failing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return getAPNType(context) == NetType.WIFI;
    }

    /**
     * 当前网络类型；移动网络按接入点名称区分
     */
    public static NetType getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        // Mobile networks are told apart by the access point name from getExtraInfo, compared in
        // lower case, so "CMWAP" and "cmwap" both give CMWAP. A null or unlisted name falls
        // through to UNKNOWN, and so does any other transport type.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null) {
            String apn = info.getExtraInfo().toLowerCase();
            if (apn.equals("cmwap")) return NetType.CMWAP;
            if (apn.equals("cmnet")) return NetType.CMNET;
            if (apn.equals("3gwap") || apn.equals("uniwap")) return NetType.GWAP_3;
            if (apn.equals("3gnet") || apn.equals("uninet")) return NetType.GNET_3;
            if (apn.equals("ctwap")) return NetType.CTWAP;
            if (apn.equals("ctnet")) return NetType.CTNET;
        }
        return NetType.UNKNOWN;
    }
}
