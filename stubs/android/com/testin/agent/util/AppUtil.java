// Stand-in for the Testin crash SDK (not served by a registry): the report request timeout.
package com.testin.agent.util;

import android.content.Context;

public class AppUtil {

    /** In ms. */
    public static int getTimeout(Context context) {
        return 15000;
    }
}
