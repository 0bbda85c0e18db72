/*
 * Maps each image address to one file under web_image_cache in the app's cache directory and
 * writes bitmaps there as JPEG. The same address always yields the same path, which is how
 * SmartImageView's thumbnails are found again.
 */
package core.chat.views.imageview;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片的磁盘缓存：每个地址（网络地址或本地路径）对应缓存目录下的一个文件
 */
public class WebImageCache {
    private static final String DISK_CACHE_PATH = "/web_image_cache/";
    private final String diskCachePath;

    public WebImageCache(Context context) {
        diskCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath() + DISK_CACHE_PATH;
        // The directory is created up front so that put can open files directly. When the
        // directory already exists, mkdirs simply returns false.
        new File(diskCachePath).mkdirs();
    }

    /**
     * 该地址的缓存文件路径
     */
    public String getFilePath(String url) {
        return diskCachePath + getCacheKey(url);
    }

    /**
     * 把图片压缩为JPEG写入该地址的缓存文件
     */
    public void put(String url, Bitmap bitmap) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(getFilePath(url));
            // Written at quality 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static String getCacheKey(String url) {
        // getFilePath(null) throws here. put(null, bitmap) catches that exception and only prints
        // the stack trace.
        if (url == null) {
            throw new RuntimeException("Null url passed in");
        }
        return url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
    }
}
