/*
 * An ImageView with two display paths. A local file is decoded at reduced size, shown, and written
 * into WebImageCache under its path. A remote URL is loaded through Universal Image Loader and
 * drawn as a circle with a coloured ring.
 */
package core.chat.views.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 显示本地图片（并缓存缩略图）或网络图片的ImageView
 */
public class SmartImageView extends ImageView {
    /** 本地图片缩略图的最大边长 */
    private static final int THUMBNAIL_SIZE = 480;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 按缩略图尺寸解码本地图片并显示，同时存入WebImageCache（以该路径为键），
     * 之后可用WebImageCache.getFilePath(path)得到缩略图文件
     */
    public void setImageLocalPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the image size into outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size while halving the longer side again would still reach 480. For a
        // 4000-pixel side, 2000, 1000 and 500 all pass, 250 stops, so the sample is 8 and the
        // bitmap is 500 pixels. Images under 960 keep a sample of 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // If decoding fails, for example for an unreadable file, both the view and the cache are
        // left unchanged.
        if (bitmap != null) {
            setImageBitmap(bitmap);
            new WebImageCache(getContext()).put(path, bitmap);
        }
    }

    /**
     * 圆形群头像，外圈为宽annulusWidth、颜色annulusColor的圆环
     */
    public void setGroupAnnulusImageUrl(int annulusWidth, int annulusColor, String url) {
        // Caching in memory and on disk lets the same URL be shown again without downloading it.
        // The ring colour and width are passed to CircleBitmapDisplayer.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer(annulusColor, annulusWidth))
                .build();
        // Universal Image Loader must be initialised before this call, because its displayImage
        // throws otherwise.
        ImageLoader.getInstance().displayImage(url, this, options);
    }
}
