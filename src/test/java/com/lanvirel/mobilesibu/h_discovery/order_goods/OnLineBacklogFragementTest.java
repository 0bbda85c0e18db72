/*
 * Drives the ordering shell's goods list end to end: twelve seeded goods are paged through with
 * the list's footer, and then the cart icon on the first row is tapped twice, once signed out and
 * once signed in. The signed-out tap must start LoginActivity and leave the cart badge hidden. The
 * signed-in tap must raise the badge to 1, start no screen, and leave exactly one unit of goods
 * 101 in the server's cart for Shop.UID.
 */
package com.lanvirel.mobilesibu.h_discovery.order_goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.mobilesibu.h_discovery.Shop;
import com.lanvirel.mobilesibu.h_discovery.token_login.LoginActivity;
import com.lanvirel.sibuhome_v3.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class OnLineBacklogFragementTest {

    @After
    public void tearDown() {
        Shop.tearDown();
    }

    @Test
    public void goodsPageByPageAndAddToCartAsksForLoginThenCountsInTheBadge() throws Exception {
        Shop.seed(Shop.goods(12));
        MainDingHuoActivity shell = StandIn.start(MainDingHuoActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainDingHuoActivity.class));
        ListView list = shell.findViewById(R.id.more_allorder_lv);
        StandIn.await(() -> list.getAdapter().getCount() == 12); // 10 goods, header, footer
        // Row 0 is the header, so row 1 is the first goods item; this view is kept and tapped
        // again for both cart checks further down.
        View first = Shop.row(list, 1);
        assertEquals("商品101", ((TextView) first.findViewById(R.id.order_nametv)).getText().toString());
        assertEquals("10/盒", ((TextView) first.findViewById(R.id.order_price)).getText().toString());
        assertEquals("2.50/盒", ((TextView) Shop.row(list, 2).findViewById(R.id.order_price)).getText().toString());

        // The last adapter position is the footer, and tapping it loads the next page; 12 goods at
        // 10 per page leave 2, so the count goes from 12 to 14 and row 12 holds the twelfth item,
        // 商品112.
        View more = Shop.row(list, list.getAdapter().getCount() - 1);
        more.performClick();
        StandIn.await(() -> list.getAdapter().getCount() == 14);
        assertEquals("商品112", ((TextView) Shop.row(list, 12).findViewById(R.id.order_nametv)).getText().toString());
        // A second tap on the same footer finds nothing left to load and shows the no-more-data
        // toast instead.
        more.performClick();
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());

        // Signed out: the cart icon asks for a login and nothing reaches the cart.
        first.findViewById(R.id.order_shopoing).performClick();
        StandIn.await(() -> LoginActivity.class.getName().equals(Shop.started(shell)));
        TextView badge = shell.findViewById(R.id.mian_ding_huo);
        assertEquals(View.GONE, badge.getVisibility());

        // After signing in, the same cart icon adds the item rather than asking for a login.
        Shop.signIn();
        first.findViewById(R.id.order_shopoing).performClick();
        StandIn.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        // Shop.started gives the class name of a started screen, as in the login check above; null
        // here means the signed-in tap opened nothing.
        assertNull(Shop.started(shell));
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Integer>> carts = (Map<String, Map<String, Integer>>) Shop.server.state().get("carts");
        assertEquals(Integer.valueOf(1), carts.get(Shop.UID).get("101"));
        assertTrue(carts.get(Shop.UID).size() == 1);
    }
}
