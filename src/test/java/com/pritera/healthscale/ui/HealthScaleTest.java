/*
 * Walks the health scale screens end to end under Robolectric, against a seeded health server and
 * the scale service the app starts. The phone's device id is set before each test because the
 * users list is keyed by it when no uid is stored. seed fills the server's health section and
 * keeps the handle that kept() reads back. Each screen is opened from the intent the previous one
 * started, checked by open(), and the scale service is built by hand from the app's own start
 * request; BleConnectService.deliver then feeds readings. The tests fall into user jobs, numeric
 * rules and shared helpers.
 */
package com.pritera.healthscale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritera.senssunble.BleConnectService;
import cn.pritera.senssunble.BleUserObject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.lanvirel.mobilesibu.h_discovery.DiscoveryActivity;
import com.lanvirel.sibuhome_v3.R;
import com.pritera.healthscale.view.ArcViewBar;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** The health scale from Discovery's health cell: users, add/edit, live weighing, history, metric pages. */
@RunWith(RobolectricTestRunner.class)
public class HealthScaleTest {

    /**
     * Users 1 and 2 carry this device id; user 3 has uid 9 and an empty imei instead, which
     * decides who is listed with and without a sign-in.
     */
    private static final String IMEI = "860000000000001";
    /** 小丽: girl, 160 cm, born 1990, goal 50 kg; 大伟: boy, 175 cm, goal 70 kg, now 69.5. */
    private static final String USERS = "\"users\":["
            + "{\"id\":\"1\",\"uid\":\"\",\"imei\":\"" + IMEI + "\",\"name\":\"小丽\",\"sex\":\"1\",\"height\":\"160\","
            + "\"birthday\":\"1990-05-01\",\"goal_weight\":\"50.0\",\"first_weight\":\"56.0\",\"now_weight\":\"54.3\",\"head\":\"\"},"
            + "{\"id\":\"2\",\"uid\":\"\",\"imei\":\"" + IMEI + "\",\"name\":\"大伟\",\"sex\":\"0\",\"height\":\"175\","
            + "\"birthday\":\"1985-11-20\",\"goal_weight\":\"70.0\",\"first_weight\":\"68.0\",\"now_weight\":\"69.5\",\"head\":\"\"},"
            + "{\"id\":\"3\",\"uid\":\"9\",\"imei\":\"\",\"name\":\"别人\",\"sex\":\"0\",\"height\":\"170\","
            + "\"birthday\":\"1980-01-01\",\"goal_weight\":\"60.0\",\"first_weight\":\"0.0\",\"now_weight\":\"0.0\",\"head\":\"\"}]";
    /**
     * Server content for the metric encyclopedia, with index entries keyed 1 and 2, and for the
     * tips page; the keys match the type parameter in the page URLs the weighing screen loads.
     */
    private static final String PAGES = "\"index\":{\"1\":{\"name\":\"BMI 体质指数\",\"unit\":\"\",\"text\":\"18.5～24 为正常\"},"
            + "\"2\":{\"name\":\"体脂率\",\"unit\":\"%\",\"text\":\"女性 20%～30% 为正常\"}},"
            + "\"recipe\":{\"title\":\"健康秘诀\",\"tips\":[\"每天喝够 1500 毫升水\"]}";

    /**
     * Set only when a test starts the service, so tearDown destroys it only then.
     */
    private ServiceController<BleConnectService> scale;
    private StandInServer server;

    @Before
    public void phone() {
        // The phone the app runs on: its device id keys the scale users when nobody is signed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // The permission is granted first because reading the device id requires READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
    }

    @After
    public void tearDown() {
        StandIn.reset();
        if (scale != null) scale.destroy();
    }

    /**
     * Wraps the given members in the health section, so callers pass comma-joined JSON members
     * such as USERS + "," + PAGES.
     */
    private void seed(String health) throws Exception {
        server = StandIn.seed("{\"health\":{" + health + "}}");
    }

    private <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        // Checks that the intent targets the expected screen before building it, so a wrong
        // navigation fails here rather than later as a cast or a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return StandIn.build(type, intent);
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity consumes the recorded intent, so each call returns the next one,
        // and null once none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(Activity a, int id) {
        // Returns the resource id the ImageView's drawable was created from, which is how the
        // tests tell which picture is shown.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The users screen with its list loaded (Bluetooth on, so the scale service is started at once). */
    private AddNewUsers users() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AddNewUsers a = open(AddNewUsers.class, new Intent(RuntimeEnvironment.getApplication(), AddNewUsers.class)).get();
        ListView list = a.findViewById(R.id.lv_users);
        // Waits for more than one row because the footer alone already makes the count one.
        StandIn.await(() -> list.getAdapter().getCount() > 1);
        return a;
    }

    /** Taps 小丽's row and opens the live weighing screen; the scale service comes up as the app started it. */
    private ActivityController<HealthNowDetailActivity> weigh(AddNewUsers users) {
        ((ListView) users.findViewById(R.id.lv_users)).performItemClick(null, 0, 0); // 小丽
        // Row 0 is user 1 (160 cm, goal 50 kg, first weight 56.0), whose numbers the weighing
        // tests are built on.
        ActivityController<HealthNowDetailActivity> c = open(HealthNowDetailActivity.class, next(users));
        scaleUp();
        return c;
    }

    /** Creates the scale service the app asked to start (Robolectric only records startService). */
    private void scaleUp() {
        // getNextStartedService consumes the request, so each request the app made can be taken
        // only once.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BleConnectService.class.getName(), start.getComponent().getClassName());
        // Building the service from the app's own intent passes on whatever the app put in it;
        // startCommand(0, 1) delivers it with flags 0 and start id 1.
        scale = Robolectric.buildService(BleConnectService.class, start).create().startCommand(0, 1);
    }

    /**
     * Feeds one reading and waits for the screen to change: it snapshots the goal-gap text plus
     * the fat cell and polls until that pair differs, so each call needs a reading that changes at
     * least one of them.
     */
    private static void reading(Activity a, int type, int weight, int fat, int water, int muscle, int bone, int kcal)
            throws Exception {
        String before = text(a, R.id.tv_user_kg_num_goal) + text(a, R.id.water2_num);
        // deliver must report true; the wait below covers only the screen update.
        assertTrue(BleConnectService.deliver(type, weight, fat, water, muscle, bone, kcal));
        StandIn.await(() -> !before.equals(text(a, R.id.tv_user_kg_num_goal) + text(a, R.id.water2_num)));
    }

    /**
     * Reads the list the server keeps under health.<name>, such as health.users or health.records,
     * in stored order.
     */
    private List<JSONObject> kept(String name) {
        @SuppressWarnings("unchecked")
        List<JSONObject> list = (List<JSONObject>) server.state().get("health." + name);
        return list;
    }

    /**
     * Fetches a page over HTTP from the test JVM and decodes it as UTF-8 so the Chinese text
     * compares correctly.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * This year in the GMT+8 zone minus the birth year, ignoring month and day: a 1995 birth gives
     * the current year minus 1995.
     */
    private static int yearsSince(int year) {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.YEAR) - year;
    }

    // ---- jobs ----

    @Test
    public void discoveryHealthCellListsScaleUsersWithGapToGoalAndStartsTheScale() throws Exception {
        seed(USERS);
        // Bluetooth is off here, unlike in users(), so the enable request can be checked.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<DiscoveryActivity> discovery = StandIn.build(DiscoveryActivity.class, null);
        // Grid position 1 is Discovery's health cell.
        discovery.get().<android.widget.GridView>findViewById(R.id.gridview_layout).performItemClick(null, 1, 1);
        AddNewUsers a = open(AddNewUsers.class, next(discovery.get())).get();
        ListView list = a.findViewById(R.id.lv_users);
        // Three rows: the two users with this device id plus the footer; user 3 has only a uid and
        // is left out while nobody is signed in.
        StandIn.await(() -> list.getAdapter().getCount() == 3);
        // ListView children exist only after measure and layout; without them getChildAt would
        // return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals("小丽", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已完成目标，继续定制目标吧", ((TextView) list.getChildAt(0).findViewById(R.id.tv_goal)).getText().toString());
        assertEquals("大伟", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // 0.5 kg is user 2's goal of 70.0 minus the current 69.5.
        assertEquals("还差0.5kg\n达成目标", ((TextView) list.getChildAt(1).findViewById(R.id.tv_goal)).getText().toString());

        // Bluetooth is off: the app asks to turn it on; once it is on, the scale service starts.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, next(a).getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // An OK result for the enable request is what makes the app ask for the scale service.
        shadowOf(a).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
        Intent start = shadowOf(a).getNextStartedService();
        assertEquals(BleConnectService.class.getName(), start.getComponent().getClassName());
        scale = Robolectric.buildService(BleConnectService.class, start).create().startCommand(0, 1);
        // The success toast comes from the service as it starts, so it is checked right after
        // startCommand.
        assertEquals("蓝牙连接成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addUserSendsTheProfileAndOpensWeighingForIt() throws Exception {
        seed(USERS);
        // What the app's own login (com.raldezo.activity.LoginActivity) stores after a stand-in login.
        SharedPreferencesUitls.saveString(RuntimeEnvironment.getApplication(), "uid", "9");
        AddNewUsers users = users();
        assertEquals(2, ((ListView) users.findViewById(R.id.lv_users)).getAdapter().getCount()); // uid 9's user + footer
        users.findViewById(R.id.layout_addnewusers).performClick();
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, next(users)).get();
        // Girl, name, goal 48 kg, height row 58 giving 158 cm, born 1995-05-01.
        fill(edit, "小美", "48", 58, 1995);
        edit.findViewById(R.id.activity_user_edit_commit).performClick();
        StandIn.await(edit::isFinishing);

        // Index 3: the three seeded users stay first and the new one is appended after them.
        JSONObject added = kept("users").get(3);
        assertEquals("{\"name\":\"小美\",\"sex\":\"1\",\"height\":\"158\",\"birthday\":\"1995-05-01\",\"goal_weight\":\"48\","
                + "\"uid\":\"9\",\"first_weight\":\"0.0\",\"now_weight\":\"0.0\"}", JSON.toJSONString(pick(added,
                "name", "sex", "height", "birthday", "goal_weight", "uid", "first_weight", "now_weight")));
        HealthNowDetailActivity detail = open(HealthNowDetailActivity.class, next(edit)).get();
        assertEquals("小美", text(detail, R.id.tv_name));
        scaleUp();
        BleUserObject profile = BleConnectService.getUserProfile();
        // Height 158, age from yearsSince(1995), and 2 as the scale's sex value for the form's
        // girl, sent as "1".
        assertEquals(158 + "/" + yearsSince(1995) + "/2", profile.height + "/" + profile.age + "/" + profile.sex);
    }

    @Test
    public void userWithoutANameIsNotSent() throws Exception {
        seed(USERS);
        AddNewUsers users = users();
        users.findViewById(R.id.layout_addnewusers).performClick();
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, next(users)).get();
        fill(edit, "", "48", 60, 1990);
        edit.findViewById(R.id.activity_user_edit_commit).performClick();
        assertEquals("资料未完整，请继续填写！", ShadowToast.getTextOfLatestToast());
        // Only letters, digits and Chinese count: a name of symbols is emptied, and still refused.
        ((TextView) edit.findViewById(R.id.activity_user_edit_name)).setText("！@#");
        // The filter runs as the text is set, so the field is already empty before commit.
        assertEquals("", text(edit, R.id.activity_user_edit_name));
        edit.findViewById(R.id.activity_user_edit_commit).performClick();
        assertEquals("资料未完整，请继续填写！", ShadowToast.getTextOfLatestToast());
        // A short pause gives any request a refused commit might have sent time to arrive before
        // the count is checked.
        Thread.sleep(300);
        // Still only the three seeded users: neither commit reached the server, and the editor
        // stays open.
        assertEquals(3, kept("users").size());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void editUserSavesAndReturnsToTheSameWeighingScreenWithTheNewProfile() throws Exception {
        seed(USERS);
        ActivityController<HealthNowDetailActivity> detail = weigh(users());
        detail.get().findViewById(R.id.view_user_photo).performClick();
        // The weighing screen is stopped but not destroyed, as when the editor covers it; restart
        // and resume later bring the same instance back.
        detail.pause().stop();
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, next(detail.get())).get();
        assertEquals("小丽", text(edit, R.id.activity_user_edit_name));
        ((TextView) edit.findViewById(R.id.activity_user_edit_name)).setText("小丽丽");
        ((TextView) edit.findViewById(R.id.activity_user_edit_edit_goal)).setText("52");
        edit.findViewById(R.id.activity_user_edit_height).performClick();
        ListView heights = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_height_lv);
        // Row 65 picks 165 cm, since the list starts at 100 cm.
        heights.performItemClick(null, 65, 65);
        edit.findViewById(R.id.activity_user_edit_commit).performClick();
        StandIn.await(edit::isFinishing);

        JSONObject user = kept("users").get(0);
        assertEquals("小丽丽 52 165", user.getString("name") + " " + user.getString("goal_weight") + " " + user.getString("height"));
        // No second weighing screen: the one that opened the editor comes back with the new profile.
        assertNull(next(edit));
        detail.restart().resume();
        assertEquals("小丽丽", text(detail.get(), R.id.tv_name));
        // The scale profile follows the edit, so the new height reaches the service without
        // opening a new weighing screen.
        assertEquals(165, BleConnectService.getUserProfile().height);
    }

    @Test
    public void liveWeighingShowsWeightThenBodyCompositionAndSavesTheReading() throws Exception {
        seed(USERS);
        HealthNowDetailActivity a = weigh(users()).get();
        // The profile was sent before the scale service was up, and still reached it.
        BleUserObject profile = BleConnectService.getUserProfile();
        assertEquals(160 + "/" + yearsSince(1990) + "/2", profile.height + "/" + profile.age + "/" + profile.sex);
        // jk_onfoot is the picture the screen shows before any reading arrives.
        assertEquals(R.drawable.jk_onfoot, image(a, R.id.iv_foot));

        // Type 0 carries weight only, in tenths of a kilogram: 553 is 55.3 kg, shown split as 55
        // and .30.
        reading(a, 0, 553, 0, 0, 0, 0, 0);
        assertEquals("55 .30/kg", text(a, R.id.tv_user_kg_num) + " " + text(a, R.id.tv_user_kg_num_decimals));
        // 55.3 - 50 = 5.3 kg to the goal; 10.6% is that 5.3 kg over the 50 kg goal.
        assertEquals("距离你的目标还有5.3Kg", text(a, R.id.tv_user_kg_num_goal));
        assertEquals("10.6%", text(a, R.id.tv_user_change_percent));
        assertEquals(R.drawable.precent_to_top, image(a, R.id.iv_user_change_percent));
        assertEquals(30, ((ArcViewBar) a.findViewById(R.id.view_mycircle)).getProgress());
        assertEquals("你的身材打败了98%的人", text(a, R.id.activity_health_nowdetail_tip_precent));
        assertEquals(a.getString(R.string.BMI_24), text(a, R.id.activity_health_nowdetail_tips));
        // The body-composition panel stays hidden until a full reading arrives.
        assertEquals(View.GONE, a.findViewById(R.id.dialog_show_physical).getVisibility());

        // Type 1 adds composition in tenths of a percent, with kcal as a plain number: 254 is
        // 25.4% fat, 518 is 51.8% water, 379 is 37.9% muscle and 30 is 3.0% bone.
        reading(a, 1, 553, 254, 518, 379, 30, 1688);
        assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_show_physical).getVisibility());
        // The first cell is BMI: 55.3 kg / 1.6² = 21.6.
        assertEquals("21.6 25.4% 51.8% 37.9% 3.0% 1688", text(a, R.id.water1_num) + " " + text(a, R.id.water2_num) + " "
                + text(a, R.id.water3_num) + " " + text(a, R.id.water4_num) + " " + text(a, R.id.water5_num) + " "
                + text(a, R.id.water6_num));

        a.findViewById(R.id.iv_save).performClick();
        StandIn.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The record links to user id 1 and repeats the values on screen as strings; pick fixes
        // the key order so the JSON strings compare exactly.
        JSONObject saved = kept("records").get(0);
        assertEquals("{\"health_user_id\":\"1\",\"weight_kg\":\"55.3\",\"fat\":\"25.4\",\"hydration\":\"51.8\",\"muscle\":\"37.9\","
                + "\"bone\":\"3.0\",\"kcal\":\"1688\",\"bmi\":\"21.6\"}", JSON.toJSONString(pick(saved,
                "health_user_id", "weight_kg", "fat", "hydration", "muscle", "bone", "kcal", "bmi")));
        // Saving also moves the user's now_weight to the new reading.
        assertEquals("55.3", kept("users").get(0).getString("now_weight"));
    }

    @Test
    public void historyChartPlotsTheUsersSavedReadings() throws Exception {
        // Dates are relative to today, so the week and month windows cover the same records on
        // every run.
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        // User 1 has readings two days ago, yesterday, today and twenty days ago; record 3 belongs
        // to user 2 and must not be plotted. ordinate gives each metric's axis step and maximum.
        String records = "\"records\":[" + record(1, 1, today.minusDays(2), "55.1", "26.0") + ","
                + record(2, 1, today.minusDays(1), "54.9", "25.8") + "," + record(3, 2, today.minusDays(1), "69.5", "18.0")
                + "," + record(4, 1, today, "54.3", "25.4") + "," + record(5, 1, today.minusDays(20), "57.0", "27.0") + "],"
                + "\"ordinate\":{\"weightkg\":{\"scale\":\"20\",\"weightkg\":\"150\"},\"fat\":{\"scale\":\"10\",\"fat\":\"50\"},"
                + "\"hydration\":{\"scale\":\"20\",\"hydration\":\"100\"},\"muscle\":{\"scale\":\"20\",\"muscle\":\"100\"},"
                + "\"bone\":{\"scale\":\"2\",\"bone\":\"10\"},\"kcal\":{\"scale\":\"500\",\"kcal\":\"3000\"}}";
        seed(USERS + "," + records);
        HealthNowDetailActivity detail = weigh(users()).get();
        detail.findViewById(R.id.layout_user_health).performClick();
        HealthTrackActivity a = open(HealthTrackActivity.class, next(detail)).get();
        LineChart chart = a.findViewById(R.id.chart1);
        // The week view of user 1 has three points, and the weight axis takes its maximum of 150
        // from ordinate.
        StandIn.await(() -> chart.getData().getDataSets().get(0).getYVals().size() == 3
                && chart.getAxisLeft().getAxisMaxValue() == 150f);

        // X labels are the day of month of each plotted reading, oldest first.
        String days = today.minusDays(2).getDayOfMonth() + "," + today.minusDays(1).getDayOfMonth() + "," + today.getDayOfMonth();
        assertEquals(days, String.join(",", chart.getData().getXVals()));
        assertEquals("0:55.1 1:54.9 2:54.3", entries(chart));
        // The one limit line sits at the user's 50 kg goal weight.
        assertEquals(50f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);

        a.findViewById(R.id.rbtn_fat).performClick();
        StandIn.await(() -> "0:26.0 1:25.8 2:25.4".equals(entries(chart)));
        // The month view adds the reading from twenty days ago as the first point.
        a.findViewById(R.id.btn_moonth).performClick();
        StandIn.await(() -> chart.getData().getDataSets().get(0).getYVals().size() == 4);
        assertEquals("0:27.0 1:26.0 2:25.8 3:25.4", entries(chart));
        assertTrue(chart.getAxisLeft().getLimitLines().isEmpty());
        // Fat has no goal line, and its axis maximum of 50 comes from ordinate's fat entry.
        assertEquals(50f, chart.getAxisLeft().getAxisMaxValue(), 0f);

        // Back on the screen, it asks for weight per month, then per week: each reply is kept under its own
        // request, and the week is shown.
        StandIn.comeBack(a);
        // 57.0 exists only in the month window, so finding it in the preferences under key 12
        // shows that reply was kept, while the chart back at three weight points shows the week.
        StandIn.await(() -> a.getSharedPreferences("user", Activity.MODE_PRIVATE).getString("12", "").contains("57.0")
                && "0:55.1 1:54.9 2:54.3".equals(entries(chart)));
    }

    @Test
    public void metricEncyclopediaAndHealthTipsPagesComeFromTheServer() throws Exception {
        seed(USERS + "," + PAGES);
        HealthNowDetailActivity detail = weigh(users()).get();
        // A full reading first, so the kcal and fat cells hold values to pass to the index pages.
        reading(detail, 1, 553, 254, 518, 379, 30, 1688);
        detail.findViewById(R.id.water6).performClick();
        WebView kcal = open(HealthIndexActivity.class, next(detail)).get().findViewById(R.id.webview);
        // type=6 for kcal, with the value written as a float, 1688.0.
        assertEquals("http://shopapi.healthscale.example/public/health/html?type=6&value=1688.0", shadowOf(kcal).getLastLoadedUrl());

        detail.findViewById(R.id.water2).performClick();
        HealthIndexActivity index = open(HealthIndexActivity.class, next(detail)).get();
        String url = shadowOf((WebView) index.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://shopapi.healthscale.example/public/health/html?type=2&value=25.4", url);
        // The page is fetched from the server itself to check that it fills in index entry 2's
        // name and the reading with its unit.
        String page = fetch(url);
        assertTrue(page, page.contains("体脂率") && page.contains("你的数值：25.4%"));

        detail.findViewById(R.id.btn_look).performClick();
        HealthSecretActivity tips = open(HealthSecretActivity.class, next(detail)).get();
        url = shadowOf((WebView) tips.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://shopapi.healthscale.example/public/health/recipe", url);
        assertTrue(fetch(url).contains("每天喝够 1500 毫升水"));
    }

    // ---- rules ----

    @Test
    public void bmiScoreAndBandAtTheirBoundaries() throws Exception {
        seed(USERS);
        HealthNowDetailActivity a = weigh(users()).get(); // 160 cm: BMI = weight / 25.6
        // 21.3 is capped at 99% (a float compared with a double literal never matched, giving 100%).
        int[] weights = {474, 475, 545, 614, 616, 717, 719, 864};
        // Expected BMI to one decimal: 474/25.6 = 18.52 gives 18.5, 475/25.6 = 18.55 gives 18.6,
        // 616/25.6 = 24.06 gives 24.1, and 864/25.6 = 33.75 gives 33.8.
        String[] bmi = {"18.5", "18.6", "21.3", "24.0", "24.1", "28.0", "28.1", "33.8"};
        // Each pair, 18.5/18.6, 24.0/24.1 and 28.0/28.1, sits on either side of a band edge; at
        // 24.0 and 24.1 the wording changes while the percent stays 78, and 33.8 gets the error
        // text.
        String[] score = {"你的身材打败了78%的人", "你的身材打败了79%的人", "你的身材打败了99%的人", "你的身材打败了78%的人",
            "你只打败了78%的人", "你只打败了46%的人", "你只打败了46%的人", "你的信息有误，无法得出结果！"};
        int[] tip = {R.drawable.tip_slim, R.drawable.tip_veryheath, R.drawable.tip_veryheath, R.drawable.tip_veryheath,
            R.drawable.tip_toslim, R.drawable.tip_toslim, R.drawable.unstopable, R.drawable.tip_testweight};
        // Weight changes on every pass, so the goal-gap text changes and reading() sees each
        // update; fat, water and the rest stay fixed.
        for (int i = 0; i < weights.length; i++) {
            reading(a, 1, weights[i], 254, 518, 379, 30, 1205);
            assertEquals(bmi[i], text(a, R.id.water1_num));
            assertEquals(bmi[i], score[i], text(a, R.id.activity_health_nowdetail_tip_precent));
            assertEquals(bmi[i], tip[i], image(a, R.id.iv_user_tips));
        }
        // This is the tip left by the last reading, the one that gets the error text.
        assertEquals("请认真填写个人信息。", text(a, R.id.activity_health_nowdetail_tips));
    }

    @Test
    public void bluetoothRefusedClosesTheUsersScreen() throws Exception {
        seed(USERS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AddNewUsers a = open(AddNewUsers.class, new Intent(RuntimeEnvironment.getApplication(), AddNewUsers.class)).get();
        StandIn.await(() -> ((ListView) a.findViewById(R.id.lv_users)).getAdapter().getCount() > 1);
        // Refusing the enable request closes the screen, and no scale service is ever asked for.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedService());
    }

    // ---- helpers ----

    /** Fills the add form: girl, name, goal, birthday year-05-01 (date dialog), height 100+row cm (height list). */
    private static void fill(UserInfoEditActivity edit, String name, String goal, int row, int year) {
        edit.findViewById(R.id.activity_user_edit_sex_gril).performClick();
        if (!name.isEmpty()) ((TextView) edit.findViewById(R.id.activity_user_edit_name)).setText(name);
        ((TextView) edit.findViewById(R.id.activity_user_edit_goal)).setText(goal);
        edit.findViewById(R.id.activity_user_edit_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May, giving year-05-01.
        date.updateDate(year, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's button answers through its handler
        edit.findViewById(R.id.activity_user_edit_height).performClick();
        Dialog heights = ShadowDialog.getLatestDialog();
        ((ListView) heights.findViewById(R.id.dialog_height_lv)).performItemClick(null, row, row);
    }

    /**
     * Copies the named keys into an ordered JSONObject (the true argument), so toJSONString writes
     * them in the given order and whole strings can be compared.
     */
    private static JSONObject pick(JSONObject o, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) out.put(k, o.get(k));
        return out;
    }

    /**
     * Builds one server record in which only id, user, day, weight and fat vary; createtime puts
     * it at 07:30 on the given day.
     */
    private static String record(int id, int user, LocalDate day, String weight, String fat) {
        return "{\"id\":\"" + id + "\",\"health_user_id\":\"" + user + "\",\"weight_kg\":\"" + weight + "\",\"fat\":\"" + fat
                + "\",\"hydration\":\"51.0\",\"muscle\":\"37.0\",\"bone\":\"3.0\",\"kcal\":\"1200\",\"bmi\":\"21.0\","
                + "\"createtime\":\"" + day + " 07:30:00\"}";
    }

    /**
     * Renders the first data set as space-separated xIndex:value pairs, for example 0:55.1 1:54.9
     * 2:54.3.
     */
    private static String entries(LineChart chart) {
        StringBuilder s = new StringBuilder();
        for (Entry e : chart.getData().getDataSets().get(0).getYVals()) {
            s.append(s.length() > 0 ? " " : "").append(e.getXIndex()).append(':').append(e.getVal());
        }
        return s.toString();
    }
}
