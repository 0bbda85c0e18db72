package com.lanvirel.mobilesibu.a_news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;

/** Shared steps of the content tests: seed, the main tab screen, screens started from screens, rows, pulls. */
public final class Content {
    private Content() {
    }

    /** Seeds the stand-in with these sections ("name": value, ...). */
    public static StandInServer seed(String sections) throws Exception {
        return StandIn.seed("{" + sections + "}");
    }

    /** JSON written with single quotes, as JSON. */
    public static String q(String json) {
        return json.replace('\'', '"');
    }

    /** A content list of n items with ids 1..n. */
    public static String ids(int n) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 1; i <= n; i++) b.append(i > 1 ? "," : "").append("{'id':").append(i).append('}');
        return b.append(']').toString();
    }

    /** n items "name": [{id: first..first-n+1, title: prefix+id, like: 2, ...extra}], newest first. */
    public static String items(String name, int n, int first, String prefix, String extra) {
        StringBuilder s = new StringBuilder("\"" + name + "\":[");
        for (int i = 0; i < n; i++) {
            int id = first - i;
            s.append(i == 0 ? "" : ",").append("{\"id\":").append(id).append(",\"title\":\"").append(prefix).append(id)
                .append("\",\"like\":2,\"html\":\"<p>").append(prefix).append(id).append("</p>\"").append(extra).append('}');
        }
        return s.append(']').toString();
    }

    /** The main tab screen on tab n; returns the activity that tab hosts. */
    public static Activity tab(int n) throws Exception {
        MainTabActivity tabs = StandIn.start(MainTabActivity.class, null);
        tabs.getTabHost().setCurrentTab(n);
        StandIn.await(() -> tabs.getLocalActivityManager().getCurrentActivity() != null);
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps cell n of the home dashboard's grid and builds the screen it starts. */
    public static <T extends Activity> T homeCell(int n, Class<T> cls) throws Exception {
        Activity home = tab(0);
        GridView grid = home.findViewById(R.id.gv_home);
        StandIn.await(() -> grid.getAdapter() != null);
        grid.performItemClick(grid, n, n);
        return next(home, cls);
    }

    /** The intent from started last (or its parent or the application), checked to be for cls. */
    public static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null && from.getParent() != null) intent = shadowOf(from.getParent()).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** The screen the activity started, with the named extras: "Class extra1 extra2 …" (null when none). */
    public static String opened(Activity a, String... keys) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) return null;
        StringBuilder b = new StringBuilder(i.getComponent().getClassName().replaceAll(".*\\.", ""));
        for (String key : keys) b.append(' ').append(i.getExtras().get(key));
        return b.toString();
    }

    /** Builds the activity that from started last (checked to be cls), with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return StandIn.start(cls, started(from, cls));
    }

    /** The row view of a list item, bound by the list's own adapter (header rows counted). */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The views of a that show text. */
    public static List<View> showing(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Taps the view of a that shows text. */
    public static void click(Activity a, String text) {
        if (showing(a, text).isEmpty()) throw new AssertionError("nothing shows " + text);
        showing(a, text).get(0).performClick();
    }

    /** Taps cell n of the Me tab's grid and builds the screen it starts. */
    public static <T extends Activity> T meCell(int n, Class<T> cls) throws Exception {
        Activity me = tab(3);
        GridView grid = me.findViewById(R.id.gridview_layout);
        grid.performItemClick(grid, n, n);
        return next(me, cls);
    }

    /** The URL a WebView of a loaded last, once it has loaded one. */
    public static String loadedUrl(Activity a, int id) throws Exception {
        android.webkit.WebView web = a.findViewById(id);
        StandIn.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** A finger drag on v: down, then moves by dy in steps, then up. */
    public static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy > 0 ? 20 : v.getHeight() - 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The stand-in's answer to a GET of url. */
    public static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The stand-in's JSON answer to a GET of url. */
    public static com.alibaba.fastjson.JSONObject get(String url) throws Exception {
        return com.alibaba.fastjson.JSON.parseObject(fetch(url));
    }

    /** Waits until from (or its parent, or the application) has started an activity. */
    public static void awaitStart(Activity from) throws Exception {
        StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null
            || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Presses and releases a key on a (as the system delivers it). */
    public static void key(Activity a, int keyCode) {
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
    }

    /** The uid the content screens send: this device's id. */
    public static String uid() {
        return ToolClass.getDeviceId(RuntimeEnvironment.getApplication());
    }
}
