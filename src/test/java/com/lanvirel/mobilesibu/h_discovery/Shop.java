package com.lanvirel.mobilesibu.h_discovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.CommonUtil;
import com.raldezo.activity.utils.SharedPreferencesUitls;
import com.raldezo.activity.utils.UIHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;

/** Shared steps of the ordering tests: seed, sign-in, screens started from screens, list rows. */
public final class Shop {
    public static final String UID = "10001";
    public static final String TOKEN = "t-10001";
    /** The stand-in account; "token" = a session the server has already issued (what a login leaves). */
    public static final String ACCOUNT = "{\"uid\":\"10001\",\"mobile\":\"13800138000\",\"username\":\"zhangsan\","
        + "\"password\":\"abc123\",\"realname\":\"张三\",\"groupid\":\"1\",\"status\":\"1\",\"token\":\"t-10001\"}";
    public static final String ADDRESS = "\"addresses\":[{\"id\":\"1\",\"uid\":\"10001\",\"consignee\":\"张三\","
        + "\"mobile\":\"13800138000\",\"province\":\"广东省\",\"city\":\"广州市\",\"county\":\"天河区\",\"town\":\"\","
        + "\"address\":\"天河路385号\",\"isdefault\":false}]";

    /** An order of ACCOUNT on file: 2 × 商品101 at "10", total "20.00", 德邦 delivery; extra = more fields. */
    public static String order(String id, String status, String extra) {
        return "{\"orderId\":\"" + id + "\",\"uid\":\"10001\",\"status\":\"" + status + "\",\"total\":\"20.00\","
            + "\"code\":\"DH" + id + "\",\"consignee\":\"张三\",\"mobile\":\"13800138000\",\"address\":\"广州市天河路385号\","
            + "\"logistics_type\":\"3\",\"remark\":\"轻放\",\"goods\":[{\"goods_id\":\"101\",\"goods_name\":\"商品101\","
            + "\"price\":\"10\",\"num\":\"2\",\"money\":\"20.00\",\"goods_img\":\"\"}]" + extra + "}";
    }

    /** The stand-in's kept order with this id (state "orders"), or null. */
    @SuppressWarnings("unchecked")
    public static JSONObject kept(String orderId) {
        for (JSONObject o : (List<JSONObject>) server.state().get("orders")) {
            if (o.getString("orderId").equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    public static StandInServer server;

    private Shop() {
    }

    /** Seeds the stand-in with the account and these sections ("name": value, ...). */
    public static StandInServer seed(String sections) throws Exception {
        server = StandIn.seed("{\"accounts\":[" + ACCOUNT + "]" + (sections.isEmpty() ? "" : "," + sections) + "}");
        return server;
    }

    /** n goods with ids 101.., prices alternating "10" and "2.50". */
    public static String goods(int n) {
        StringBuilder s = new StringBuilder("\"mallGoods\":[");
        for (int i = 0; i < n; i++) {
            s.append(i == 0 ? "" : ",").append("{\"id\":\"").append(101 + i).append("\",\"goods_name\":\"商品")
                .append(101 + i).append("\",\"price\":\"").append(i % 2 == 0 ? "10" : "2.50")
                .append("\",\"unit_desc\":\"盒\",\"img\":\"\"}");
        }
        return s.append(']').toString();
    }

    /** What Login_AuthcodeActivity stores after a successful stand-in login of ACCOUNT (see LoginActivityTest). */
    public static void signIn() {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUitls.saveString(c, "uid", UID);
        SharedPreferencesUitls.saveString(c, "token", TOKEN);
        SharedPreferencesUitls.saveString(c, "groupid", "1");
        SharedPreferencesUitls.saveString(c, "mobile", "13800138000");
        SharedPreferencesUitls.saveString(c, "userstatus", "1");
        SharedPreferencesUitls.saveString(c, "photousername", "张三");
        CommonUtil.recordCurrentTime(c);
    }

    /** A GET to the stand-in as the signed-in user, e.g. call("morder/cart/setgoods", "goodsid=101&num=2"). */
    public static String call(String route, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop.example/" + route + "?token=" + TOKEN
            + "&uid=" + UID + "&" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Puts goods id/quantity pairs in the signed-in user's server cart. */
    public static void cart(String... pairs) throws Exception {
        for (int i = 0; i < pairs.length; i += 2) {
            call("morder/cart/setgoods", "goodsid=" + pairs[i] + "&num=" + pairs[i + 1]);
        }
    }

    /**
     * The ordering shell (MainDingHuoActivity) on tab 0 goods, 1 cart or 2 personal centre, once the
     * loads it started have landed: the cart loads twice (onCreateView and onResume), and a late
     * second answer would refill the list after the test acted on the first.
     */
    public static MainDingHuoActivity shell(int tab) throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        MainDingHuoActivity shell = StandIn.start(MainDingHuoActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainDingHuoActivity.class));
        ((RadioGroup) shell.findViewById(R.id.ding_huo_rg)).getChildAt(tab).performClick();
        shell.getSupportFragmentManager().executePendingTransactions();
        // the app's loads run on its own unnamed threads ("Thread-N"); pool and timer threads outlive them
        StandIn.await(() -> Thread.getAllStackTraces().keySet().stream()
            .noneMatch(t -> !before.contains(t) && t.getName().startsWith("Thread-")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shell;
    }

    /** Waits for a list's adapter to hold count items (header and footer rows included). */
    public static void awaitRows(Activity a, int listId, int count) throws InterruptedException {
        StandIn.await(() -> a.findViewById(listId) != null && ((ListView) a.findViewById(listId)).getAdapter() != null
            && ((ListView) a.findViewById(listId)).getAdapter().getCount() == count);
    }

    /** Builds the activity that from started last, with its intent (and checks its class). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return StandIn.start(cls, intent);
    }

    /** The class name of the activity started last from from (or the application), or null. */
    public static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The row view of a list item, bound by the list's own adapter (header rows counted). */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Every text a view tree shows, joined with "|". */
    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void tearDown() {
        // The app's one loading dialog is static: close it while its activity still lives.
        UIHelper.hideDialogForLoading();
        StandIn.reset();
    }
}
