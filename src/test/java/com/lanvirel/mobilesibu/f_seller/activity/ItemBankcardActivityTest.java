/*
 * Tests the bank-card screens reached from the revenue screen. addCard() fills the add-card form,
 * first with a number that must be refused and then with a valid one, and returns the card list
 * screen that opens. row() waits until the list holds a given number of cards and builds the view
 * for one row, so its buttons can be clicked. The test compares those rows, the toasts and the
 * cards array the server holds for the seller.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ItemBankcardActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /**
     * bank is a position in the bank picker dialog, and the test uses positions 1 and 5. number
     * must be 16 or 19 digits to be accepted.
     */
    private static ItemBankcardActivity addCard(Activity from, int bank, String number) throws Exception {
        MyBankcardActivity add = Seller.follow(from, MyBankcardActivity.class);
        Seller.click(add, R.id.my_bank);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_listview)).performItemClick(null, bank, bank);
        // This number has 11 digits, so the length rule refuses it and the form stays open.
        Seller.type(add, R.id.my_card, "62170012345");
        Seller.click(add, R.id.first_registercard);
        Seller.awaitToast("银行卡号为16或19位纯数字组成");
        Seller.type(add, R.id.my_card, number);
        Seller.click(add, R.id.first_registercard);
        return Seller.await(add, ItemBankcardActivity.class);
    }

    private static View row(ItemBankcardActivity cards, int count, int index) throws Exception {
        ListView list = cards.findViewById(R.id.common_listview);
        // getView with a null convertView builds a fresh row bound by the adapter, so clicks on
        // its buttons reach the adapter's handlers.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list.getAdapter().getView(index, null, list);
    }

    /** Revenue → my bank card: add two cards, the list shows them, set the second as default, remove the first. */
    @Test
    public void addListSetDefaultAndRemoveCards() throws Exception {
        // The seller starts with no bank cards.
        Seller.seed(Seller.SHOP_OWNER + "}");
        MyStoreActivity store = Seller.login();
        Seller.click(store, R.id.my_revenue);
        Four_MyMoneyActivity money = Seller.follow(store, Four_MyMoneyActivity.class);
        Seller.click(money, R.id.mybank_card);
        // Opening the card screen happens asynchronously, and addCard needs the started intent to
        // be there before it follows it.
        StandIn.await(() -> shadowOf(money).peekNextStartedActivity() != null);
        ItemBankcardActivity cards = addCard(money, 1, "6217001234567890123");
        // This click starts the next add-card screen, which the second addCard follows from cards.
        Seller.click(cards, R.id.wancheng);
        cards = addCard(cards, 5, "6225881234567890");

        View second = row(cards, 2, 1);
        assertEquals("招商银行", ((TextView) second.findViewById(R.id.bank_name)).getText().toString());
        assertEquals("6225881234567890", ((TextView) second.findViewById(R.id.card_num)).getText().toString());
        assertEquals("王小美", ((TextView) second.findViewById(R.id.name)).getText().toString());
        Seller.click(second.findViewById(R.id.setdefault_bankcard));
        Seller.awaitToast("设置默认账户成功");
        JSONArray held = Seller.account(Seller.PHONE).getJSONArray("cards");
        // After the change, the first card is no longer the default and the second card is.
        assertEquals(0, held.getJSONObject(0).getIntValue("isdefault"));
        assertEquals(1, held.getJSONObject(1).getIntValue("isdefault"));

        Seller.click(row(cards, 2, 0).findViewById(R.id.delete_bankcard));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Seller.awaitToast("删除成功");
        assertEquals(1, held.size());
        assertEquals("6225881234567890", held.getJSONObject(0).getString("bank_account"));
        assertEquals(1, ((ListView) cards.findViewById(R.id.common_listview)).getAdapter().getCount());

        // The server no longer holds the card, so its removal fails and the card stays listed.
        held.clear();
        Seller.click(row(cards, 1, 0).findViewById(R.id.delete_bankcard));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The lambda can only bump a one-element array. The condition turns true only on the 51st
        // poll, which gives the failed removal time to answer, since no toast is checked for it.
        int[] waited = {0};
        StandIn.await(() -> ++waited[0] > 50);
        assertEquals(1, ((ListView) cards.findViewById(R.id.common_listview)).getAdapter().getCount());
    }
}
