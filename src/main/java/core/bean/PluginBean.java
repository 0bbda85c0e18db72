/*
 * Describes one plugin apk: where to download it, its size and md5, where it was saved, its launch
 * activity, download progress, priority and version. Two beans count as the same plugin when their
 * package names match, and sorting orders them by priority.
 */
package core.bean;

public class PluginBean implements Comparable<PluginBean> {
	public String url;//下载插件地址
	public String apkName;
	public String appName;
	public String packageName;//apk包名
	public int apkSize;       //插件apk 大小
	public String apkmd5;      //apk md5 验证码
	public String pluginPath;              // 下载后插件的地址
	public String launcherActivityName;
	public int downProgress;
	public int priority = 100;
	public String versionCode;

	@Override
	public String toString() {
		return "PluginBean{" +
				"url='" + url + '\'' +
				", apkName='" + apkName + '\'' +
				", appName='" + appName + '\'' +
				", packageName='" + packageName + '\'' +
				", apkSize=" + apkSize +
				", apkmd5='" + apkmd5 + '\'' +
				", pluginPath='" + pluginPath + '\'' +
				", launcherActivityName='" + launcherActivityName + '\'' +
				", downProgress=" + downProgress +
				", priority=" + priority +
				", versionCode='" + versionCode + '\'' +
				'}';
	}

	/**
	 * Beans are the same plugin when their package names are equal.
	 */
	@Override
	public boolean equals(Object o) {
		// Returns false whenever this bean's packageName is null, whatever o holds.
		return o instanceof PluginBean && packageName != null && packageName.equals(((PluginBean) o).packageName);
	}

	@Override
	public int hashCode() {
		return packageName == null ? 0 : packageName.hashCode();
	}

	@Override
	public int compareTo(PluginBean another) {
		// Ascending by priority: 10 against the default 100 gives -90, so the lower number sorts
		// first.
		return priority - another.priority;
	}
}
