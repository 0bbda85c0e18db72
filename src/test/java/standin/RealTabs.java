/*
 * Supplies Robolectric shadows for the tab classes. The four empty shadows stand in place of the
 * library's defaults so the framework's own tab code runs. Local takes over LocalActivityManager
 * and keeps one ActivityController per tab id. Its state is that map, the current id and whether
 * the host is resumed. startActivity, dispatchResume and dispatchPause keep these in step so that
 * only the current tab's activity is resumed, and only while the host is.
 */
package standin;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabHost, TabActivity and ActivityGroup keep tabs in a list and never
 * show them: the empty shadows here put the framework's real tab code back, and LocalActivityManager
 * runs each tab's embedded activity through Robolectric's activity lifecycle (robolectric.properties).
 */
public final class RealTabs {

    private RealTabs() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    /** Starts, resumes and pauses the embedded activities as the tabs are switched. */
    @Implements(LocalActivityManager.class)
    public static class Local {
        /**
         * One controller per tab id, built on first start and reused after, so switching back
         * finds the same activity.
         */
        private final Map<String, ActivityController<? extends Activity>> embedded = new HashMap<>();
        /**
         * The id of the tab shown, or null before any start.
         */
        private String current;
        /**
         * Mirrors the host's resume state: set by dispatchResume, cleared by dispatchPause.
         */
        private boolean resumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            // Switching away from a resumed tab pauses it first. Restarting the same id does not
            // pause it.
            if (current != null && !current.equals(id) && resumed) {
                embedded.get(current).pause();
            }
            ActivityController<? extends Activity> controller = embedded.get(id);
            if (controller == null) {
                // A new tab's activity is built from the class named in the intent's component, so
                // the intent has to be explicit. It is taken through create, start and
                // post-create, but not resumed here.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
                embedded.put(id, controller);
            }
            current = id;
            // Resumed now only if the host already is. Otherwise dispatchResume resumes it later.
            if (resumed) {
                controller.resume();
            }
            // Returns the built activity's real window, which the tab host shows as the tab
            // content.
            return controller.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : embedded.get(current).get();
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = embedded.get(id);
            return controller == null ? null : controller.get();
        }

        /**
         * Creation is driven by startActivity and no saved state is kept, so this and
         * saveInstanceState do nothing.
         */
        @Implementation
        protected void dispatchCreate(Bundle state) {
        }

        @Implementation
        protected Bundle saveInstanceState() {
            return null;
        }

        @Implementation
        protected void dispatchResume() {
            resumed = true;
            if (current != null) {
                embedded.get(current).resume();
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            // Pauses only when resumed, so a repeated dispatchPause does not pause the tab twice.
            if (current != null && resumed) {
                embedded.get(current).pause();
            }
            resumed = false;
        }

        @Implementation
        protected void dispatchStop() {
            // Stops every embedded activity, not only the current one, since the others were only
            // paused when the user left their tab.
            for (ActivityController<? extends Activity> controller : embedded.values()) {
                controller.stop();
            }
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            // Destroys every embedded activity, then empties the map so no destroyed controller is
            // reused.
            for (ActivityController<? extends Activity> controller : embedded.values()) {
                controller.destroy();
            }
            embedded.clear();
        }
    }
}
