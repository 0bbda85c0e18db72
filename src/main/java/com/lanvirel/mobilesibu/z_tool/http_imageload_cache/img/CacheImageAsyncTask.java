/*
 * Loads one image URL in the background and shows it in the given ImageView. It checks a
 * process-wide memory cache first, then a file under the app cache directory, and downloads only
 * when neither has the image. A download is written to disk first and then decoded from that file.
 * Every successful decode is put in the memory cache for later tasks.
 */
package com.lanvirel.mobilesibu.z_tool.http_imageload_cache.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片并显示到 ImageView：先查内存缓存，再查磁盘缓存（缓存目录 images/），最后下载
 */
public class CacheImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
	/**
	 * Static, so every task shares one cache. It is capped at 4 MiB by bitmap byte count, and
	 * least recently used bitmaps are evicted first.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final ImageView imageView;
	private final File cacheDir;

	public CacheImageAsyncTask(ImageView imageView, Context context) {
		this.imageView = imageView;
		this.cacheDir = new File(context.getCacheDir(), "images");
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Only the first argument is used; a null URL gives no image.
		String url = params[0];
		if (url == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		// The disk file name is the decimal form of url.hashCode(), which may be negative, e.g.
		// "-12345".
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				try {
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(10000);
					// A response other than 200 returns null and writes nothing to disk, so the
					// next task tries again.
					if (conn.getResponseCode() != 200) {
						return null;
					}
					InputStream in = conn.getInputStream();
					try {
						byte[] b = new byte[4096];
						int l;
						while ((l = in.read(b)) != -1) {
							buf.write(b, 0, l);
						}
					} finally {
						in.close();
					}
				} finally {
					conn.disconnect();
				}
				// The directory is created only just before the first write.
				cacheDir.mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				// If writing fails, the partial file is deleted so a later task does not treat a
				// truncated file as cached.
				boolean written = false;
				try {
					out.write(buf.toByteArray());
					out.close();
					written = true;
				} finally {
					if (!written) {
						file.delete();
						try {
							out.close();
						} catch (Exception ignored) {
						}
					}
				}
			}
			// Decoding always reads from the file, for both fresh downloads and earlier ones. A
			// file that cannot be decoded returns null and is not put in memory.
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null result leaves whatever the view showed before.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
