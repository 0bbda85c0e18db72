/*
 * Declares one accessor that returns the Activity an implementing host carries.
 */
package core.dl.internal;

import android.app.Activity;

/**
 * 承载插件Activity的界面
 */
public interface DLAttachable {

    Activity getPluginActivity();
}
