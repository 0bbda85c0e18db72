/*
 * Pays a seeded unpaid order of 20.00 from the My orders list through PaymentActivity.
 * payFromMyOrders seeds order 501 with a wallet entry, opens the unpaid tab, taps the order and
 * returns the payment screen; payWith picks a method and presses the pay button. In one test the
 * first two methods fail without touching the order, and the wallet then pays once the pay
 * password is typed. In the other, the session token is broken so the wallet lookup fails, and
 * wallet pay is refused.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.pay;

import static com.lanvirel.mobilesibu.h_discovery.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;

import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.mobilesibu.h_discovery.Shop;
import com.lanvirel.mobilesibu.h_discovery.order_goods.XListView;
import com.lanvirel.mobilesibu.h_discovery.personal.PersonalCenterActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.AllOrderActivity;
import com.lanvirel.mobilesibu.h_discovery.purse.InputPasswordActivity;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @After
    public void tearDown() {
        Shop.tearDown();
    }

    private static PaymentActivity payFromMyOrders(String wallet, boolean sessionExpires) throws Exception {
        // The wallet argument begins with a comma so it joins the seed as a further JSON member
        // after the orders array.
        Shop.seed("\"orders\":[" + Shop.order("501", "unpaid", "") + "]" + wallet);
        Shop.signIn();
        Intent unpaid = new Intent(RuntimeEnvironment.getApplication(), AllOrderActivity.class)
            .putExtra(AllOrderActivity.TAG_INTENT, AllOrderActivity.TAG_STAY_PAYMENT);
        AllOrderActivity orders = StandIn.start(AllOrderActivity.class, unpaid);
        Shop.awaitRows(orders, R.id.orderListView, 3);
        Shop.row((XListView) orders.findViewById(R.id.orderListView), 1).performClick();
        // The token is replaced after the tap but before Shop.next brings up the payment screen,
        // so the requests that screen makes carry the expired token.
        if (sessionExpires) {
            SharedPreferencesUitls.saveString(orders, "token", "expired");
        }
        PaymentActivity pay = Shop.next(orders, PaymentActivity.class);
        assertEquals("20.00", text(pay, R.id.shopping_sun_price));
        return pay;
    }

    private static void payWith(PaymentActivity pay, int method) {
        pay.findViewById(method).performClick();
        pay.findViewById(R.id.shopping_settleAccounts).performClick();
    }

    @Test
    public void alipayAndWechatFailThenTheWalletPaysWithThePayPassword() throws Exception {
        PaymentActivity pay = payFromMyOrders(",\"wallet\":[{\"uid\":\"10001\",\"money\":\"100.00\",\"payPasswd\":\"123456\"}]", false);
        // The balance label filling in with the seeded 100.00 shows the wallet lookup succeeded
        // before any payment is tried.
        StandIn.await(() -> "100.00".equals(text(pay, R.id.tv_shopping_sun_purse)));

        payWith(pay, R.id.payment_zhifubao);
        StandIn.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        payWith(pay, R.id.payment_weixi);
        assertEquals("本机没有安装微信", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt changed the order's status on the server.
        assertEquals("unpaid", Shop.kept("501").getString("status"));

        payWith(pay, R.id.payment_purse);
        InputPasswordActivity password = Shop.next(pay, InputPasswordActivity.class);
        KeyboardView keys = password.findViewById(R.id.keyboard_view);
        // getOnKeyboardActionListener is protected on KeyboardView, hence the reflective call; the
        // listener is then fed key codes directly.
        KeyboardView.OnKeyboardActionListener typing = ReflectionHelpers.callInstanceMethod(keys, "getOnKeyboardActionListener");
        // Six presses with codes 1 to 6, in the order of the digits of the seeded pay password.
        for (int digit = 1; digit <= 6; digit++) {
            typing.onKey(digit, null);
        }
        Purseresult result = Shop.next(password, Purseresult.class);
        StandIn.await(() -> text(result, R.id.tv_purse_payresult).startsWith("成功付款"));
        // The result text prints the amount as 20.0, not the 20.00 shown on the payment screen.
        assertEquals("成功付款20.0元", text(result, R.id.tv_purse_payresult));
        assertEquals("paid", Shop.kept("501").getString("status"));
        result.findViewById(R.id.layout_purse_finish).performClick();
        MainDingHuoActivity shell = Shop.next(result, MainDingHuoActivity.class); // opens on the personal centre
        shell.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shell.getSupportFragmentManager().findFragmentById(R.id.ding_huo_vp) instanceof PersonalCenterActivity);
    }

    @Test
    public void aFailedWalletCheckShowsNoBalanceAndWalletPayAsksForARefresh() throws Exception {
        PaymentActivity pay = payFromMyOrders(",\"wallet\":[{\"uid\":\"10001\",\"money\":\"100.00\"}]", true);
        // With the token expired, the wallet lookup fails and the balance label stays empty.
        StandIn.await(() -> text(pay, R.id.tv_shopping_sun_purse).isEmpty()); // no balance to show
        payWith(pay, R.id.payment_purse);
        assertEquals("钱包信息获取失败，请刷新", ShadowToast.getTextOfLatestToast());
        // The refused wallet pay opens no password screen.
        assertEquals(null, Shop.started(pay));
    }
}
