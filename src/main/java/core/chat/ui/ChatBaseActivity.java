/*
 * Adds each chat activity to AppManager's stack in onCreate and removes it in onDestroy, and logs
 * errors under the activity's runtime class name.
 */
package core.chat.ui;

import android.app.Activity;
import android.os.Bundle;

import core.chat.api.SL;
import core.chat.manager.AppManager;

/**
 * 聊天页面的基类：日志和Activity栈
 */
public class ChatBaseActivity extends Activity {
    /**
     * getClass returns the subclass, so each page logs under its own full class name.
     */
    protected String TAG = getClass().getName();

    protected void le(String msg) {
        SL.e(TAG, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
