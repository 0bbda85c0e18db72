/*
 * Checks the guarantee screen's address flow: an incomplete address is refused with a toast, and a
 * complete one is shown and then fills the new-order form. After a reset, a new screen starts with
 * that address prefilled. Taps go through click, which runs pending fragment transactions so the
 * next page's views exist.
 */
package com.lanvirel.mobilesibu.h_discovery.guarantee;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.lanvirel.mobilesibu.h_discovery.Shop;
import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GuaranteeActivityTest {

    @After
    public void tearDown() {
        Shop.tearDown();
    }

    private static void click(GuaranteeActivity a, int id) {
        a.findViewById(id).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
    }

    private static void type(GuaranteeActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newOrderAddressIsCheckedSavedAndPrefillsTheNextOrder() throws Exception {
        GuaranteeActivity a = StandIn.start(GuaranteeActivity.class, null);
        click(a, R.id.new_order);
        assertEquals("", Shop.text(a, R.id.name_edit));

        click(a, R.id.fill_address_relayout);
        type(a, R.id.fill_name_receipt, "王五");
        type(a, R.id.fill_phone_num, "13912345678");
        type(a, R.id.fill_details_address, "中山路");
        // Only the detail address differs between this refusal and the accepted attempt below.
        click(a, R.id.make_sure_linlayout);
        assertEquals("请您编写完全收货信息！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.fill_details_address, "中山路88号3楼");
        click(a, R.id.make_sure_linlayout);
        assertEquals("王五", Shop.text(a, R.id.name));
        assertEquals("中山路88号3楼", Shop.text(a, R.id.detail_address));

        // Adding the saved address copies the receiver, phone and address into the order form.
        click(a, R.id.add_address_linlayout);
        assertEquals("王五", Shop.text(a, R.id.name_edit));
        assertEquals("13912345678", Shop.text(a, R.id.phonte_edit));
        assertEquals("中山路88号3楼", Shop.text(a, R.id.address_edit));

        // A later guarantee screen starts from the saved address (local SQLite).
        Shop.tearDown();
        GuaranteeActivity again = StandIn.start(GuaranteeActivity.class, null);
        click(again, R.id.new_order);
        // The new screen prefills the name, so the address outlived the reset.
        assertEquals("王五", Shop.text(again, R.id.name_edit));
    }
}
