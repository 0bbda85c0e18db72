/*
 * Robolectric tests for JpushSkipActivity, which reads the push's JSON extra and either starts the
 * screen its type names or shows a URL in its own WebView. open() starts the activity with a push
 * intent and captures the intent it starts. It then destroys the activity and returns the started
 * class's simple name followed by the requested extras, so each routing case fits into a single
 * string comparison. The cold-start test sets a fake task list before pressing back, which is what
 * selects the fallback to the main tabs.
 */
package com.lanvirel.mobilesibu.z_application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.lanvirel.mobilesibu.c_charity.CommwlItemWebActivity;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.sibuhome_v3.R;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class JpushSkipActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /** Opens the push as the notification does: the screen it started, with the named extras ("Class extra …"). */
    private static String open(String extras, String... keys) {
        // Test literals use single quotes; they are swapped for double quotes to make valid JSON
        // for the extra.
        Intent push = new Intent().putExtra(JPushInterface.EXTRA_EXTRA, extras.replace('\'', '"'));
        ActivityController<JpushSkipActivity> c = Robolectric.buildActivity(JpushSkipActivity.class, push).setup();
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        // Destroying each controller keeps one push's activity from lingering into the next call
        // in the same test.
        c.pause().stop().destroy();
        // The regex drops everything up to the last dot, leaving the simple class name, for
        // example "CommwlItemWebActivity".
        StringBuilder b = new StringBuilder(i.getComponent().getClassName().replaceAll(".*\\.", ""));
        // Each key is appended after a space; a missing extra appears as "null".
        for (String key : keys) b.append(' ').append(i.getExtras().get(key));
        return b.toString();
    }

    @Test
    public void aPushOpensTheScreenItsTypeNames() {
        assertEquals("CommwlItemWebActivity 12 2 新闻", open("{'type':'news','id':'12','title':'新闻'}", "id", "Page", "title"));
        // News and charity open the same screen but differ in the Page extra: 2 for news, 1 for
        // charity.
        assertEquals("CommwlItemWebActivity 5 1", open("{'type':'charity','id':'5','title':'公益'}", "id", "Page"));
        assertEquals("VideoDetailsActivity 7 视频", open("{'type':'video','id':'7','title':'视频'}", "id", "title"));
        assertEquals("NewNoticeItemActivity 3 true", open("{'type':'notice','id':'3','title':'公告'}", "id", "pushId"));
        assertEquals("HonorDetailsActivity 9 1", open("{'type':'honor','id':'9','title':'荣誉'}", "id", "theme"));
        // A brand push and a url push with an empty url both fall back to the main tabs.
        assertEquals("MainTabActivity", open("{'type':'brand','id':'1'}"));
        assertEquals("MainTabActivity", open("{'type':'url','url':''}"));
        assertTrue(JpushSkipActivity.jpushTag); // the opened screen's back returns to the main tabs
    }

    @Test
    public void aNoticeOrHonorPushAfterANewsDetailWasOpenOpensItsScreen() throws Exception {
        StandIn.seed("{}");
        // A news detail is already running when the pushes arrive, and the notice and honor
        // screens must still open.
        StandIn.start(CommwlItemWebActivity.class, new Intent().putExtra("id", "12").putExtra("Page", 2));
        assertEquals("NewNoticeItemActivity 3", open("{'type':'notice','id':'3','title':'公告'}", "id"));
        assertEquals("HonorDetailsActivity 9", open("{'type':'honor','id':'9','title':'荣誉'}", "id"));
    }

    @Test
    public void aWebPushShowsItsPageAndBackOnAColdStartGoesToTheMainTabs() {
        // A url push with a non-empty url stays on this activity and loads the address into
        // jpush_webview.
        Intent push = new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"url\",\"url\":\"http://app.example/p\"}");
        ActivityController<JpushSkipActivity> c = Robolectric.buildActivity(JpushSkipActivity.class, push).setup();
        JpushSkipActivity page = c.get();
        assertEquals("http://app.example/p", shadowOf((WebView) page.findViewById(R.id.jpush_webview)).getLastLoadedUrl());

        // cold start: the push screen is the only one in the task
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Making the push screen the task's base activity is what marks this as a cold start.
        task.baseActivity = new ComponentName(page, JpushSkipActivity.class);
        ActivityManager am = (ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // onKeyDown is called directly with a back event, so no window dispatch is needed.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainTabActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        c.pause().stop().destroy();
    }
}
