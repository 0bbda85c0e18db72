/*
 * Pairs a plugin's package name with the PackageInfo it came from. The name is copied from that
 * PackageInfo when the object is constructed.
 */
package core.dl.internal;

import android.content.pm.PackageInfo;

/**
 * 一个已加载的插件：包名和apk中读出的PackageInfo
 */
public class DLPluginPackage {

    public String packageName;
    public PackageInfo packageInfo;

    public DLPluginPackage(PackageInfo packageInfo) {
        this.packageName = packageInfo.packageName;
        this.packageInfo = packageInfo;
    }
}
