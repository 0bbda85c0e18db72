/*
 * Exercises the home tab inside MainTabActivity: the banner, the recommend card and unread badges
 * on the six-shortcut grid. It also covers the offline cache, banner and shortcut navigation, read
 * tracking across lists, the shake surprise, and the version update with its download service.
 * BANNERS, RECOMMEND and COMMENTS are single-quoted JSON fragments passed through q before
 * StandIn.seed. Tests start MainTabActivity, reach the home activity of tab "0" through home(),
 * then check views or the intents started next. Helpers render grid cells and banner pages
 * directly, drive the main looper and set network state; tearDown resets StandIn and is also
 * called mid-test to start a second run.
 */
package com.lanvirel.mobilesibu.j_homepage;

import static com.lanvirel.mobilesibu.a_news.Content.ids;
import static com.lanvirel.mobilesibu.a_news.Content.opened;
import static com.lanvirel.mobilesibu.a_news.Content.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.a_news.Content;
import com.lanvirel.mobilesibu.a_news.SibuNewsActivity;
import com.lanvirel.mobilesibu.b_video.GroupVedioActivity;
import com.lanvirel.mobilesibu.c_charity.GropCharityActivity;
import com.lanvirel.mobilesibu.g_trademark.NewBrandActivity;
import com.lanvirel.mobilesibu.i_my.HonorActivity;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.mobilesibu.l_companyList.RefaceActivity;
import com.lanvirel.mobilesibu.n_comment.CommentActivity;
import com.lanvirel.mobilesibu.n_comment.CommentIntentDomain;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.SplashActivity;
import com.raldezo.activity.pullrefreshview.PullToRefreshListView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Seven banners, one for each type: url, news, video, charity, notice, brand and honor. Only
     * the url banner has an image, a link and share data.
     */
    private static final String BANNERS = "'banners':["
            + "{'img':'http://img.example/home/1.png','url':'http://app.example/topic','type':'url','status':'热','title':'专题活动','type_desc':'专题','id':'1',"
            + "'share':{'title':'分享标题','content':'分享内容','cover':'http://img.example/home/c.png','url':'http://app.example/s'}},"
            + "{'img':'','url':'','type':'news','title':'新品发布会','type_desc':'新闻','id':'11'},"
            + "{'img':'','url':'','type':'video','title':'品牌宣传片','type_desc':'视频','id':'21'},"
            + "{'img':'','url':'','type':'charity','title':'爱心助学','type_desc':'公益','id':'31'},"
            + "{'img':'','url':'','type':'notice','title':'放假通知','type_desc':'公告','id':'41'},"
            + "{'img':'','url':'','type':'brand','title':'品牌故事','type_desc':'品牌','id':'51'},"
            + "{'img':'','url':'','type':'honor','title':'荣誉榜','type_desc':'荣誉','id':'61'}]";
    /**
     * Recommended news item 12, the target of two of the comments below.
     */
    private static final String RECOMMEND = "'recommend':{'id':'12','type':'news','type_desc':'新闻','cover':'http://img.example/home/r.png','title':'年度盛典','status':'推荐'}";
    /**
     * Comments 1 and 2 target item 12 and comment 3 targets 99, so the recommend card's comment
     * count reads 2.
     */
    private static final String COMMENTS = "'comments':[{'id':1,'target':'12','type':'4','username':'甲','content':'好','like':0},"
            + "{'id':2,'target':'12','type':'4','username':'乙','content':'赞','like':0},{'id':3,'target':'99','type':'4','username':'丙','content':'别的','like':0}]";

    /**
     * Takes the activity hosted as tab "0" and waits until the recommend title is non-empty, which
     * marks the dashboard as shown.
     */
    private static HomeActivity home(MainTabActivity tabs) throws Exception {
        HomeActivity home = (HomeActivity) tabs.getLocalActivityManager().getActivity("0");
        StandIn.await(() -> text(home, R.id.home_title_tv).length() > 0);
        return home;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /** The shortcut cell the grid shows at this position (its label and unread badge). */
    private static View cell(HomeActivity home, int i) {
        GridView grid = home.findViewById(R.id.gv_home);
        // Builds a fresh cell from the adapter with no convert view, so no layout pass of the grid
        // is needed.
        return grid.getAdapter().getView(i, null, grid);
    }

    private static String badge(HomeActivity home, int i) {
        TextView count = cell(home, i).findViewById(R.id.icon_tv_count);
        // Null stands for a hidden badge, which tests use to mean no unread count.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    @Test
    public void dashboardShowsBannerRecommendAndBadgesAndFallsBackToTheCacheWhenTheServerIsDown() throws Exception {
        // With 120 news, 5 videos and 1 notice seeded, the badges read 99+, 5 and 1. A count above
        // 99 is capped, and the other three shortcuts show none.
        StandIn.seed(q("{'home':{" + BANNERS + "," + RECOMMEND + "}," + COMMENTS + ",'news':" + ids(120)
                + ",'videos':" + ids(5) + ",'notices':" + ids(1) + "}"));
        HomeActivity home = home(StandIn.start(MainTabActivity.class, null));
        assertEquals("专题活动", text(home, R.id.home_banner_titlestr));
        assertEquals("专题", text(home, R.id.home_banner_tx));
        // One navigation dot for each of the seven banners.
        assertEquals(7, ((LinearLayout) home.findViewById(R.id.home_slider_navigation)).getChildCount());
        assertEquals("年度盛典", text(home, R.id.home_title_tv));
        assertEquals("新闻", text(home, R.id.home_type_tv));
        assertEquals("推荐", text(home, R.id.home_hot_tv));
        assertEquals("2", text(home, R.id.home_invitation_tv));
        GridView grid = home.findViewById(R.id.gv_home);
        assertEquals(6, grid.getAdapter().getCount());
        String[] labels = {"新闻", "视频", "公益", "授权", "防伪", "公告"};
        String[] badges = {"99+", "5", null, null, null, "1"};
        for (int i = 0; i < 6; i++) {
            assertEquals(labels[i], ((TextView) cell(home, i).findViewById(R.id.icon_text)).getText().toString());
            assertEquals(badges[i], badge(home, i));
        }

        // This starts a second app run inside the same test; the first run's dashboard reply is
        // still cached, so the failing request falls back to it.
        tearDown();
        StandIn.seed("{}"); // the dashboard answers 404
        HomeActivity offline = home(StandIn.start(MainTabActivity.class, null));
        assertEquals("专题活动", text(offline, R.id.home_banner_titlestr));
        assertEquals("年度盛典", text(offline, R.id.home_title_tv));
        assertNull(badge(offline, 0)); // cached counts are not shown as unread
        assertEquals("网络链接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCachedReplyWithoutCountsShowsTheDashboardWithoutBadges() throws Exception {
        // what an earlier dashboard reply left in the app's cache, from a server that sent no unread counts
        String reply = q("{'status':'ok','data':{'viwepager':[{'img':'','type':'news','title':'旧新闻','type_desc':'新闻','id':'1'},"
                + "{'img':'','type':'news','title':'b','type_desc':'新闻','id':'2'},{'img':'','type':'news','title':'c','type_desc':'新闻','id':'3'}],"
                + "'recommend':{'id':'1','type':'news','type_desc':'新闻','cover':'','title':'旧推荐','status':'','comment':'0'}}}");
        // Writes the cache file homeCold directly with a full status/data reply, which is all the
        // home tab has to show when the request fails.
        java.nio.file.Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "homeCold").toPath(),
                reply.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StandIn.seed("{}"); // the dashboard answers 404
        MainTabActivity tabs = StandIn.start(MainTabActivity.class, null);
        HomeActivity home = home(tabs);
        assertEquals("旧推荐", text(home, R.id.home_title_tv));
        assertNull(badge(home, 0));
        View dot = tabs.getTabHost().getTabWidget().getChildAt(0).findViewById(R.id.table_tv_count01);
        // With no counts cached, the dot on the home tab's header stays invisible too.
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    /** The banner page now showing. */
    private static View currentPage(ViewPager pager, int page) {
        // Selects the page without animation, then idles the main looper so queued work runs. It
        // then measures and lays out the pager at 480 by 200 so its children get positions. The
        // child whose left edge equals the scroll offset is the page showing, and an
        // AssertionError is thrown if none lines up.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 200);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + page);
    }

    private static Intent next(Activity a) {
        // Pops the next started intent, so each call consumes one.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void shortcutsBannersRecommendCommentAndTitleOpenTheirScreens() throws Exception {
        StandIn.seed(q("{'home':{" + BANNERS + "," + RECOMMEND + "}," + COMMENTS + ",'news':" + ids(3) + "}"));
        MainTabActivity tabs = StandIn.start(MainTabActivity.class, null);
        HomeActivity home = home(tabs);
        GridView grid = home.findViewById(R.id.gv_home);
        // Expected targets for cells 0 to 5 in order, compared with the class name opened(home)
        // returns.
        String[] shortcuts = {"SibuNewsActivity", "GroupVedioActivity", "GropCharityActivity", "AuthorizationQueryActivity",
            "AntiFakeQueryActivity", "AnnuncementActivity"};
        for (int i = 0; i < 6; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(shortcuts[i], opened(home));
        }
        // Badge 0 is read after the loop has opened every shortcut, including news.
        assertNull(badge(home, 0)); // opening news cleared its badge

        ViewPager pager = home.findViewById(R.id.home_banner_vp);
        // Page i shows banner i here. opened lists the started class, then each named extra in
        // order, separated by spaces.
        currentPage(pager, 0).performClick();
        assertEquals("HomeSkipActivity true http://app.example/topic 分享标题 分享内容 http://img.example/home/c.png http://app.example/s",
                opened(home, "BrokenTag", "skip_url", "title", "content", "cover", "url"));
        currentPage(pager, 1).performClick();
        // News banners open the article with Page 2 and a title; the charity banner opens it with
        // Page 1.
        assertEquals("CommwlItemWebActivity 11 2 新品发布会", opened(home, "id", "Page", "title"));
        currentPage(pager, 2).performClick();
        assertEquals("VideoDetailsActivity 21 品牌宣传片", opened(home, "id", "title"));
        currentPage(pager, 3).performClick();
        assertEquals("CommwlItemWebActivity 31 1", opened(home, "id", "Page"));
        currentPage(pager, 4).performClick();
        assertEquals("NewNoticeItemActivity 41 true", opened(home, "key", "sartBoolean"));
        currentPage(pager, 6).performClick(); // a type with no screen (and no label colour) of its own opens nothing
        assertEquals("荣誉", text(home, R.id.home_banner_tx));
        assertNull(next(home));
        // The brand banner switches tabs in MainTabActivity rather than starting an activity, so
        // the current local activity is checked and tab 0 is then restored.
        currentPage(pager, 5).performClick();
        assertEquals(NewBrandActivity.class, tabs.getLocalActivityManager().getCurrentActivity().getClass());
        tabs.getTabHost().setCurrentTab(0);

        home.findViewById(R.id.home_among).performClick();
        assertEquals("CommwlItemWebActivity 12 2 年度盛典", opened(home, "id", "Page", "title"));
        // The comment count opens CommentActivity for item 12 with type 4, using the device id as
        // uid.
        home.findViewById(R.id.home_invitation_tv).performClick();
        Intent comment = next(home);
        CommentIntentDomain domain = (CommentIntentDomain) comment.getSerializableExtra("comment_data");
        assertEquals(CommentActivity.class.getName() + " 12 4 " + ToolClass.getDeviceId(home),
                comment.getComponent().getClassName() + " " + domain.id + " " + domain.type + " " + domain.uid);
        home.findViewById(R.id.set_img_right).performClick();
        assertEquals(SplashActivity.class, Class.forName(next(home).getComponent().getClassName()));
    }

    @Test
    public void twoBannersShowAndPageThroughBoth() throws Exception {
        // guards fewer than three banners: the pager added a page's view twice (IllegalStateException)
        StandIn.seed(q("{'home':{'banners':[{'img':'','url':'','type':'news','title':'新品发布会','type_desc':'新闻','id':'11'},"
                + "{'img':'','url':'','type':'video','title':'品牌宣传片','type_desc':'视频','id':'21'}]," + RECOMMEND + "}}"));
        HomeActivity home = home(StandIn.start(MainTabActivity.class, null));
        ViewPager pager = home.findViewById(R.id.home_banner_vp);
        // With two banners, page 1 is the video and page 2 is the news banner again, so page i
        // shows banner i mod 2.
        currentPage(pager, 1).performClick();
        assertEquals("VideoDetailsActivity 21 品牌宣传片", opened(home, "id", "title"));
        currentPage(pager, 2).performClick();
        assertEquals("CommwlItemWebActivity 11 新品发布会", opened(home, "id", "title"));
    }

    /** Waits until every tab of a list screen shows its list. */
    private static void read(RefaceActivity list) throws Exception {
        // Ready once there is at least one fragment and every fragment's view, a
        // PullToRefreshListView, has an adapter on its list.
        StandIn.await(() -> !list.getSupportFragmentManager().getFragments().isEmpty() && list.getSupportFragmentManager().getFragments()
                .stream().allMatch(f -> f.getView() != null && ((PullToRefreshListView) f.getView()).getListView().getAdapter() != null));
    }

    @Test
    public void aListOnceReadHasNothingNewOnTheNextRefresh() throws Exception {
        // Badges start at 3, 3 and 2 for news, videos and charity, and the me tab's dot is
        // visible.
        String lists = "'home':{" + BANNERS + "," + RECOMMEND + "},'news':[{'id':3},{'id':2},{'id':1}],'videos':[{'id':1,'cl':165},"
                + "{'id':3,'cl':166},{'id':2,'cl':167}],'charity':[{'id':2,'cl':102},{'id':1,'cl':100}],'honors':[{'id':2},{'id':1}]";
        StandIn.seed(q("{" + lists + "}"));
        MainTabActivity tabs = StandIn.start(MainTabActivity.class, null);
        HomeActivity home = home(tabs);
        View meDot = tabs.getTabHost().getTabWidget().getChildAt(3).findViewById(R.id.table_tv_count01);
        assertEquals("3 3 2 " + View.VISIBLE, badge(home, 0) + " " + badge(home, 1) + " " + badge(home, 2) + " " + meDot.getVisibility());
        GridView grid = home.findViewById(R.id.gv_home);
        grid.performItemClick(null, 0, 0);
        // Each list is opened from its shortcut and waited on until all its tabs are read. Honors
        // are opened from cell 1 of the me grid.
        read(Content.next(home, SibuNewsActivity.class));
        grid.performItemClick(null, 1, 1);
        read(Content.next(home, GroupVedioActivity.class));
        grid.performItemClick(null, 2, 2);
        read(Content.next(home, GropCharityActivity.class));
        tabs.getTabHost().setCurrentTab(3);
        Activity me = tabs.getLocalActivityManager().getCurrentActivity();
        ((GridView) me.findViewById(R.id.gridview_layout)).performItemClick(null, 1, 1);
        read(Content.next(me, HonorActivity.class));

        StandIn.seed(q("{" + lists + ",'notices':" + ids(1) + "}")); // a new notice marks the refresh's answer
        home.onRefresh();
        // The notices badge reading 1 shows the refresh has been applied. By then the lists
        // already read show no badge and the me dot is hidden.
        StandIn.await(() -> "1".equals(badge(home, 5)));
        assertEquals("null null null " + View.INVISIBLE, badge(home, 0) + " " + badge(home, 1) + " " + badge(home, 2) + " " + meDot.getVisibility());
    }

    /**
     * x value of the previous jolt's last reading; shake keeps it alternating between 60 and 0.
     */
    private float lastX;

    /** One jolt: the same reading as before, then a reading 60 m/s² apart within 100 ms. */
    private void shake(SensorManager sensors) throws Exception {
        // Starting from 0, the first call sends 0 then 60 and the next sends 60 then 0. Each jolt
        // therefore begins at the last reading and then moves 60.
        lastX = 60 - lastX;
        for (float x : new float[] {60 - lastX, lastX}) {
            SensorEvent event = org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {x, 0, 9.8f}).setTimestamp(System.nanoTime()).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
            // The real sleep moves System.nanoTime on for the next timestamp, and idling the
            // looper for 100 ms runs delayed main-thread work.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void aShakeFetchesTheSurpriseAndOpensWhatItNames() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        StandIn.seed(q("{'home':{" + BANNERS + "," + RECOMMEND + "},'shake':["
                + "{'img':'http://img.example/home/s1.png','url':'http://app.example/gift','id':'','type':'url',"
                + "'share':{'title':'惊喜','content':'摇到了','cover':'http://img.example/home/s1.png','url':'http://app.example/g'}},"
                + "{'img':'http://img.example/home/s2.png','url':'','id':'7','type':'honor','share':{'title':'','content':'','cover':'','url':''}}]}"));
        HomeActivity home = home(StandIn.start(MainTabActivity.class, null));
        // The first-run guide is already showing and is kept so the wait below can tell the
        // surprise dialog apart from it.
        ShadowDialog guide = shadowOf(ShadowDialog.getLatestDialog());

        shake(sensors);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && shadowOf(ShadowDialog.getLatestDialog()) != guide
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.relayout_shake).performClick();
        assertEquals("HomeSkipActivity http://app.example/gift true 惊喜 http://app.example/g",
                opened(home, "skip_url", "BrokenTag", "title", "url"));

        // The second shake brings the second entry, honor 7, which opens HonorDetailsActivity.
        ShadowDialog first = shadowOf(ShadowDialog.getLatestDialog());
        shake(sensors);
        StandIn.await(() -> shadowOf(ShadowDialog.getLatestDialog()) != first && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.relayout_shake).performClick();
        assertEquals("HonorDetailsActivity 7", opened(home, "id"));
    }

    @Test
    public void aRequiredUpdateOnWifiDownloadsTheNewerApkAndOffersItsInstall() throws Exception {
        // The app is 1.0 and the seeded minimum is 1.1, so on wifi the update is required. It goes
        // straight to the download service once the guide is tapped.
        connect(ConnectivityManager.TYPE_WIFI);
        StandIn.seed(release("1.2", "1.1", 2));
        HomeActivity home = home(StandIn.start(MainTabActivity.class, null));
        ShadowDialog.getLatestDialog().findViewById(R.id.screent_iv_01).performClick(); // the first-run guide, then the check
        StandIn.await(() -> shadowOf(home).peekNextStartedService() != null);
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(DownloadService.class.getName() + " http://downloads.example/android/MobileApp.apk",
                service.getComponent().getClassName() + " " + service.getStringExtra("urlStr"));

        // The service is built from the intent the home tab started; create then startCommand runs
        // the download.
        ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download counts as finished once notification 0 gains a content intent.
        StandIn.await(() -> shadowOf(nm).getNotification(0) != null && shadowOf(nm).getNotification(0).contentIntent != null);
        Notification done = shadowOf(nm).getNotification(0);
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        File apk = new File(open.getStringExtra("installCatalog"));
        // The saved apk must match the length of the file named by the system property
        // standin.host.apk.
        assertEquals(new File(System.getProperty("standin.host.apk")).length(), apk.length());
        download.destroy();

        // Created with the notification's intent, FileMgrActivity at once starts the
        // package-install view for the saved path.
        ActivityController<FileMgrActivity> mgr = Robolectric.buildActivity(FileMgrActivity.class, open).create();
        Intent install = next(mgr.get());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    /** The phone is on this network, with storage mounted. */
    private static void connect(int type) {
        // Storage is set as mounted together with the network connection.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** Lets the app's background calls finish (for checks that nothing followed). */
    private static void settle() throws Exception {
        // Ten rounds of a 100 ms sleep plus a looper idle, about a second, give background replies
        // time to reach the main thread.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Dashboard plus a version record. A minVersion above the app's 1.0 makes the update required;
     * a minVersion equal to it leaves the update optional.
     */
    private static String release(String name, String min, int code) {
        return q("{'home':{" + BANNERS + "," + RECOMMEND + "},'version':{'versionCode':" + code + ",'versionName':'" + name
                + "','versionContent':'','minVersion':'" + min + "'}}");
    }

    @Test
    public void onlyARequiredUpdateDownloadsOnMobileDataItAsksFirstAndTheServiceSkipsNoNewerBuild() throws Exception {
        connect(ConnectivityManager.TYPE_MOBILE);
        StandIn.seed(release("1.0", "1.0", 1)); // the app is 1.0: up to date
        HomeActivity home = home(StandIn.start(MainTabActivity.class, null));
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.screent_iv_01).performClick();
        // Settling first means nothing shown or started afterwards can be late work from the
        // guide's check.
        settle();
        StandIn.seed(release("1.2", "1.0", 2)); // optional update: not offered here
        home.versionUpdate2();
        settle();
        assertNull(shadowOf(home).peekNextStartedService());
        // The latest dialog is still the guide, so the optional update showed nothing on mobile
        // data.
        assertEquals(guide, ShadowDialog.getLatestDialog());

        StandIn.seed(release("1.2", "1.1", 2)); // required
        home.versionUpdate2();
        // On mobile data the required update asks first. Tapping yes closes the dialog and starts
        // the service.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != guide);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.id_tv_content)).getText().toString().contains("没有使用wifi"));
        ask.findViewById(R.id.id_tv_yes).performClick();
        assertTrue(!ask.isShowing());
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());

        StandIn.seed(release("1.0", "1.0", 1)); // update.xml names no newer build: nothing is downloaded
        ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        settle();
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service still posts notification 0, but with no content intent, and writes no
        // apks/new.apk.
        assertNull(shadowOf(nm).getNotification(0).contentIntent);
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "apks/new.apk").exists());
        download.destroy();
    }
}
