/*
 * Exercises AllOrderActivity, the order list opened on a tab given by TAG_INTENT, against five
 * seeded orders, 501 to 505, one in each status. The helpers open that screen, flatten its rows
 * into order number plus state label, and confirm the latest dialog. The tests check which orders
 * each tab lists and in what order, the cancel and confirm-receipt actions together with the
 * status the server then keeps, and the logistics, order detail and goods screens reached from a
 * row.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.all_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.Shop;
import com.lanvirel.mobilesibu.h_discovery.order_goods.XListView;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.OrderDetailActivity;
import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AllOrderActivityTest {
    /**
     * Extra JSON fields appended only to order 503: a logistics name, a waybill number and a
     * single tracking step, which the logistics screen test reads back.
     */
    private static final String SHIPPED = ",\"logistics_name\":\"德邦物流\",\"logistics_num\":\"DB7788\","
        + "\"logistics\":[{\"time\":\"2024-05-02 09:00:00\",\"info\":\"广州转运中心已发出\"}]";

    @After
    public void tearDown() {
        Shop.tearDown();
    }

    /**
     * Seeds one order in each of the five states, signs in and opens the list on the given tab;
     * every test here starts through it.
     */
    private static AllOrderActivity myOrders(int tab) throws Exception {
        Shop.seed("\"orders\":[" + Shop.order("501", "unpaid", "") + "," + Shop.order("502", "paid", "") + ","
            + Shop.order("503", "shipped", SHIPPED) + "," + Shop.order("504", "finished", "") + ","
            + Shop.order("505", "cancelled", "") + "]");
        Shop.signIn();
        return StandIn.start(AllOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class)
            .putExtra(AllOrderActivity.TAG_INTENT, tab));
    }

    private static String states(AllOrderActivity a) {
        XListView list = a.findViewById(R.id.orderListView);
        StringBuilder s = new StringBuilder();
        // Skips row 0 and the last row, the header and footer, and joins each order's number, with
        // the 订单号： prefix removed, to its state label, giving for example DH504交易完成, with a space
        // between orders.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            View row = Shop.row(list, i);
            s.append(((TextView) row.findViewById(R.id.dingdanhao_text)).getText().toString().replace("订单号：", ""))
                .append(((TextView) row.findViewById(R.id.daifukuan_text)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    private static void confirm() {
        // Presses dialog_button02 on the most recent dialog, which is the button that carries out
        // both the cancel and the receipt confirmation below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_button02).performClick();
    }

    @Test
    public void eachTabListsTheOrdersInItsStateNewestFirst() throws Exception {
        AllOrderActivity a = myOrders(AllOrderActivity.TAG_ALL_COMMODITY);
        // Six rows are the header, the footer and four orders: the cancelled 505 is absent from
        // the all tab, and the rest run newest first from 504 down to 501.
        Shop.awaitRows(a, R.id.orderListView, 6);
        assertEquals("DH504交易完成 DH503待收货 DH502待发货 DH501待付款", states(a));
        RadioGroup tabs = a.findViewById(R.id.radioGroup);
        String[] expected = {"DH501待付款", "DH502待发货", "DH503待收货"};
        // Radio children 1 to 3 are the unpaid, paid and shipped tabs, and each lists exactly one
        // of the seeded orders.
        for (int tab = 1; tab <= 3; tab++) {
            tabs.getChildAt(tab).performClick();
            String want = expected[tab - 1];
            StandIn.await(() -> want.equals(states(a)));
        }
    }

    @Test
    public void cancelAnUnpaidOrderAndConfirmReceiptOfAShippedOne() throws Exception {
        AllOrderActivity a = myOrders(AllOrderActivity.TAG_STAY_PAYMENT);
        // Three rows are the header, the footer and the one unpaid order, 501.
        Shop.awaitRows(a, R.id.orderListView, 3);
        XListView list = a.findViewById(R.id.orderListView);
        Shop.row(list, 1).findViewById(R.id.cancleOrder_layout).performClick();
        confirm();
        StandIn.await(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("cancelled", Shop.kept("501").getString("status"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.order_include).getVisibility()); // nothing left to pay

        ((RadioGroup) a.findViewById(R.id.radioGroup)).getChildAt(3).performClick();
        // Child 3 of the tabs lists orders awaiting receipt; only 503 is in that state.
        StandIn.await(() -> "DH503待收货".equals(states(a)));
        Shop.row(list, 1).findViewById(R.id.zhifu_button_01).performClick();
        confirm();
        StandIn.await(() -> "finished".equals(Shop.kept("503").getString("status")));
        // Once 503 is finished the receipt tab is empty, leaving only the header and footer.
        StandIn.await(() -> list.getAdapter().getCount() == 2);
        OrderDetailActivity done = Shop.next(a, OrderDetailActivity.class);
        assertEquals("快递上门", Shop.text(done, R.id.staty_pay_way)); // 德邦 (type 3) is a courier, not self pickup
        String shown = Shop.texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("交易完成|张三|13800138000|广州市天河路385号|"));
    }

    @Test
    public void logisticsOrderDetailAndGoodsScreensShowTheOrder() throws Exception {
        AllOrderActivity a = myOrders(AllOrderActivity.TAG_ALL_COMMODITY);
        Shop.awaitRows(a, R.id.orderListView, 6);
        XListView list = a.findViewById(R.id.orderListView);

        Shop.row(list, 2).findViewById(R.id.show_logistics).performClick(); // DH503 on its way
        PhysicalDistributionInfoActivity logistics = Shop.next(a, PhysicalDistributionInfoActivity.class);
        ListView steps = logistics.findViewById(R.id.listView);
        // Row 0 of the tracking list carries the carrier and waybill number; each step row then
        // shows its time split into date and clock parts, followed by the step text.
        assertEquals("德邦物流|运单号: DB7788|", Shop.texts(Shop.row(steps, 0)));
        assertEquals("2024-05-02|09:00:00|广州转运中心已发出|", Shop.texts(Shop.row(steps, 1)));

        Shop.row(list, 3).findViewById(R.id.daifahuo_hint).performClick(); // DH502 paid, awaiting shipment
        OrderDetailActivity paid = Shop.next(a, OrderDetailActivity.class);
        String shown = Shop.texts(paid.getWindow().getDecorView());
        assertTrue(shown, shown.contains("德邦物流") && shown.contains("张三") && shown.contains("合计:￥20.00"));

        // The goods picture on the same row opens OrderListActivity with that order's goods, which
        // here include 商品101.
        Shop.row(list, 3).findViewById(R.id.order_item_image).performClick();
        OrderListActivity goods = Shop.next(a, OrderListActivity.class);
        String lines = Shop.texts(goods.getWindow().getDecorView());
        assertTrue(lines, lines.contains("商品101"));
    }
}
