/*
 * Drives MainTabActivity under Robolectric. The first test follows the Intent the launch activity
 * starts into the tab host, then checks the hosted activity class and the title text of each of
 * the four tabs. The second test checks the count badges on tabs 0, 2 and 3 against seeded data.
 * It also checks that opening tab 2 hides its badge even after Home redraws, and that refreshing
 * Home with no new items hides the other two. Each test seeds StandIn before starting an activity.
 */
package com.lanvirel.mobilesibu.j_maintab;

import static com.lanvirel.mobilesibu.a_news.Content.ids;
import static com.lanvirel.mobilesibu.a_news.Content.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvirel.mobilesibu.g_trademark.NewBrandActivity;
import com.lanvirel.mobilesibu.h_discovery.DiscoveryActivity;
import com.lanvirel.mobilesibu.i_my.MyActivity;
import com.lanvirel.mobilesibu.j_homepage.HomeActivity;
import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.test.TestMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    /**
     * Single-quoted JSON fragment holding an update block with one plugin entry; it only becomes a
     * whole object once joined with HOME inside braces and passed through q.
     */
    static final String PLUGIN = "'update':{'code':'1','msg':'ok','versioncode':'1','plugins':[{'packageName':'com.lanvirel.test',"
            + "'apkName':'com.lanvirel.test.apk','appName':'main','versionCode':'1','priority':1}]}";
    /**
     * Home payload of three banners and one recommend item, included in both tests' seeds.
     */
    static final String HOME = "'home':{'banners':["
            + "{'img':'http://img.example/home/1.png','url':'','type':'news','status':'热','title':'新品发布会','type_desc':'新闻','id':'11'},"
            + "{'img':'http://img.example/home/2.png','url':'','type':'video','status':'','title':'品牌宣传片','type_desc':'视频','id':'21'},"
            + "{'img':'http://img.example/home/3.png','url':'','type':'charity','status':'','title':'爱心助学','type_desc':'公益','id':'31'}],"
            + "'recommend':{'id':'12','type':'news','type_desc':'新闻','cover':'http://img.example/home/r.png','title':'年度盛典','status':'推荐'}}";

    /**
     * Runs even when an assertion fails, so one test's seed never leaks into the next.
     */
    @After
    public void tearDown() {
        StandIn.reset();
    }

    /**
     * Finds a view by id inside the indicator of tab index tab; the cast assumes that id is a
     * TextView, and an id missing from the indicator gives null, so the caller fails with a
     * NullPointerException.
     */
    private static TextView badge(MainTabActivity tabs, int tab, int id) {
        return (TextView) tabs.getTabHost().getTabWidget().getChildAt(tab).findViewById(id);
    }

    @Test
    public void startReachesTheMainTabsAndEachTabOpensItsScreen() throws Exception {
        StandIn.seed(q("{" + PLUGIN + "," + HOME + "}"));
        ActivityController<TestMainActivity> splash = StandIn.build(TestMainActivity.class, null);
        // The launch activity finishes once it has moved on, so after this wait its started Intent
        // is recorded and getNextStartedActivity does not return null.
        StandIn.await(splash.get()::isFinishing);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();

        // Reusing the splash's own Intent keeps whatever extras the splash put on it.
        MainTabActivity tabs = StandIn.start(MainTabActivity.class, next);
        // Tab 0 is current straight after start, before any tab is chosen.
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
        Class<?>[] screens = {HomeActivity.class, NewBrandActivity.class, DiscoveryActivity.class, MyActivity.class};
        String[] labels = {"首页", "品牌", "发现", "我"};
        // Index i pairs screens[i] with labels[i]; the bound 4 must match both arrays.
        for (int i = 0; i < 4; i++) {
            tabs.getTabHost().setCurrentTab(i);
            assertEquals(screens[i], tabs.getLocalActivityManager().getCurrentActivity().getClass());
            assertEquals(labels[i], badge(tabs, i, R.id.tab_title_tv).getText().toString());
        }
    }

    @Test
    public void tabBadgesFollowTheHomeCountsAndTheDiscoveryBadgeClearsWhenOpened() throws Exception {
        // Three news ids, two notices and one honor; tab 2 is expected to read "2", the notice
        // count.
        StandIn.seed(q("{" + HOME + ",'news':" + ids(3) + ",'notices':" + ids(2) + ",'honors':" + ids(1) + "}"));
        MainTabActivity tabs = StandIn.start(MainTabActivity.class, new Intent());
        // Badges are filled asynchronously; reading tabs 0 and 3 right after this wait assumes all
        // three are set in the same pass.
        StandIn.await(() -> badge(tabs, 2, R.id.table_tv_count02).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge(tabs, 0, R.id.table_tv_count01).getVisibility());
        assertEquals("2", badge(tabs, 2, R.id.table_tv_count02).getText().toString());
        assertEquals(View.VISIBLE, badge(tabs, 3, R.id.table_tv_count01).getVisibility());

        // Selecting tab 2 hides its badge at once.
        tabs.getTabHost().setCurrentTab(2);
        assertEquals(View.INVISIBLE, badge(tabs, 2, R.id.table_tv_count02).getVisibility());
        tabs.getTabHost().setCurrentTab(0); // Home redraws its grid and the badges from its counts
        assertEquals(View.INVISIBLE, badge(tabs, 2, R.id.table_tv_count02).getVisibility());
        assertEquals(View.VISIBLE, badge(tabs, 0, R.id.table_tv_count01).getVisibility());

        // Nothing new any more: a pull-down refresh of Home hides the dots
        StandIn.seed(q("{" + HOME + "}"));
        ((HomeActivity) tabs.getLocalActivityManager().getCurrentActivity()).onRefresh();
        // Tab 3 is checked only after tab 0 has turned invisible, so both reflect the refreshed
        // seed with no news, notices or honors.
        StandIn.await(() -> badge(tabs, 0, R.id.table_tv_count01).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, badge(tabs, 3, R.id.table_tv_count01).getVisibility());
    }
}
