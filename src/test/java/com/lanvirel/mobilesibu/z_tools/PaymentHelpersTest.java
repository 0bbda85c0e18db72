/*
 * Drives the two payment helpers, jiesuan and toPay, from a bare Activity against a StandIn server
 * holding a single account. Sign-in is simulated by writing uid and token to shared preferences.
 * The test then checks the wallet records the server opened and the static isClick flags on the
 * two payment screens. The calls run in sequence: a failed jiesuan, a toPay that the server
 * accepts, then a toPay with a changed token that the server rejects.
 */
package com.lanvirel.mobilesibu.z_tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.lanvirel.mobilesibu.h_discovery.personal.pay.PaymentActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletRechargeWaysActivity;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentHelpersTest {

    /**
     * Set by the test and torn down in tearDown, so the activity is destroyed before StandIn is
     * reset.
     */
    private ActivityController<Activity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        StandIn.reset();
    }

    /** The signed-in user's wallet records kept by the stand-in (WalletArea's state "wallets"). */
    @SuppressWarnings("unchecked")
    private static JSONArray records(StandInServer server) {
        // The server keys wallets by uid; "10001" is the only seeded account.
        return ((Map<String, JSONObject>) server.state().get("wallets")).get("10001").getJSONArray("records");
    }

    @Test
    public void aTopUpOrderIsSignedByTheServerButTheBillingStandInsLeaveItUnpaid() throws Exception {
        // The seeded token matches the one saved below, so the server accepts these requests.
        StandInServer server = StandIn.seed("{\"accounts\":[{\"uid\":\"10001\",\"mobile\":\"13800138000\",\"username\":\"zhangsan\","
                + "\"password\":\"abc123\",\"groupid\":\"1\",\"status\":\"1\",\"token\":\"t-10001\"}]}");
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity screen = controller.get();
        // what the app's login (Login_AuthcodeActivity.testAuthcode) stores after the stand-in signs this account in
        SharedPreferencesUitls.saveString(screen, "uid", "10001");
        SharedPreferencesUitls.saveString(screen, "token", "t-10001");

        // Both flags start true so the test can see that a failed payment clears them.
        WalletRechargeWaysActivity.isClick = true;
        PaymentActivity.isClick = true;
        Alipay.getIntance().jiesuan(screen, 2, new BigDecimal("50"));
        StandIn.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Even though the payment failed, the server has already opened one recharge order.
        assertEquals(1, records(server).size()); // the server opened the recharge order, left unpaid
        assertEquals("2", records(server).getJSONObject(0).getString("status"));
        assertFalse(WalletRechargeWaysActivity.isClick || PaymentActivity.isClick);

        ShadowToast.reset();
        WeiChatPayUtil.getInstance().toPay(screen, 2, new BigDecimal("50"));
        // The second order appears once toPay has reached the server.
        StandIn.await(() -> records(server).size() == 2);
        Thread.sleep(200);
        // After the short real pause, an await that is already true lets pending main-thread work
        // run before the toast check.
        StandIn.await(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast()); // handed to WeChat, which answers nothing

        // A changed token makes the server refuse, which leads to the busy-server toast and a
        // cleared flag.
        SharedPreferencesUitls.saveString(screen, "token", "expired");
        WalletRechargeWaysActivity.isClick = true;
        WeiChatPayUtil.getInstance().toPay(screen, 2, new BigDecimal("50"));
        StandIn.await(() -> "服务器繁忙，请稍后再试或选择其他交易方式！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(WalletRechargeWaysActivity.isClick);
    }
}
