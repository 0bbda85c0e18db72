/*
 * Checks the gesture lock shown when the app comes back to the foreground. After sign-in and
 * setting pattern 1,4,7,8, WatchDogService is created and the app's process is moved from
 * background to foreground importance. The lock screen it starts rejects a wrong pattern, and on
 * the right one it finishes and broadcasts a stop-protect action carrying the package name.
 */
package com.raldezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.service.WatchDogService;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EnterPwdActivityTest {

    /**
     * Created inside the test; tearDown destroys it only when it was set.
     */
    private ServiceController<WatchDogService> watchDog;

    @After
    public void tearDown() {
        if (watchDog != null) watchDog.destroy();
        Dealer.destroyAll();
    }

    /**
     * Replaces the ActivityManager's process list with one entry for this app at the given
     * importance. It then advances the main looper by one second, so tasks due in that second run.
     */
    private static void appIs(int importance) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        me.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(me));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void comingBackToTheAppAsksForTheGestureAndTheRightOneLetsIn() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        Dealer.signIn(server, "zhangsan", "abc123");
        Dealer.setGesture(1, 4, 7, 8);
        watchDog = Robolectric.buildService(WatchDogService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        // Drops the screens started during sign-in and setGesture, so the next started Intent is
        // the one the foreground switch caused.
        shadowOf(app).clearNextStartedActivities();
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(EnterPwdActivity.class.getName(), lock.getComponent().getClassName());

        EnterPwdActivity enter = Dealer.build(EnterPwdActivity.class, lock);
        Dealer.draw(enter, 0, 1, 2, 5);
        // A wrong pattern leaves four tries and keeps the lock screen open.
        assertEquals("密码错了，还可输入4次", ((TextView) enter.findViewById(R.id.tv_motion_msg)).getText().toString());
        Dealer.draw(enter, 1, 4, 7, 8);
        assertTrue(enter.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, and it must name this app's package.
        Intent stop = sent.get(sent.size() - 1);
        assertEquals("com.pritera.home.stopprotect", stop.getAction());
        assertEquals(app.getPackageName(), stop.getStringExtra("packname"));
    }
}
