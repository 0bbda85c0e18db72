/*
 * Shares content through the ShareSDK one-key share UI, choosing the image source from a
 * ShareDataEvent. oneKeyShare picks the first available source in this order: an in-memory bitmap,
 * then an image path or URL, then a View, then a resource id; an event with none of these does
 * nothing. The bitmap, View and resource cases all end in saveBitmapAndShare, which writes the
 * image as a JPEG temp file, stores that path back into the event's imagePath, and hands off to
 * oneKeyShareAndShow. That method fills the OnekeyShare fields and shows the dialog, and results
 * reach the caller's ShareResultListener with the platform reduced to a map holding its name.
 */
package com.lanvirel.sibuhome_v3.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import core.bean.ShareDataEvent;
import core.dl.utils.DL;
import core.util.ShareResultListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareUtils {

    public static void oneKeyShare(Context context, Activity activity, ShareDataEvent shareDataEvent, ShareResultListener listener) {
        DL.e(shareDataEvent.toString());
        if (shareDataEvent.bitmap != null) {//验证是否为null
            saveBitmapAndShare(context, activity, shareDataEvent, listener, shareDataEvent.bitmap);
        } else if (!TextUtils.isEmpty(shareDataEvent.imagePath) || !TextUtils.isEmpty(shareDataEvent.imageURL)) {//验证imagePath是否为null
            oneKeyShareAndShow(context, activity, shareDataEvent, listener);
        } else if (shareDataEvent.view != null) {//验证View是否为null
            oneKeyShareByView(context, activity, shareDataEvent, listener);
        } else if (shareDataEvent.resouceId != 0) {//验证resouceId是否为0
            oneKeyShareByResourceId(context, activity, shareDataEvent, listener);
        }
    }

    /**
     * 根据资源Id 分享
     *
     * @param context
     * @param activity
     * @param shareDataEvent
     * @param listener
     */
    private static void oneKeyShareByResourceId(Context context, Activity activity, ShareDataEvent shareDataEvent, ShareResultListener listener) {
        oneKeyShareAndShowByResourceId(context, activity, shareDataEvent, listener);
    }

    /**
     * 根据View 分享
     *
     * @param context
     * @param activity
     * @param shareDataEvent
     * @param listener
     */
    private static void oneKeyShareByView(Context context, Activity activity, ShareDataEvent shareDataEvent, ShareResultListener listener) {
        oneKeyShareAndShowByView(context, activity, shareDataEvent, listener);
    }

    /**
     * 开启分享
     *
     * @param context
     * @param activity
     * @param shareDataEvent
     * @param listener
     */
    private static void oneKeyShareAndShow(Context context, Activity activity, ShareDataEvent shareDataEvent, ShareResultListener listener) {
        DL.e("TAG", "oneKeyShareAndShow 22222222");
        // The SDK is initialised on every share, before the OnekeyShare is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(shareDataEvent.title == null ? "" : shareDataEvent.title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareDataEvent.titleUrl == null ? "http://www.shop.example/" : shareDataEvent.titleUrl);
        // text是分享文本
        oks.setText(shareDataEvent.text == null ? "" : shareDataEvent.text);
        // 没有图片网络地址时使用图片的本地路径
        if (TextUtils.isEmpty(shareDataEvent.imageURL)) {
            // A non-empty imageURL always wins over imagePath, even when imagePath was just set to
            // a saved temp file by saveBitmapAndShare.
            oks.setImagePath(shareDataEvent.imagePath == null ? "" : shareDataEvent.imagePath);
        } else {
            oks.setImageUrl(shareDataEvent.imageURL);
        }
        // url是分享的链接
        oks.setUrl(shareDataEvent.url == null ? "http://www.shop.example/" : shareDataEvent.url);
        // comment是对分享数据的评论
        oks.setComment(shareDataEvent.comment == null ? "" : shareDataEvent.comment);
        // site是分享此内容的网站名称
        oks.setSite(shareDataEvent.site == null ? "http://www.shop.example/" : shareDataEvent.site);
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareDataEvent.siteUrl == null ? "http://www.shop.example/" : shareDataEvent.siteUrl);
        // Without a listener no callback is set and share results go unreported.
        if (listener != null) {
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Each callback replaces the Platform object with a map holding only its name
                    // under the key name, and forwards the action code and data or throwable
                    // unchanged.
                    Map<Object, Object> sObj = new HashMap<Object, Object>();
                    sObj.put("name", platform.getName());
                    listener.onComplete(sObj, i, hashMap);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Map<Object, Object> sObj = new HashMap<Object, Object>();
                    sObj.put("name", platform.getName());
                    listener.onError(sObj, i, throwable);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Map<Object, Object> sObj = new HashMap<Object, Object>();
                    sObj.put("name", platform.getName());
                    listener.onCancel(sObj, i);
                }
            });
        }
        // activity is dereferenced here for logging, so it must not be null on this path even
        // though the dialog itself is shown with context.
        DL.e("TAG", "oneKeyShareAndShow 33333333" + activity.getClass().getName());
        // 启动分享GUI
        oks.show(context);
    }

    private static void oneKeyShareAndShowByResourceId(Context context, Activity activity, ShareDataEvent shareDataEvent, ShareResultListener listener) {
        DL.e("TAG", "oneKeyShareAndShow");
        // decodeResource returns null for a resource that cannot be decoded as an image, which
        // saveBitmapAndShare turns into a RuntimeException.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), shareDataEvent.resouceId);
        DL.e("TAG", "oneKeyShare111" + bitmap);
        saveBitmapAndShare(context, activity, shareDataEvent, listener, bitmap);
    }

    private static void saveBitmapAndShare(Context context, Activity activity, ShareDataEvent shareDataEvent, ShareResultListener listener, Bitmap bitmap) {
        // A null bitmap aborts with an unchecked exception instead of sharing without an image.
        if (bitmap == null) throw new RuntimeException("不存在该资源id");

        File file;
        // Unless external storage is mounted writable, the app cache directory is used. Otherwise
        // the image is written under "fastshopping" on external storage.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(context.getCacheDir().getAbsolutePath() + File.separator + "temp.jpg");
        } else {
            File fileTemp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fastshopping");
            if (!fileTemp.exists()) {
                fileTemp.mkdirs();
            }
            // Both branches use the same file name, so each share overwrites the previous temp
            // image.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fastshopping" + File.separator + "temp.jpg");
        }


        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Quality 100 is the maximum JPEG quality; the stream is closed in finally even if
                // compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } finally {
                outputStream.close();
            }
            // The event is modified so the show step reads the saved path; on an I/O failure the
            // error is only printed and no share dialog opens.
            shareDataEvent.imagePath = file.getAbsolutePath();
            oneKeyShareAndShow(context, activity, shareDataEvent, listener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 快速截屏分享
     *
     * @param context
     * @param activity
     * @param shareDataEvent
     * @param shareListener
     */
    private static void oneKeyShareAndShowByView(Context context, Activity activity, ShareDataEvent shareDataEvent, ShareResultListener shareListener) {
        if (shareDataEvent.view == null) {
            throw new NullPointerException("view can not be null");
        }
        // Enabling the drawing cache lets getDrawingCache render the View's current content into a
        // bitmap; it can return null for a View with zero size, which then ends in the
        // RuntimeException in saveBitmapAndShare.
        shareDataEvent.view.setDrawingCacheEnabled(true);
        shareDataEvent.view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap drawingCache = shareDataEvent.view.getDrawingCache();
        saveBitmapAndShare(context, activity, shareDataEvent, shareListener, drawingCache);
    }

}
