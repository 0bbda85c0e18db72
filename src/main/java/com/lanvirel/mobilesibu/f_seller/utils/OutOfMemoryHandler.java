/*
 * A shared image-loading listener that reacts only to failures caused by running out of memory. It
 * clears Universal Image Loader's memory cache so later loads have room. Other failures and
 * successful loads do nothing.
 */
package com.lanvirel.mobilesibu.f_seller.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载监听：内存不足导致加载失败时清空内存缓存
 */
public class OutOfMemoryHandler extends SimpleImageLoadingListener {
	private static OutOfMemoryHandler instance;

	/**
	 * Lazily creates a single instance under the class lock, so all callers share one listener.
	 */
	public static synchronized OutOfMemoryHandler getInstance() {
		if (instance == null) {
			instance = new OutOfMemoryHandler();
		}
		return instance;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (failReason != null && failReason.getType() == FailReason.FailType.OUT_OF_MEMORY) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}
}
