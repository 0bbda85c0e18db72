/*
 * Checks the personal centre page that MainDingHuoActivity shows when Shop.shell is given 2. The
 * first test covers the signed-out state, a LoginActivity start with a 登录 label behind it, and
 * then, signed in, the screen or intent extra each order tile and row leads to, ending with the
 * counts on the statistics screen. The second test runs three wallet seeds through the my_wallet
 * row to check which wallet screen each combination of pay password and security answers opens.
 * Shop.tearDown clears state after each test and, in the wallet loop, after each round.
 */
package com.lanvirel.mobilesibu.h_discovery.personal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.mobilesibu.h_discovery.Shop;
import com.lanvirel.mobilesibu.h_discovery.personal.activity.StatisticsData;
import com.lanvirel.mobilesibu.h_discovery.personal.all_order.AllOrderActivity;
import com.lanvirel.mobilesibu.h_discovery.personal.receive_address.ReceiveAddressActivity;
import com.lanvirel.mobilesibu.h_discovery.token_login.LoginActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.PasswordScreenActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletMainActivity;
import com.lanvirel.mobilesibu.h_discovery.wallet.ui.WalletResultActivity;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @After
    public void tearDown() {
        Shop.tearDown();
    }

    @Test
    public void rowsOpenOrdersByStateAddressesStatisticsAndTheSignIn() throws Exception {
        Shop.seed("\"orders\":[" + Shop.order("501", "unpaid", "") + "," + Shop.order("502", "paid", "") + ","
            + Shop.order("503", "paid", "") + "]");
        // Signed out, opening the shell on tab 2 starts LoginActivity at once, while the page
        // behind it still shows the sign-in label.
        MainDingHuoActivity signedOut = Shop.shell(2);
        assertEquals(LoginActivity.class.getName(), Shop.started(signedOut));
        // Drains the main looper so work queued on it has run before the name label is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("登录", Shop.text(signedOut, R.id.tv_person_name));

        Shop.signIn();
        MainDingHuoActivity shell = Shop.shell(2);
        assertEquals("张三", Shop.text(shell, R.id.tv_person_name));
        // The four order tiles map in order to AllOrderActivity with TAG_INTENT extras 1 to 4; the
        // loop checks both the target class and the extra.
        int[] tiles = {R.id.allOrder, R.id.stayPay, R.id.stayShipping, R.id.stayReceive};
        for (int i = 0; i < tiles.length; i++) {
            shell.findViewById(tiles[i]).performClick();
            Intent orders = org.robolectric.Shadows.shadowOf(shell).getNextStartedActivity();
            assertEquals(AllOrderActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(i + 1, orders.getIntExtra(AllOrderActivity.TAG_INTENT, -1));
        }
        shell.findViewById(R.id.receivea_address).performClick();
        assertEquals(ReceiveAddressActivity.class.getName(), Shop.started(shell));
        shell.findViewById(R.id.layout_person).performClick();
        assertEquals(SplashActivity.class.getName(), Shop.started(shell));
        shell.findViewById(R.id.statistic_data).performClick();
        StatisticsData counts = Shop.next(shell, StatisticsData.class);
        // The seed holds one unpaid and two paid orders, so the totals are 3 in all, 1 to pay, 2
        // to ship and 0 to receive; the test waits on the receive counter showing 0 and then reads
        // the other three.
        StandIn.await(() -> "0".equals(Shop.text(counts, R.id.statistics_stay_receive)));
        assertEquals("3", Shop.text(counts, R.id.statistics_all));
        assertEquals("1", Shop.text(counts, R.id.statistics_stay_pay));
        assertEquals("2", Shop.text(counts, R.id.statistics_stay_shipping));
    }

    @Test
    public void walletEntryFollowsThePayPasswordAndQuestionFlags() throws Exception {
        // Seeds in order: balance only, balance plus pay password, and balance plus pay password
        // plus one security answer; opened[i] is the screen wallets[i] must lead to.
        String[] wallets = {"{\"uid\":\"10001\",\"money\":\"50.00\"}",
            "{\"uid\":\"10001\",\"money\":\"50.00\",\"payPasswd\":\"123456\"}",
            "{\"uid\":\"10001\",\"money\":\"50.00\",\"payPasswd\":\"123456\",\"answers\":[{\"question\":\"q\",\"answer\":\"a\"}]}"};
        Class<?>[] opened = {PasswordScreenActivity.class, WalletResultActivity.class, WalletMainActivity.class};
        for (int i = 0; i < wallets.length; i++) {
            Shop.seed("\"wallet\":[" + wallets[i] + "]");
            Shop.signIn();
            MainDingHuoActivity shell = Shop.shell(2);
            shell.findViewById(R.id.my_wallet).performClick();
            // Polls until a start has been queued before reading its class name.
            StandIn.await(() -> org.robolectric.Shadows.shadowOf(shell).peekNextStartedActivity() != null);
            assertEquals(opened[i].getName(), Shop.started(shell));
            // Clears this round's server state and sign-in before the next seed; the @After call
            // covers the last round.
            Shop.tearDown();
        }
    }
}
