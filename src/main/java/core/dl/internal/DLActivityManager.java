/*
 * Keeps one process-wide, insertion-ordered list of plugin activities so they can be finished
 * singly, by class, by package or all at once. Callers reach the eager instance through
 * getInstance and register each activity with addActivity. Every finish method both calls finish()
 * on the matching activities and drops them from the list, and the last entry counts as the
 * current one.
 */
package core.dl.internal;

import android.app.Activity;

import core.dl.utils.DL;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理插件Activity
 *
 */
public class DLActivityManager {
    /**
     * Ordered oldest to newest; the last element is treated as the foreground activity.
     */
    private List<Activity> activityStack;// 插件
    private static DLActivityManager instance = new DLActivityManager();

    private DLActivityManager() {
        activityStack = new LinkedList<Activity>();
    }

    /**
     * 单例模式
     *
     */
    public static synchronized DLActivityManager getInstance() {
        return instance;
    }

    /**
     * 加入插件中的Activity【因为这里加入了activity到列表，所以以后销毁时会自动销毁】
     */
    public void addActivity(Activity pluginActivity) {
        activityStack.add(pluginActivity);
        DL.e("加入了一个activity: pluginActivity=" + pluginActivity);
    }

    /**
     * 删除里面单个指定的Activity
     */
    public void finishActivity(Activity pluginActivity) {
        DL.e("pluginActivity=" + pluginActivity);
        pluginActivity.finish();
        // finish() runs even if the activity was never added; remove then simply finds nothing.
        activityStack.remove(pluginActivity);
    }

    /**
     * 获取当前最后一个打开的activity，没有时返回null
     */
    public Activity currentActivity() {
        try {
            int len = activityStack.size();
            if (len > 0) {
                return activityStack.get(len - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除最后一个前台Activity，相当于finish掉了
     */
    public void finishActivity() {
        int len = activityStack.size();
        if (len > 0) {
            Activity activity = activityStack.get(len - 1);
            if (activity != null) {
                activity.finish();
                // A null last entry is neither finished nor removed, so it stays in the list.
                activityStack.remove(len - 1);
            }
        }
    }

    /**
     * 删除里面所有的整个类名对应的所有实例
     *
     * @param cls 这个Activity所在类
     */
    public void finishActivity(Class<?> cls) {
        boolean finish = true;
        // Each pass removes at most one match and then restarts the scan, because removing inside
        // the for-each would break the iteration; the loop ends after a pass finds nothing.
        while (finish) {
            finish = false;

            for (Activity activity : activityStack) {
                // Matching is by fully qualified class name, so three stacked instances take three
                // passes plus one empty pass.
                if (activity.getClass().getName().equals(cls.getName())) {
                    activity.finish();
                    activityStack.remove(activity);
                    finish = true;
                    break;
                }
            }
        }
    }
    /**
     * 删除其他与此Activity同一个插件包下的所有Activity类
     *
     */
    public void finishPluginOtherActivity(Activity pluginActivity) {
    	boolean finish = true;
    	while (finish) {
    		finish = false;
    		
    		for (Activity activity : activityStack) {
    			// Same package but compared by reference, so the given activity itself stays open
    			// and listed.
    			if (activity.getPackageName().equals(pluginActivity.getPackageName())&&activity!=pluginActivity) {
    				activity.finish();
    				activityStack.remove(activity);
    				finish = true;
    				break;
    			}
    		}
    	}
    }
    /**
     * 删除指定插件包下的所有Activity类
     *
     */
    public void finishPluginAllActivity(String pluginPackageName) {
    	boolean finish = true;
    	while (finish) {
    		finish = false;
    		
    		for (Activity activity : activityStack) {
    			if (activity.getPackageName().equals(pluginPackageName)) {
    				activity.finish();
    				activityStack.remove(activity);
    				finish = true;
    				break;
    			}
    		}
    	}
    }
    /**
     * 删除所有Activity并退出程序
     *
     */
    public void exitApp() {

        for (Activity activity : activityStack) {
            activity.finish();
        }
        // The list is cleared only after the loop, since the loop itself removes no entries.
        activityStack.clear();
    }
}
