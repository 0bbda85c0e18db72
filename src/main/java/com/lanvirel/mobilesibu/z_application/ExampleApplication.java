/*
 * Application object that starts push, the global image loader and the chat server address once
 * per process, then keeps login and shop state in static fields. saveConfiguration and
 * retoreConfiguration read the static context set in onCreate, so they only work after it.
 * ShareDataEvent posts on EventBus reach the main thread and are passed to ShareUtils.oneKeyShare.
 * Activities register through addActivity, and exit finishes all that are still listed.
 */
package com.lanvirel.mobilesibu.z_application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.lanvirel.sibuhome_v3.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.lanvirel.sibuhome_v3.util.ShareUtils;

import core.bean.ShareDataEvent;
import core.chat.api.SixinChatConfig;
import core.util.ShareUtil;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ExampleApplication extends Application{
    public static String shopid;
    public static String shopurl;

    private List<Activity> activityList = new LinkedList<Activity>();
    public static ExampleApplication exampleApplication = new ExampleApplication();

    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public static DisplayImageOptions options;

    public static int sysid;
    public static String token;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because the static preference helpers dereference it and throw
        // NullPointerException if called earlier.
        context = getApplicationContext();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        initImageLoader();

        // 四信聊天服务器地址
        SixinChatConfig.IP = "socket.company.example";
        // 插件通过ShareUtil发起的分享由宿主交给分享SDK
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(ShareDataEvent event) {
        // Falls back to the application when the event carries no context; EventBus 2 calls this
        // on the main thread because of the method name.
        ShareUtils.oneKeyShare(event.context != null ? event.context : this, event.activity, event, ShareUtil.getListener());
    }

    /** initial the ImageLoader options */
    public void initImageLoader( ){
        //将universalImageLoader设置为全局变量
        initImageLoader(getApplicationContext()) ;
        // Failed loads show the default banner drawable, EXIF orientation is applied, images are
        // scaled exactly to the target, and RGB_565 stores 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.tpxq_banner_icon_moren) // 图片加载错误
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) //是否保存到内存
                .build() ;
    }

    public static void initImageLoader(Context context) {
        // LIFO loads the newest request first, e.g. the rows just scrolled into view; only one
        // decoded size per image stays in memory; the LRU cache holds 2 * 1024 * 1024 = 2,097,152
        // bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(30)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel for positive input: density 2.0 and 10.3dp give 20.6 + 0.5 =
        // 21.1, truncated to 21.
        return (int) (dpValue * scale + 0.5f);
    }

    @SuppressLint("NewApi")
    public static void saveConfiguration(){
        // The file name and keys must match retoreConfiguration exactly, or saved values are never
        // read back.
        final String sfName = "configure";
        SharedPreferences sharedPreferences = context.getSharedPreferences(sfName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

		/* keys */
        final String LOGIN_TOKEN = "1";
        final String USER_SYSID = "2";
        final String SHOP_SHOPID = "3";
        final String SHOP_SHOPURL = "4";

        // Unset values, meaning null strings or sysid 0, are skipped and keep what was saved
        // before; apply writes asynchronously.
        if (token != null) editor.putString(LOGIN_TOKEN, token);
        if (sysid != 0)editor.putInt(USER_SYSID, sysid);
        if (shopid != null)editor.putString(SHOP_SHOPID, shopid);
        if (shopurl != null)editor.putString(SHOP_SHOPURL, shopurl);

        editor.apply();
    }

    public static void retoreConfiguration(){
        final String sfName = "configure";
        SharedPreferences sharedPreferences = context.getSharedPreferences(sfName, context.MODE_PRIVATE);

		/* keys */
        final String LOGIN_TOKEN = "1";
        final String USER_SYSID = "2";
        final String SHOP_SHOPID = "3";
        final String SHOP_SHOPURL = "4";

        // Only fills fields that are still empty in memory; absent keys yield "" or 0, so
        // afterwards none of the strings is null.
        if (token == null || token.equals("")) token = sharedPreferences.getString(LOGIN_TOKEN, "");
        if (sysid == 0) sysid = sharedPreferences.getInt(USER_SYSID, 0);
        if (shopid == null || shopid.equals("")) shopid = sharedPreferences.getString(SHOP_SHOPID, "");
        if (shopurl == null || shopurl.equals("")) shopurl = sharedPreferences.getString(SHOP_SHOPURL, "");
    }

    public static ExampleApplication getInstance() {
        return exampleApplication;
    }

    //添加Activity到容器中
    public void addActivity( Activity activity ) {
        // Prunes finishing screens before each add so the list stays short; the same activity
        // added twice is kept twice.
        for (Iterator<Activity> it = activityList.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) it.remove();
        }
        activityList.add(activity);
    }

    public void exit() {
        // Finishes every listed activity, then clears the list so none is finished again.
        for (Activity activity:activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
