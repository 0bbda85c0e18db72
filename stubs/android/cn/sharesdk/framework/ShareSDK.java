// Stand-in for ShareSDK (a social share service, not rebuilt): nothing is sent anywhere.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
