/*
 * Records the PackageInfo read from plugin APK files, keyed by package name, and starts plugin
 * Activities by class name. loadApk must run for a package before either start method, or those
 * methods throw IllegalStateException. The start methods resolve the class through the
 * application's own ClassLoader and then start it from the calling Activity, or as a new task from
 * any other context.
 */
package core.dl.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import core.dl.utils.DL;

import java.util.HashMap;

/**
 * 插件管理：读取插件apk的包信息，并启动插件中的Activity。
 * 插件的类已编译进本应用，由应用自身的ClassLoader加载。
 */
public class DLPluginManager {

    private static DLPluginManager sInstance;
    private final Context mContext;
    /**
     * Keyed by package name, not by file path, so loading a second APK with the same package
     * replaces the earlier entry. The map has no synchronization of its own.
     */
    private final HashMap<String, DLPluginPackage> mPackagesHolder = new HashMap<String, DLPluginPackage>();

    private DLPluginManager(Context context) {
        // Holds the application context so that the singleton never keeps an Activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used. Contexts passed to later calls are ignored.
     */
    public static synchronized DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DLPluginManager(context);
        }
        return sInstance;
    }

    /**
     * 加载插件apk，读出它声明的Activity
     *
     * @param dexPath 插件apk路径
     * @return 插件，apk不可读时为null
     */
    public DLPluginPackage loadApk(String dexPath) {
        // Requests only the activity and service lists. The result is null when the file cannot be
        // parsed as a package.
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(dexPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        if (packageInfo == null) {
            return null;
        }
        DLPluginPackage pluginPackage = new DLPluginPackage(packageInfo);
        mPackagesHolder.put(packageInfo.packageName, pluginPackage);
        DL.e("加载插件：" + packageInfo.packageName);
        return pluginPackage;
    }

    public boolean isLoaded(String packageName) {
        return mPackagesHolder.containsKey(packageName);
    }

    public DLPluginPackage getPackage(String packageName) {
        return mPackagesHolder.get(packageName);
    }

    public void startPluginActivity(Context context, DLIntent dlIntent) throws ClassNotFoundException {
        // For an Activity, a negative request code makes startActivityForResult behave like
        // startActivity, so no result comes back.
        startPluginActivityForResult(context, dlIntent, -1);
    }

    /**
     * 启动插件中的Activity；插件未加载时抛出IllegalStateException，类不存在时抛出ClassNotFoundException
     */
    public void startPluginActivityForResult(Context context, DLIntent dlIntent, int requestCode)
            throws ClassNotFoundException {
        if (!isLoaded(dlIntent.getPluginPackage())) {
            throw new IllegalStateException("插件未加载：" + dlIntent.getPluginPackage());
        }
        // Passing false looks up the class without running its static initialisers. A class
        // missing from the app's class loader raises ClassNotFoundException to the caller.
        Class<?> clazz = Class.forName(dlIntent.getPluginClass(), false, mContext.getClassLoader());
        dlIntent.setClass(context, clazz);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(dlIntent, requestCode);
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an Activity from a
            // non-Activity context. The request code is not used on this path.
            dlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dlIntent);
        }
    }
}
