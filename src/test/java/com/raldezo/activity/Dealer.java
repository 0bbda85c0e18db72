package com.raldezo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandIn;
import standin.StandInServer;

/** Shared steps of the dealer tests: the stand-in seed, the app's own sign-in, started screens. */
public final class Dealer {

    /** Me (101, audited 总代) with a superior-less tree: 102 audited (with 103 below), 104 waiting, 105 not passed, 106 unfinished, 107 paused, 108 frozen. */
    public static final String SEED = "{\"accounts\":["
            + "{\"uid\":\"101\",\"mobile\":\"13800001111\",\"username\":\"zhangsan\",\"password\":\"abc123\",\"realname\":\"张三\",\"groupid\":\"8\",\"status\":\"1\",\"invitelimit\":2,\"weixin\":\"zs_weixin\",\"weixin_name\":\"三哥\",\"qq\":\"10001\",\"email\":\"zs@example.com\",\"sfid\":\"110101198001010011\"},"
            + "{\"uid\":\"102\",\"mobile\":\"13800002222\",\"username\":\"lisi01\",\"password\":\"abc123\",\"realname\":\"李四\",\"groupid\":\"9\",\"parent_id\":\"101\",\"status\":\"1\",\"weixin\":\"ls_weixin\",\"qq\":\"10002\"},"
            + "{\"uid\":\"103\",\"mobile\":\"13800003333\",\"username\":\"wangwu\",\"password\":\"abc123\",\"realname\":\"王五\",\"groupid\":\"10\",\"parent_id\":\"102\",\"status\":\"1\",\"weixin\":\"ww_weixin\"},"
            + "{\"uid\":\"104\",\"mobile\":\"13800004444\",\"realname\":\"赵六\",\"password\":\"abc123\",\"groupid\":\"9\",\"parent_id\":\"101\",\"status\":\"0\",\"weixin\":\"zl_weixin\"},"
            + "{\"uid\":\"105\",\"mobile\":\"13800005555\",\"realname\":\"孙七\",\"password\":\"abc123\",\"groupid\":\"9\",\"parent_id\":\"101\",\"status\":\"6\",\"weixin\":\"sq_weixin\"},"
            + "{\"uid\":\"106\",\"mobile\":\"13800006666\",\"password\":\"abc123\",\"groupid\":\"9\",\"parent_id\":\"101\",\"status\":\"10\"},"
            + "{\"uid\":\"107\",\"mobile\":\"13800007777\",\"realname\":\"周八\",\"password\":\"abc123\",\"groupid\":\"9\",\"parent_id\":\"101\",\"status\":\"7\",\"weixin\":\"zb_weixin\"},"
            + "{\"uid\":\"108\",\"mobile\":\"13800008888\",\"realname\":\"吴九\",\"password\":\"abc123\",\"groupid\":\"9\",\"parent_id\":\"101\",\"status\":\"2\",\"weixin\":\"wj_weixin\"}],"
            + "\"invitecodes\":[{\"id\":\"1\",\"code\":\"A1B2C3D4E5\",\"uid\":\"101\",\"status\":\"0\"},{\"id\":\"2\",\"code\":\"Q9W8E7R6T5\",\"uid\":\"101\",\"status\":\"1\"}]}";

    private static boolean fresh = true;

    private Dealer() {
    }

    /** Builds and starts an activity (screens started before it are forgotten); destroyed by destroyAll(). */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        if (fresh) lastClick = System.currentTimeMillis(); // a click of an earlier test may still count
        fresh = false;
        return StandIn.start(type, intent);
    }

    /** Builds the screen the activity started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return build(expected, intent);
    }

    /** The class name of the screen the activity started last (waits for it). */
    public static String started(Activity from) throws InterruptedException {
        StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    public static void destroyAll() {
        fresh = true;
        StandIn.reset();
    }

    /** Clicks as a user would: not within a second of the last click (the app ignores quicker ones). */
    public static void click(Activity a, int id) throws InterruptedException {
        Thread.sleep(Math.max(0, lastClick + 1050 - System.currentTimeMillis()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        lastClick = System.currentTimeMillis();
        a.findViewById(id).performClick();
    }

    private static long lastClick;

    /** Draws a gesture on the screen's pattern view through the points (0-8, row by row). */
    public static void draw(Activity a, int... points) {
        android.view.View v = a.findViewById(R.id.mLocusPassWord);
        float w = v.getWidth(), h = v.getHeight(), side = Math.min(w, h), cell = side / 3;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == points.length ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, (w - side) / 2 + cell * (p % 3 + 0.5f), (h - side) / 2 + cell * (p / 3 + 0.5f), 0));
        }
    }

    /** Sets the gesture lock on the app's own setting screen (draw, save, draw again). */
    public static void setGesture(int... points) throws InterruptedException {
        SetMotionPasswordActivity set = build(SetMotionPasswordActivity.class, new Intent());
        draw(set, points);
        click(set, R.id.bt_setlock_save);
        draw(set, points);
        org.junit.Assert.assertTrue(set.isFinishing());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The SMS code the stand-in logged for this mobile and type. */
    @SuppressWarnings("unchecked")
    public static String sms(StandInServer server, String mobile, String type) throws InterruptedException {
        StandIn.await(() -> server.state().get("sms") != null && ((Map<String, String>) server.state().get("sms")).get(mobile + "/" + type) != null);
        return ((Map<String, String>) server.state().get("sms")).get(mobile + "/" + type);
    }

    @SuppressWarnings("unchecked")
    public static JSONObject account(StandInServer server, String uid) {
        for (JSONObject a : (List<JSONObject>) server.state().get("accounts")) {
            if (uid.equals(a.getString("uid"))) return a;
        }
        return null;
    }

    /**
     * Signs in and opens the main screen on the given tab (rb_main_index, rb_main_audit, rb_main_dealer, rb_main_mine),
     * once the loads it started have landed: each list page loads twice (initView and onActivityCreated), and a late
     * second answer would refill a list after the test acted on the first.
     */
    public static MainActivity main(StandInServer server, String account, int tab) throws InterruptedException {
        Intent signedIn = signIn(server, account, "abc123");
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        MainActivity main = tab(build(MainActivity.class, signedIn), tab);
        // the app's loads run on its own unnamed threads ("Thread-N"); pool and timer threads outlive them
        StandIn.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("Thread-")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** Picks a tab of the main screen. */
    public static MainActivity tab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** The list (R.id.xListView) of the page of this type inside the main screen's tab fragment (tag main_tab_N; -1: the screen's own pages). */
    public static android.widget.ListView page(Activity main, int tab, Class<?> type) {
        return fragment(main, tab, type).getView().findViewById(R.id.xListView);
    }

    /** Pulls the page's list down (its refresh). */
    public static void pull(Activity main, int tab, Class<?> type) {
        ((com.raldezo.activity.xlistview.SlidingDeleteListView.IXListViewListener) fragment(main, tab, type)).onRefresh();
    }

    private static android.support.v4.app.Fragment fragment(Activity main, int tab, Class<?> type) {
        android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager();
        if (tab >= 0) fm = fm.findFragmentByTag("main_tab_" + tab).getChildFragmentManager();
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Clicks the confirm button of the dialog shown last. */
    public static void confirm() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    /** The texts of view id in the rows a list shows (header and footer rows left out). */
    public static List<String> rows(android.widget.ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            android.view.View text = row == null ? null : row.findViewById(id);
            if (text instanceof android.widget.TextView) texts.add(((android.widget.TextView) text).getText().toString());
        }
        return texts;
    }

    /** Signs in through the app's login screens (password, then the SMS code); returns the Intent of the main screen. */
    public static Intent signIn(StandInServer server, String account, String password) throws InterruptedException {
        LoginActivity login = build(LoginActivity.class, new Intent());
        type(login, R.id.et_login_num, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        Login_AuthcodeActivity code = next(login, Login_AuthcodeActivity.class);
        click(code, R.id.bt_authcode_send);
        String mobile = code.getIntent().getStringExtra("mobile");
        StandIn.await(() -> code.findViewById(R.id.ll_tv_tishi).isShown());
        type(code, R.id.et_authcode_login, sms(server, mobile, "1"));
        click(code, R.id.bt_authcodelogin_confirm);
        StandIn.await(() -> shadowOf(code).peekNextStartedActivity() != null);
        return shadowOf(code).getNextStartedActivity();
    }
}
