/*
 * Keeps a process-wide stack of live chat activities. ChatBaseActivity pushes each one in onCreate
 * and removes it in onDestroy, so finishActivity can close the one added last.
 */
package core.chat.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 聊天页面的Activity栈管理
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束当前（最后压入的）Activity
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            // The activity leaves the stack even if it is already finishing, so its later
            // removeActivity call finds nothing to remove.
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
