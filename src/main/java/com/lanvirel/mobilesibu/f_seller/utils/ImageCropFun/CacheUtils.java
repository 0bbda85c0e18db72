/*
 * Returns an existing cache directory, preferring the app's external one and creating it if
 * needed.
 */
package com.lanvirel.mobilesibu.f_seller.utils.ImageCropFun;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录
 */
public class CacheUtils {
	/**
	 * 有外部存储时用应用的外部缓存目录，否则用内部缓存目录
	 */
	public static File getCacheDirectory(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can be null even when storage reports mounted, so the internal cache
		// is the fallback.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
