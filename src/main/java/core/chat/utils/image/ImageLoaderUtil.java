/*
 * Builds Universal-Image-Loader display options for chat images, avatars and album thumbnails. It
 * also initializes the loader with three threads if it is not yet initialized. Options built from
 * base cache in memory and on disk, follow EXIF orientation and decode to RGB_565, which uses two
 * bytes per pixel and has no alpha.
 */
package core.chat.utils.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanvirel.sibuhome_v3.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 聊天页面用的Universal-Image-Loader显示配置
 */
public class ImageLoaderUtil {

    /**
     * 未初始化时用默认配置初始化ImageLoader
     */
    public static void initImageLoader2(Context context) {
        // If the loader is already initialized elsewhere, that configuration is kept.
        if (!ImageLoader.getInstance().isInited()) {
            // Keeps only one decoded size per image in the memory cache.
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .build());
        }
    }

    private static DisplayImageOptions.Builder base() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 聊天图片：加载中和失败时显示默认图
     */
    public static DisplayImageOptions getNormalImgOptions() {
        return base()
                .showImageOnLoading(R.mipmap.ic2_chat_img_default)
                .showImageForEmptyUri(R.mipmap.ic2_chat_img_default)
                .showImageOnFail(R.mipmap.ic2_chat_img_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    /**
     * 圆形头像
     */
    public static DisplayImageOptions getCircleImgOptions() {
        return base()
                .showImageOnLoading(R.drawable.ic_chat_receive_userhead)
                .showImageForEmptyUri(R.drawable.ic_chat_receive_userhead)
                .showImageOnFail(R.drawable.ic_chat_receive_userhead)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * 不显示占位图
     */
    public static DisplayImageOptions getNoImgOptions() {
        // Same caching and decoding as base, with no loading, empty or failure image set.
        return base().build();
    }

    /**
     * 相册缩略图：按控件尺寸采样，不存磁盘缓存（本地文件）
     */
    public static DisplayImageOptions getPhotoImgOptions() {
        // Not built from base, so disk caching can be turned off for local files. EXACTLY decodes
        // to the view's size, and no empty-uri image is set.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .showImageOnLoading(R.mipmap.ic2_chat_img_default)
                .showImageOnFail(R.mipmap.ic2_chat_img_default)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 头像（方形）
     */
    public static DisplayImageOptions getImageLoaderOptions() {
        // Same placeholders as the circle options, but the bitmap keeps its square shape.
        return base()
                .showImageOnLoading(R.drawable.ic_chat_receive_userhead)
                .showImageForEmptyUri(R.drawable.ic_chat_receive_userhead)
                .showImageOnFail(R.drawable.ic_chat_receive_userhead)
                .build();
    }
}
