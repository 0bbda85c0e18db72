/*
 * Two-level bitmap cache keyed by URL, shared as one app-wide instance. Lookups try the in-memory
 * LRU first, then fall back to a PNG file in the app cache directory and copy disk hits into
 * memory. Writes go to both levels.
 */
package com.milanor.cache.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片缓存：内存LRU（最大内存的1/8）加磁盘目录
 */
public class ImageCache {

	private static ImageCache instance;
	private final LruCache<String, Bitmap> memory;
	private final File diskDir;

	private ImageCache(Context context) {
		// The budget is counted in bytes because sizeOf returns each bitmap's byte count; with a
		// 256 MB heap limit, up to 32 MB of bitmaps stay in memory.
		memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		diskDir = new File(context.getCacheDir(), "images");
		diskDir.mkdirs();
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context stops this long-lived singleton from holding an
			// activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	public Bitmap get(String url) {
		Bitmap bitmap = memory.get(url);
		if (bitmap == null) {
			File file = file(url);
			bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
			if (bitmap != null) {
				memory.put(url, bitmap);
			}
		}
		return bitmap;
	}

	public void put(String url, Bitmap bitmap) {
		memory.put(url, bitmap);
		try {
			FileOutputStream out = new FileOutputStream(file(url));
			// A failed disk write is only logged; the bitmap stays in the memory level.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File file(String url) {
		// The file name is the URL's hash code in hex, so two URLs with the same hash share one
		// file.
		return new File(diskDir, Integer.toHexString(url.hashCode()));
	}
}
