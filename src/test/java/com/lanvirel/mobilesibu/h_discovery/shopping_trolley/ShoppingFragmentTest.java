/*
 * Robolectric tests for the cart tab of MainDingHuoActivity, built on the Shop helpers. openCart
 * seeds goods, signs in, fills the server cart with id and quantity pairs, opens the shell on tab
 * 1 and waits for the rows. The tests change quantities, checkboxes and deletions through row
 * views and dialogs. After each change they check the total price text and the badge count, and
 * finally the server cart. shell and rows are filled by openCart, so every test calls it first.
 */
package com.lanvirel.mobilesibu.h_discovery.shopping_trolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.mobilesibu.h_discovery.Shop;
import com.lanvirel.sibuhome_v3.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ShoppingFragmentTest {
    /**
     * The ordering shell opened by openCart. total() and badge() read from it.
     */
    private MainDingHuoActivity shell;
    /**
     * The cart list inside the shell. Row views are fetched from it with Shop.row.
     */
    private ListView rows;

    @After
    public void tearDown() {
        Shop.tearDown();
    }

    /** Signs in, puts goods id→quantity pairs in the server cart and opens the cart tab. */
    private void openCart(String goods, String... cart) throws Exception {
        // Goods are seeded before signing in and filling the cart, so the cart's ids refer to
        // existing goods.
        Shop.seed(goods);
        Shop.signIn();
        Shop.cart(cart);
        shell = Shop.shell(1);
        // cart holds flattened id and quantity pairs, so "101","2","102","3" means two rows are
        // awaited.
        Shop.awaitRows(shell, R.id.shopping_Cart, cart.length / 2);
        rows = shell.findViewById(R.id.shopping_Cart);
    }

    private String total() {
        return Shop.text(shell, R.id.shopping_sun_price);
    }

    private String badge() {
        return Shop.text(shell, R.id.mian_ding_huo);
    }

    /**
     * The most recently shown dialog, which is whichever one the preceding click opened.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cartListsChangesSelectsAndDeletesWithTotalsAndBadge() throws Exception {
        openCart(Shop.goods(2), "101", "2", "102", "3"); // 101 at "10", 102 at "2.50"
        assertEquals(2, rows.getAdapter().getCount());
        View a = Shop.row(rows, 0);
        View b = Shop.row(rows, 1);
        assertEquals("商品101", ((TextView) a.findViewById(R.id.item_shopping_textView)).getText().toString());
        assertEquals("单价:10", ((TextView) a.findViewById(R.id.item_shopping_price)).getText().toString());
        // Both rows start checked: 2 × 10 + 3 × 2.50 = 27.50. The badge sums the quantities, 2 + 3
        // = 5.
        assertEquals("27.50", total());
        assertEquals("5", badge());

        // The plus button raises row 101 to 3: 30 + 7.50 = 37.50, and the badge becomes 6.
        a.findViewById(R.id.item_dialog_shopping_jia).performClick();
        StandIn.await(() -> "37.50".equals(total()));
        assertEquals("6", badge());
        // Unchecking row 102 drops its 7.50, which leaves 30.00 and clears select-all. Clicking
        // select-all checks both rows again.
        b.findViewById(R.id.item_shopping_checkbox).performClick();
        StandIn.await(() -> "30.00".equals(total()));
        CheckBox all = shell.findViewById(R.id.shopping_checkbox);
        assertFalse(all.isChecked());
        all.performClick();
        StandIn.await(() -> "37.50".equals(total()));

        a.findViewById(R.id.item_shopping_conot).performClick();
        EditText count = dialog().findViewById(R.id.dialog_shopping_num_conot);
        // A count with a leading zero is refused with a toast. A plain 4 gives 40 + 7.50 = 47.50
        // and a badge of 4 + 3 = 7.
        count.setText("05");
        dialog().findViewById(R.id.dialog_shopping_num_confirm).performClick();
        assertEquals("首位不能为0！", ShadowToast.getTextOfLatestToast());
        count.setText("4");
        dialog().findViewById(R.id.dialog_shopping_num_confirm).performClick();
        StandIn.await(() -> "47.50".equals(total()));
        assertEquals("7", badge());

        // Delete: cancelled once, then confirmed.
        b.findViewById(R.id.item_shopping_del).performClick();
        // button01 dismisses the delete prompt, and button02 confirms it.
        dialog().findViewById(R.id.dialog_button01).performClick();
        b.findViewById(R.id.item_shopping_del).performClick();
        assertTrue(dialog().isShowing());
        dialog().findViewById(R.id.dialog_button02).performClick();
        // With row 102 gone only 4 × 10 = 40.00 remains, and the badge drops to 4.
        StandIn.await(() -> rows.getAdapter().getCount() == 1);
        StandIn.await(() -> "40.00".equals(total()));
        assertEquals("4", badge());

        // Leaving the cart sends the changed quantity to the server.
        ((RadioGroup) shell.findViewById(R.id.ding_huo_rg)).getChildAt(0).performClick();
        // The server's live cart map for the signed-in user. The await polls it until the quantity
        // upload arrives.
        @SuppressWarnings("unchecked")
        Map<String, Integer> cart = ((Map<String, Map<String, Integer>>) Shop.server.state().get("carts")).get(Shop.UID);
        StandIn.await(() -> Integer.valueOf(4).equals(cart.get("101")));
        // The deleted good no longer has a server entry.
        assertNull(cart.get("102"));
    }

    /** A delete that the server refuses keeps the row and takes the loading dialog down. */
    @Test
    public void aRefusedDeleteKeepsTheRowAndClosesTheLoadingDialog() throws Exception {
        openCart(Shop.goods(1), "101", "2");
        @SuppressWarnings("unchecked")
        Map<String, Integer> cart = ((Map<String, Map<String, Integer>>) Shop.server.state().get("carts")).get(Shop.UID);
        // Emptying the server cart makes the following delete fail on the server.
        cart.clear(); // already gone on the server
        Shop.row(rows, 0).findViewById(R.id.item_shopping_del).performClick();
        dialog().findViewById(R.id.dialog_button02).performClick();
        StandIn.await(() -> "删除失败01".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog here is the loading dialog shown after the confirm click. It must be
        // closed, and the row must stay.
        assertFalse(dialog().isShowing());
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void totalCountsCheckedRowsOnlyWithIntegerAndDecimalPricesRoundedHalfUp() throws Exception {
        // One of each good: 3 + 0.125 = 3.125, which rounds half up to 3.13. Unchecking the first
        // leaves 0.125, shown as 0.13, and unchecking both leaves 0.00.
        openCart("\"mallGoods\":[{\"id\":\"1\",\"goods_name\":\"整\",\"price\":\"3\",\"img\":\"\"},"
            + "{\"id\":\"2\",\"goods_name\":\"零\",\"price\":\"0.125\",\"img\":\"\"}]", "1", "1", "2", "1");
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("3.13", total());
        Shop.row(rows, 0).findViewById(R.id.item_shopping_checkbox).performClick();
        StandIn.await(() -> "0.13".equals(total()));
        Shop.row(rows, 1).findViewById(R.id.item_shopping_checkbox).performClick();
        StandIn.await(() -> "0.00".equals(total()));
        // Nothing checked: checkout stays on the cart.
        shell.findViewById(R.id.shopping_settleAccounts).performClick();
        // With nothing checked, pressing checkout starts no activity.
        assertNull(Shop.started(shell));
    }
}
