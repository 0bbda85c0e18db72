/*
 * Checks the seller's order manager: the seeded orders split by status into unpaid, to-ship and
 * shipped tabs, and shipping one through SendOutGoodsActivity changes the seeded order and moves
 * its row. The test signs in through Seller.login and walks the screens by following each started
 * activity. It reads tab contents through two helpers: tab finds a pager fragment whose view
 * exists, and rows renders every adapter position of that fragment's list into a "goods quantity;"
 * string.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.mobilesibu.f_seller.fragment.One_NoPayment_Fragment;
import com.lanvirel.mobilesibu.f_seller.fragment.Three_AlreadySendGoods_Fragment;
import com.lanvirel.mobilesibu.f_seller.fragment.Two_NoSendoutGoods_Fragment;
import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class Three_OrderManagerActivityTest {

    /**
     * Appended to Seller.SHOP_OWNER: the leading comma adds an orders field, and the trailing "]}"
     * closes both the array and the account. Statuses 0, 1, 1, 2 give one unpaid, two to-ship and
     * one shipped order.
     */
    private static final String ORDERS = ",\"orders\":["
            + "{\"status\":0,\"goods\":\"补水面膜\",\"num\":1,\"buyer\":\"李女士\",\"money\":128},"
            + "{\"status\":1,\"goods\":\"保湿洗面奶\",\"num\":1,\"buyer\":\"张先生\",\"money\":68},"
            + "{\"status\":1,\"goods\":\"补水面膜\",\"num\":2,\"buyer\":\"陈女士\",\"money\":256},"
            + "{\"status\":2,\"goods\":\"精华眼霜\",\"num\":1,\"buyer\":\"刘女士\",\"money\":158}]}";

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /**
     * Returns null until the pager has created a fragment of that class with its view, so callers
     * await it before reading rows.
     */
    private static <T extends Fragment> T tab(Three_OrderManagerActivity orders, Class<T> type) {
        for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page) && page.getView() != null) return type.cast(page);
        }
        return null;
    }

    /** The goods and quantity each row of the tab shows. */
    private static String rows(Fragment tab) {
        ListView list = tab.getView().findViewById(R.id.common_listview);
        StringBuilder rows = new StringBuilder();
        // Builds each row with no recycled view, so every position is bound fresh; for example,
        // the to-ship tab yields "保湿洗面奶 数量：1;补水面膜 数量：2;".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.item_goods_textview)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.item_num_textview)).getText()).append(';');
        }
        return rows.toString();
    }

    /** Orders by state: each tab shows one row per server order (one order: no empty image); shipping row 0 sends the courier and moves that order to "shipped". */
    @Test
    public void ordersByStateAndShipping() throws Exception {
        Seller.seed(Seller.SHOP_OWNER + ORDERS);
        MyStoreActivity store = Seller.login();
        Seller.click(store, R.id.order_manage);
        Three_OrderManagerActivity orders = Seller.follow(store, Three_OrderManagerActivity.class);
        // The empty-state image turns GONE once the tab holds orders, which marks the load as
        // done.
        StandIn.await(() -> tab(orders, Two_NoSendoutGoods_Fragment.class) != null
                && tab(orders, Two_NoSendoutGoods_Fragment.class).getView().findViewById(R.id.common_iamge).getVisibility() == View.GONE);
        assertEquals("保湿洗面奶 数量：1;补水面膜 数量：2;", rows(tab(orders, Two_NoSendoutGoods_Fragment.class)));
        StandIn.await(() -> tab(orders, One_NoPayment_Fragment.class).getView().findViewById(R.id.common_iamge).getVisibility() == View.GONE);
        assertEquals("补水面膜 数量：1;", rows(tab(orders, One_NoPayment_Fragment.class)));
        ListView toShip = tab(orders, Two_NoSendoutGoods_Fragment.class).getView().findViewById(R.id.common_listview);
        // Row 0 of the to-ship tab is the 保湿洗面奶 order, index 1 in ORDERS.
        Seller.click(toShip.getAdapter().getView(0, null, toShip).findViewById(R.id.item_canchange_button));
        SendOutGoodsActivity send = Seller.follow(orders, SendOutGoodsActivity.class);
        Seller.click(send, R.id.express_layout);
        PopupWindow couriers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) couriers.getContentView().findViewById(R.id.listView)).performItemClick(null, 3, 3);
        assertEquals("顺丰快递", ((TextView) send.findViewById(R.id.express_text)).getText().toString());
        Seller.click(send, R.id.config_sendgoods);
        // Waits until the shown dialog has its body view before its text is read.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_body) != null);
        assertEquals("发货成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_body)).getText().toString());

        // Index 1 is the order just shipped: the server copy now carries status 2 and the chosen
        // courier.
        JSONObject shipped = Seller.account(Seller.PHONE).getJSONArray("orders").getJSONObject(1);
        assertEquals(2, shipped.getIntValue("status"));
        assertEquals("顺丰快递", shipped.getString("express"));
        // Confirming the dialog starts a new order manager from the send screen.
        Seller.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // the shipped order has left the to-ship tab for the shipped one
        Three_OrderManagerActivity after = Seller.follow(send, Three_OrderManagerActivity.class);
        Seller.click(after, R.id.yifahuo);
        StandIn.await(() -> tab(after, Three_AlreadySendGoods_Fragment.class) != null
                && tab(after, Three_AlreadySendGoods_Fragment.class).getView().findViewById(R.id.common_iamge).getVisibility() == View.GONE
                && tab(after, Two_NoSendoutGoods_Fragment.class).getView().findViewById(R.id.common_iamge).getVisibility() == View.GONE);
        // The shipped tab lists orders in ORDERS order: the newly shipped index 1, then the
        // original status-2 order at index 3.
        assertEquals("保湿洗面奶 数量：1;精华眼霜 数量：1;", rows(tab(after, Three_AlreadySendGoods_Fragment.class)));
        // Only the quantity-2 mask is left to ship.
        assertEquals("补水面膜 数量：2;", rows(tab(after, Two_NoSendoutGoods_Fragment.class)));
    }
}
