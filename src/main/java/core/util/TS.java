/*
 * Shows msg as a short-duration Toast in the given context.
 */
package core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class TS {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
