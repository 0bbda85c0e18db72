/*
 * Robolectric tests for paying order 901 from the wallet at checkout. checkout seeds a wallet
 * together with one unpaid order, opens PaymentActivity with a price of 25.0, waits for the
 * balance to appear and then picks the wallet as the payment method. Each test presses settle,
 * types digits on the keypad with WalletScreens.type and follows each new screen with s.next.
 * Results are checked through server state: order() reads the order and s.wallet() reads the
 * wallet. The set-password test shows that a wallet without payPasswd makes the keypad ask for a
 * new password before paying.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

import static com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletScreens.READY;
import static com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletScreens.text;
import static com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletScreens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.OrderFormPaymentDomain;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.OrderDetailActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.PaymentActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.PurseSetPwd;
import com.lanvirel.mobilesibu.h_discovery.personal.pay.Purseresult;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletScreens;
import com.lanvirel.sibuhome_v3.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** The checkout keypad: paying an unpaid order with the wallet, and setting the pay password from checkout. */
@RunWith(RobolectricTestRunner.class)
public class InputPasswordActivityTest {

    /**
     * Passed to seed as the extra section, which is appended straight after QUESTIONS, so it must
     * begin with a comma. Its total of 25.00 matches the sumPrice that checkout puts in the
     * intent.
     */
    private static final String ORDER = ",\"orders\":[{\"orderId\":\"901\",\"uid\":\"10001\",\"status\":\"unpaid\","
            + "\"total\":\"25.00\",\"code\":\"DH20240501901\",\"goods\":[]}]";

    /**
     * Keeps the server from its own seed call, which s.wallet() reads and s.next relies on.
     */
    private final WalletScreens s = new WalletScreens();
    /**
     * Set only by checkout, so order() may be called only after checkout has run in the same test.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed.
        StandIn.reset();
    }

    /** The pay screen of order 901 with the wallet chosen, once it shows the balance. */
    private PaymentActivity checkout(String wallet, String balance) throws Exception {
        server = s.seed(wallet, ORDER);
        // The double sumPrice is what the success text shows: 25.0 becomes "成功付款25.0元", not
        // "25.00".
        OrderFormPaymentDomain price = new OrderFormPaymentDomain();
        price.sumPrice = 25.0;
        // The order user is set to an empty OrderUser rather than left null.
        price.orderUser = new OrderFormPaymentDomain.OrderUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra(OrderDetailActivity.DATA_PRICE, price).putExtra("orderid", "901");
        PaymentActivity pay = StandIn.start(PaymentActivity.class, intent);
        // The balance loads asynchronously, so the wallet option is clicked only once the expected
        // balance is on screen.
        StandIn.await(() -> balance.equals(text(pay, R.id.tv_shopping_sun_purse)));
        pay.findViewById(R.id.payment_purse).performClick();
        return pay;
    }

    @SuppressWarnings("unchecked")
    private JSONObject order() {
        // The first entry of the server's "orders" list, which is the single order from ORDER.
        return ((List<JSONObject>) server.state().get("orders")).get(0);
    }

    @Test
    public void walletPaysTheOrderWithThePayPassword() throws Exception {
        // READY holds a balance of 1280.00 and pay password 135790, so the keypad opens in check
        // mode.
        PaymentActivity pay = checkout(READY, "1280.00");
        pay.findViewById(R.id.shopping_settleAccounts).performClick();
        InputPasswordActivity keypad = s.next(InputPasswordActivity.class);
        assertEquals("请输入当前的支付密码", text(keypad, R.id.tv_window_pw_title));
        // A wrong password: the result screen reports the refusal, the toast says two tries
        // remain, and the order stays unpaid.
        type(keypad, "000000");
        Purseresult refused = s.next(Purseresult.class);
        StandIn.await(() -> text(refused, R.id.tv_purse_payresult).startsWith("支付密码错误"));
        assertEquals("你还可以输入2次", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", order().getString("status"));

        // Closing the refusal screen returns to the same PaymentActivity, so the second try reuses
        // it.
        refused.findViewById(R.id.layout_purse_finish).performClick();
        StandIn.comeBack(pay);
        pay.findViewById(R.id.shopping_settleAccounts).performClick();
        type(s.next(InputPasswordActivity.class), "135790");
        Purseresult paid = s.next(Purseresult.class);
        StandIn.await(() -> text(paid, R.id.tv_purse_payresult).startsWith("成功付款"));
        assertEquals("成功付款25.0元", text(paid, R.id.tv_purse_payresult));
        assertEquals("paid", order().getString("status"));
        // 1280.00 minus the 25.00 order leaves 1255.00, and the first wallet record carries the
        // order's code.
        assertEquals("1255.00", s.wallet().getString("money"));
        assertEquals("DH20240501901", s.wallet().getJSONArray("records").getJSONObject(0).getString("order_number"));
    }

    @Test
    public void passwordSetFromCheckoutMustBeEnteredTwiceAlike() throws Exception {
        // No payPasswd in this wallet, so pressing settle asks the user to set a password first.
        PaymentActivity pay = checkout("\"money\":\"100.00\"", "100.00");
        pay.findViewById(R.id.shopping_settleAccounts).performClick();
        InputPasswordActivity first = s.next(InputPasswordActivity.class);
        assertEquals("请输入设置密码", text(first, R.id.tv_window_pw_title));
        type(first, "112233");
        InputPasswordActivity confirm = s.next(InputPasswordActivity.class);
        assertEquals("请确认密码", text(confirm, R.id.tv_window_pw_title));
        // The confirmation differs in its last digit, so a toast shows, a fresh set-password
        // keypad opens and nothing is stored.
        type(confirm, "112234");
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        InputPasswordActivity again = s.next(InputPasswordActivity.class);
        assertEquals("请输入设置密码", text(again, R.id.tv_window_pw_title));
        assertEquals(null, s.wallet().getString("payPasswd"));

        // Matching entries go through PurseSetPwd and on to payment, which stores 112233 and
        // leaves 100.00 − 25.00 = 75.00.
        type(again, "112233");
        type(s.next(InputPasswordActivity.class), "112233");
        s.next(PurseSetPwd.class);
        Purseresult paid = s.next(Purseresult.class);
        StandIn.await(() -> text(paid, R.id.tv_purse_payresult).startsWith("成功付款"));
        assertEquals("112233", s.wallet().getString("payPasswd"));
        assertEquals("75.00", s.wallet().getString("money"));
    }
}
