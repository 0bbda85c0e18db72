/*
 * Base class for asynchronous image loading. loadImage shows a cached bitmap at once, or shows a
 * placeholder and runs the subclass's processBitmap on a shared pool. The result is stored in the
 * optional cache and posted back to the main thread.
 */
package com.milanor.cache.cache.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.milanor.cache.cache.ImageCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片到ImageView：先查缓存，没有则显示占位图并在后台取图
 */
public abstract class ImageWorker {

	/**
	 * Static, so every worker instance shares the same three threads.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	protected final Context context;
	/**
	 * Optional; while it is null, every call fetches again and nothing is stored.
	 */
	private ImageCache imageCache;

	protected ImageWorker(Context context) {
		this.context = context;
	}

	public void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public void loadImage(final String url, final ImageView imageView, int loadingResId) {
		Bitmap cached = imageCache == null ? null : imageCache.get(url);
		// The tag records which URL the view currently belongs to; the main-thread callback
		// compares against it.
		imageView.setTag(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(loadingResId);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = processBitmap(url);
				if (bitmap != null && imageCache != null) {
					imageCache.put(url, bitmap);
				}
				// Views may only be changed on the main thread, hence the post through a
				// main-looper handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 行已被复用给别的地址时不再设置
						if (bitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 在后台线程取得图片，失败返回null */
	protected abstract Bitmap processBitmap(String url);
}
