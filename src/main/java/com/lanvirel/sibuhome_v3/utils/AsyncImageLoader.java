/*
 * Loads a bitmap from a URL on a new thread for each request and delivers it on the main thread
 * through ImageCallback. downloadImage can first read a file named from the URL's hash in the
 * cache directory, and otherwise fetches over HTTP. download can write the result as PNG to that
 * same file when cache2File is on. The settings are read when the thread runs.
 */
package com.lanvirel.sibuhome_v3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载图片，在主线程回调；可缓存到文件
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void onImageLoaded(Bitmap bitmap, String imageUrl);
	}

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whatever thread called
	 * downloadImage.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cache2File;
	private String cachedDir;

	public AsyncImageLoader(Context context) {
		cachedDir = context.getCacheDir().getAbsolutePath();
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String cachedDir) {
		this.cachedDir = cachedDir;
	}

	/**
	 * @param fromCache 为true时先读文件缓存
	 */
	public void downloadImage(final String url, final boolean fromCache, final ImageCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The file name is the URL's hashCode in decimal, so the same URL maps to the same
				// file.
				File file = new File(cachedDir, String.valueOf(url.hashCode()));
				// A missing or undecodable file falls through to the network.
				Bitmap bitmap = fromCache && file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
				if (bitmap == null) {
					bitmap = download(url, file);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// result is null after any failure, so the callback must accept null.
						callback.onImageLoaded(result, url);
					}
				});
			}
		}).start();
	}

	private Bitmap download(String url, File file) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			// Written only when decoding succeeded and file caching is on.
			if (bitmap != null && cache2File) {
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
