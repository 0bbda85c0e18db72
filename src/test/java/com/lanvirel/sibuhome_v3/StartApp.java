/*
 * Starts the app from the manifest's launcher activity and follows every activity it starts for a
 * fixed number of rounds. Each round the main looper is idled and a short real pause lets
 * background work finish. The last activity built is then printed as the visible text in its view
 * tree, followed by any dialog that is showing.
 */
package com.lanvirel.sibuhome_v3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches the manifest's launcher activity with the real Application
 * against the running stand-in, follows the activities it starts, and prints the screen on top.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // The launcher's class name is set on the intent so the first loop round builds it like
        // any later start.
        intent.setClassName(app, launcher.activityInfo.name);
        Activity top = null;
        // 200 rounds of 100 ms looper time plus 25 ms real time give about 20 s of looper time and
        // about 5 s of wall-clock time.
        for (int i = 0; i < 200; i++) {
            // A null intent means nothing new was started this round, so the current top stays.
            if (intent != null && intent.getComponent() != null) {
                top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            // getNextStartedActivity removes the intent it returns, so each start is followed only
            // once.
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("activity: " + top.getClass().getName() + (top.isFinishing() ? " (finished)" : ""));
        print(top.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // An invisible view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, each indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
