/*
 * An Intent that also carries a plugin package name and class name. These are held in plain Java
 * fields, not extras. DLPluginManager reads them to check that the package is loaded and to
 * resolve the class before starting it.
 */
package core.dl.internal;

import android.content.Intent;

/**
 * 启动插件Activity的Intent，记录插件包名和类名
 */
public class DLIntent extends Intent {

    private String mPluginPackage;
    private String mPluginClass;

    public DLIntent() {
        super();
    }

    public String getPluginPackage() {
        return mPluginPackage;
    }

    public void setPluginPackage(String pluginPackage) {
        mPluginPackage = pluginPackage;
    }

    public String getPluginClass() {
        return mPluginClass;
    }

    public void setPluginClass(String pluginClass) {
        mPluginClass = pluginClass;
    }
}
