/*
 * Maps a URL to a file in one cache directory, and deletes files that are not on a keep list. The
 * constructor picks the directory once: a folder named brand on mounted external storage, or else
 * the app cache directory. It creates the directory if it is absent.
 */
package com.lanvirel.mobilesibu.i_my;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class FileCache {
	
	private File cacheDir;
	
	public FileCache(Context context, String nameFile) {
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "brand");
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
	
	public File getFile(String url) {
		String filename = handleFileName(url);
		return new File(cacheDir, filename);
	}

	//根据url地址，截取成为文件名
	private String handleFileName(String url) {
		// Keeps the text after the last slash, e.g. a/b/c.png gives c.png. With no slash,
		// lastIndexOf gives -1 and the whole url is kept.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	//清除指定目录的文件
	public void clear(ArrayList<String> nameList) {
		// Only direct children are checked, and an empty name list deletes every one of them.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (!fileNameOrListName(nameList, f)) {
					f.delete();
				}
			}
		}
	}
	
	//文件名在集合中是否存在
	private boolean fileNameOrListName(ArrayList<String> nameList,File f) {
		boolean exists = false;
		for (String name : nameList) {
			if (name.equals(f.getName())) {
				exists = true;
				break;
			}
		}
		return exists;
	}
}
