/*
 * Covers the discovery hub inside MainTabActivity and the ordering shell MainDingHuoActivity that
 * it leads to. The hub test seeds discover entries, signs in through Shop.signIn, and checks the
 * banner, the grid labels, the signed-in name and which screen each banner or cell starts. The
 * shell test fills the server cart through Shop.call and switches the three radio tabs. It then
 * restarts the shell to see the cart badge restored, and the WXPayEntryActivity.INT_TAG flag
 * opening the personal tab and being reset.
 */
package com.lanvirel.mobilesibu.h_discovery;

import static com.lanvirel.mobilesibu.h_discovery.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.order_goods.OnLineBacklogFragement;
import com.lanvirel.mobilesibu.h_discovery.personal.PersonalCenterActivity;
import com.lanvirel.mobilesibu.h_discovery.shopping_trolley.ShoppingFragment;
import com.lanvirel.mobilesibu.i_sibu.life.LifeDetailsActivity;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

    @After
    public void tearDown() {
        Shop.tearDown();
    }

    @Test
    public void hubShowsServerBannersTheCellsAndTheSignedInName() throws Exception {
        // The first entry, of type url, feeds the banner; its sign, title, url and top are checked
        // below.
        Shop.seed("\"discover\":[{\"title\":\"新品订货会开幕\",\"sign\":\"活动\",\"url\":\"http://m.vendor.example/a.html\","
            + "\"cover\":\"\",\"type\":\"url\",\"top\":\"订货会\"},{\"title\":\"开店\",\"sign\":\"开店\",\"type\":\"kd\"}]");
        Shop.signIn();
        MainTabActivity tabs = StandIn.start(MainTabActivity.class, null);
        // Tab widget child 2 holds the discovery hub.
        tabs.getTabHost().getTabWidget().getChildAt(2).performClick();
        DiscoveryActivity hub = (DiscoveryActivity) tabs.getLocalActivityManager().getCurrentActivity();
        // Waits for the banner label to fill, which shows that the discover data has arrived.
        StandIn.await(() -> text(hub, R.id.sibu_banner_staues).length() > 0);

        assertEquals("活动", text(hub, R.id.sibu_banner_staues));
        assertEquals("新品订货会开幕", text(hub, R.id.sibu_banner_titlestr));
        assertEquals("张三", text(hub, R.id.set_name_textView));
        GridView cells = hub.findViewById(R.id.gridview_layout);
        StringBuilder labels = new StringBuilder();
        // Shop.texts joins each cell's TextViews with "|", so five cells give one "label|" each.
        for (int i = 0; i < 5; i++) {
            labels.append(Shop.texts(cells.getAdapter().getView(i, null, cells)));
        }
        assertEquals("订货|健康|开店|担保|添加|", labels.toString());

        ViewPager banners = hub.findViewById(R.id.sibu_bannder_iv);
        // Banner page 0 starts LifeDetailsActivity with the entry's url and top as extras.
        banners.getChildAt(0).performClick();
        Intent page = shadowOf(hub).getNextStartedActivity();
        assertEquals(LifeDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.vendor.example/a.html", page.getStringExtra("url"));
        assertEquals("订货会", page.getStringExtra("top"));

        // Cell 3, 担保, opens a fixed page url that the seeded data does not carry.
        cells.performItemClick(null, 3, 3);
        assertEquals("http://m.vendor.example/htmls/danbao_kf.html", shadowOf(hub).getNextStartedActivity().getStringExtra("url"));
        cells.performItemClick(null, 0, 0);
        // Shop.next throws an AssertionError unless cell 0, 订货, started the ordering shell.
        Shop.next(hub, MainDingHuoActivity.class);
    }

    @Test
    public void orderingShellSwitchesItsThreeTabsAndKeepsTheCartBadge() throws Exception {
        Shop.seed(Shop.goods(3));
        Shop.signIn();
        Shop.call("morder/cart/setgoods", "goodsid=101&num=2");
        // Two cart lines with quantities 2 and 1: the badge below shows "3", the summed quantity,
        // not the count of 2 lines.
        Shop.call("morder/cart/setgoods", "goodsid=102&num=1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainDingHuoActivity.class);
        MainDingHuoActivity shell = StandIn.start(MainDingHuoActivity.class, intent);
        RadioGroup tabs = shell.findViewById(R.id.ding_huo_rg);
        TextView badge = shell.findViewById(R.id.mian_ding_huo);
        assertTrue(content(shell) instanceof OnLineBacklogFragement);
        assertEquals(View.GONE, badge.getVisibility());

        tabs.getChildAt(1).performClick();
        StandIn.await(() -> badge.getVisibility() == View.VISIBLE);
        assertTrue(content(shell) instanceof ShoppingFragment);
        assertEquals("3", badge.getText().toString());
        tabs.getChildAt(2).performClick();
        // Runs posted main-thread work so the personal tab is in place before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(content(shell) instanceof PersonalCenterActivity);
        assertEquals("张三", text(shell, R.id.tv_person_name));

        // Closed and opened again: the badge comes back before any cart load; a paid order opens the personal tab.
        Shop.tearDown();
        WXPayEntryActivity.INT_TAG = 1;
        MainDingHuoActivity again = StandIn.start(MainDingHuoActivity.class, intent);
        // Read at once, with no idle, so the "3" cannot come from a new cart load.
        assertEquals("3", text(again, R.id.mian_ding_huo));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(content(again) instanceof PersonalCenterActivity);
        // Opening the personal tab resets the flag to 0.
        assertEquals(0, WXPayEntryActivity.INT_TAG);
    }

    private static android.support.v4.app.Fragment content(MainDingHuoActivity shell) {
        // Runs pending transactions so that a tab switched by a click is already in the
        // ding_huo_vp container.
        shell.getSupportFragmentManager().executePendingTransactions();
        return shell.getSupportFragmentManager().findFragmentById(R.id.ding_huo_vp);
    }
}
