/*
 * Covers the checkout screen, OrderDetailActivity, reached from the cart tab of
 * MainDingHuoActivity. settle builds the checkout intent from a one-item cart; two tests use it,
 * one to check that the screen survives recreation and one to check that a server reply arriving
 * after the screen is destroyed starts nothing. The third test goes the whole way: it unchecks one
 * cart line, checks the totals and the goods strip, picks a delivery option, chooses an address
 * through ReceiveAddressActivity and submits with a remark. It then verifies the intent to
 * PaymentActivity, the order the server keeps, the cart left behind and the new order's row in My
 * orders.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.pay;

import static com.lanvirel.mobilesibu.h_discovery.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.mobilesibu.h_discovery.Shop;
import com.lanvirel.mobilesibu.h_discovery.order_goods.XListView;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.AllOrderActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormPaymentDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderGoodDetailActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.receive_address.ReceiveAddressActivity;
import com.lanvirel.sibuhome_v3.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailArrearageTest {

    @After
    public void tearDown() {
        Shop.tearDown();
    }

    /** Signs in with 2 × 商品101 in the cart and settles it: the checkout's intent. */
    private static Intent settle() throws Exception {
        // One goods item plus the seeded address block; the shell is then opened on tab 1, which
        // shows the cart.
        Shop.seed(Shop.goods(1) + "," + Shop.ADDRESS);
        Shop.signIn();
        Shop.cart("101", "2");
        MainDingHuoActivity shell = Shop.shell(1);
        // Waits for the cart total, 2 × 10.00 = 20.00, so the settle tap acts on the loaded cart.
        StandIn.await(() -> "20.00".equals(text(shell, R.id.shopping_sun_price)));
        shell.findViewById(R.id.shopping_settleAccounts).performClick();
        return shadowOf(shell).getNextStartedActivity();
    }

    /** Rotating the checkout screen rebuilds it from its intent: no crash and one detail fragment (OrderDetailActivity). */
    @Test
    public void checkoutSurvivesRecreation() throws Exception {
        Intent checkout = settle();
        assertEquals(OrderDetailActivity.class.getName(), checkout.getComponent().getClassName());
        // StandIn.build hands back the ActivityController, so the test can drive lifecycle steps
        // itself, here a recreate.
        ActivityController<OrderDetailActivity> form = StandIn.build(OrderDetailActivity.class, checkout);
        form.recreate();
        // Counts fragments attached to order_detail_fragment; exactly one rules out a duplicate
        // after the rebuild.
        assertEquals(1, form.get().getSupportFragmentManager().getFragments().stream()
            .filter(f -> f.getId() == R.id.order_detail_fragment).count());
        assertEquals("总计：￥:20.00", text(form.get(), R.id.fra_order_price));
    }

    /** The checkout is left before the order is answered: the late reply opens nothing and doesn't crash. */
    @Test
    public void aReplyAfterTheCheckoutIsLeftIsDropped() throws Exception {
        Intent checkout = settle();
        RuntimeEnvironment.getApplication().getSharedPreferences("DefaultAddData", 0).edit().putString("receiveManStr", "张三")
            .putString("phoneNum", "13800138000").putString("detailAddress", "天河路385号").putString("domainId", "1")
            .putString("uidStr", Shop.UID).commit(); // the address list's stored default
        ActivityController<OrderDetailActivity> form = StandIn.build(OrderDetailActivity.class, checkout);
        // Submits the order, then tears the screen down before the server has answered.
        form.get().findViewById(R.id.skip_payment).performClick();
        form.pause().stop().destroy();
        // The server's order list turning non-empty shows the submit request arrived and was
        // handled.
        StandIn.await(() -> Shop.server.state().get("orders") instanceof List
            && !((List<?>) Shop.server.state().get("orders")).isEmpty());
        Thread.sleep(300); // the reply's way back
        // Runs whatever the late reply posted to the main thread, so the check below sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(form.get()).getNextStartedActivity());
    }

    @Test
    public void checkedCartGoodsBecomeAnUnpaidOrderWithAddressDeliveryAndRemark() throws Exception {
        Shop.seed(Shop.goods(3) + "," + Shop.ADDRESS);
        Shop.signIn();
        // The cart prices are 101 at 10.00, 102 at 2.50 and 103 at 10.00, so with everything
        // checked the total is 2 × 10.00 + 2.50 + 10.00 = 32.50.
        Shop.cart("101", "2", "102", "1", "103", "1");
        MainDingHuoActivity shell = Shop.shell(1);
        Shop.awaitRows(shell, R.id.shopping_Cart, 3);
        ListView cart = shell.findViewById(R.id.shopping_Cart);
        StandIn.await(() -> "32.50".equals(text(shell, R.id.shopping_sun_price))); // the cart has loaded, all checked
        Shop.row(cart, 2).findViewById(R.id.item_shopping_checkbox).performClick(); // 103 stays in the cart
        // Unchecking 103 takes 10.00 off: 32.50 − 10.00 = 22.50.
        StandIn.await(() -> "22.50".equals(text(shell, R.id.shopping_sun_price)));
        shell.findViewById(R.id.shopping_settleAccounts).performClick();

        OrderDetailActivity form = Shop.next(shell, OrderDetailActivity.class);
        assertEquals("总计：￥:22.50", text(form, R.id.fra_order_price));
        // 共2件 counts the two checked lines, not the three units they hold (two of 101, one of
        // 102).
        assertEquals("共2件", text(form, R.id.shopping_count));
        form.findViewById(R.id.fragment_orderdetailarrearage_menu).performClick(); // the goods strip
        OrderGoodDetailActivity goods = Shop.next(form, OrderGoodDetailActivity.class);
        ListView lines = goods.findViewById(R.id.activity_ordergooddetail_lv);
        // The goods list has no header: row 0 is 101 and row 1 is 102 with its price and quantity.
        assertEquals(2, lines.getAdapter().getCount());
        assertTrue(Shop.texts(Shop.row(lines, 1)).contains("商品102|¥2.50|数量：1|"));
        // radion_01 sets the delivery label here and is the choice the server later stores as
        // logistics_type 1.
        form.findViewById(R.id.radion_01).performClick();
        assertEquals("配送方式：汇通快递", text(form, R.id.tv_distribution));

        // The address row opens the address list; choosing the only address returns it.
        form.findViewById(R.id.fragment_orderdetailarrearage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The for-result start is also queued as a plain start; taking it off here keeps the later
        // peek for the payment screen from finding this one instead.
        shadowOf(form).getNextStartedActivity(); // the same start
        ReceiveAddressActivity addresses = StandIn.start(ReceiveAddressActivity.class, pick.intent);
        Shop.awaitRows(addresses, R.id.add_address_listView, 1);
        ListView rows = addresses.findViewById(R.id.add_address_listView);
        Shop.row(rows, 0).findViewById(R.id.item_edit_checkbox).performClick();
        StandIn.await(addresses::isFinishing);
        // The address list finishes with result code 0x1112 after a row is chosen; receiveResult
        // hands that code and the result intent to the form, because under Robolectric the result
        // is not delivered to the caller on its own.
        assertEquals(0x1112, shadowOf(addresses).getResultCode());
        shadowOf(form).receiveResult(pick.intent, 0x1112, shadowOf(addresses).getResultIntent());
        assertEquals("张三", text(form, R.id.order_name));
        assertEquals("13800138000", text(form, R.id.order_phone));

        ((EditText) form.findViewById(R.id.order_my_editText)).setText("请尽快发货");
        // Submitting creates the order on the server and opens PaymentActivity, with the payment
        // summary in data_price and the new order's id in orderid.
        form.findViewById(R.id.skip_payment).performClick();
        StandIn.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        OrderFormPaymentDomain payment = (OrderFormPaymentDomain) pay.getSerializableExtra("data_price");
        assertEquals("张三", payment.orderUser.orderFormName);
        assertEquals("天河路385号", payment.orderUser.orderForAddress);

        JSONObject order = Shop.kept(pay.getStringExtra("orderid"));
        assertEquals("unpaid", order.getString("status"));
        assertEquals("22.50", order.getString("total"));
        assertEquals("1", order.getString("logistics_type"));
        assertEquals("请尽快发货", order.getString("remark"));
        assertEquals(2, order.getJSONArray("goods").size());
        // The server keeps the address as province, city, district and detail joined with no
        // separators.
        assertEquals("广东省广州市天河区天河路385号", order.getString("address"));
        @SuppressWarnings("unchecked")
        Map<String, Integer> left = ((Map<String, Map<String, Integer>>) Shop.server.state().get("carts")).get(Shop.UID);
        // Only the unchecked 103 remains in this user's server cart; the two ordered lines are
        // gone.
        assertEquals("{103=1}", left.toString());

        // The new order is listed under 待付款 in My orders.
        ((android.widget.RadioGroup) shell.findViewById(R.id.ding_huo_rg)).getChildAt(2).performClick();
        // Child 2 of the shell's radio group shows the personal centre; running the pending
        // transactions attaches its fragment so stayPay can be found.
        shell.getSupportFragmentManager().executePendingTransactions();
        shell.findViewById(R.id.stayPay).performClick();
        AllOrderActivity mine = Shop.next(shell, AllOrderActivity.class);
        // Three rows are the header, the footer and the single new unpaid order.
        Shop.awaitRows(mine, R.id.orderListView, 3);
        View row = Shop.row((XListView) mine.findViewById(R.id.orderListView), 1);
        assertEquals("待付款", ((TextView) row.findViewById(R.id.daifukuan_text)).getText().toString());
        assertEquals("总价:22.50", ((TextView) row.findViewById(R.id.zongji_text)).getText().toString());
        assertEquals("订单号：" + order.getString("code"), ((TextView) row.findViewById(R.id.dingdanhao_text)).getText().toString());
        // Opening My orders starts no further screen.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }
}
