/*
 * Contract for anything that can produce a Bitmap from a Context.
 */
package com.lanvirel.mobilesibu.z_tool.smartimageview;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    public Bitmap getBitmap(Context context);
}
