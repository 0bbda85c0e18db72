/*
 * Drives the seller screens end to end against data seeded through Seller and StandIn: opening a
 * shop from the discovery grid, signing in, leaving the store, restarting a store screen, and
 * refused logins. Each test seeds an account whose JSON Seller.SHOP_OWNER leaves open. It then
 * reads results from the screens, from ExampleApplication's static token and sysid, and from the
 * seeded account through Seller.account. Clearing those two statics while keeping what the login
 * saved is how a restart is played.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.h_discovery.DiscoveryActivity;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SellerActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, since each test seeds its own account and state.
        StandIn.reset();
    }

    /** Discovery's "开店" cell → seller entry → login screen → my store; the next entry signs in silently. */
    @Test
    public void openShopSignsInAndLaterSignsInSilently() throws Exception {
        // SHOP_OWNER is left open so other tests can append fields such as an orders array; the
        // bare "}" closes the object here.
        Seller.seed(Seller.SHOP_OWNER + "}");
        DiscoveryActivity discovery = StandIn.start(DiscoveryActivity.class, new Intent());
        GridView cells = discovery.findViewById(R.id.gridview_layout);
        // Grid position 2 is the "开店" cell; the hub's cells read 订货, 健康, 开店, 担保, 添加 in that order.
        cells.performItemClick(null, 2, 2);
        SellerActivity entry = Seller.follow(discovery, SellerActivity.class);
        Seller.click(entry, R.id.login);
        LoginActivity login = Seller.follow(entry, LoginActivity.class);
        Seller.type(login, R.id.login_phonenum, Seller.PHONE);
        Seller.type(login, R.id.login_password, Seller.PASSWORD);
        Seller.click(login, R.id.login);
        MyStoreActivity store = Seller.await(login, MyStoreActivity.class);
        // The shop name is awaited rather than asserted at once, since it shows only after the
        // store screen has filled it in.
        StandIn.await(() -> "小美的美妆店".equals(((TextView) store.findViewById(R.id.shop_name)).getText().toString()));
        // The token the app now holds must equal the one kept on the seeded account.
        assertEquals(Seller.account(Seller.PHONE).getString("token"), ExampleApplication.token);

        // a new process: the entry signs in with the phone and password the login kept
        ExampleApplication.token = null;
        ExampleApplication.sysid = 0;
        // The same hub and grid are reused, and the entry is read again from the activity the hub
        // started last.
        cells.performItemClick(null, 2, 2);
        SellerActivity again = Seller.follow(discovery, SellerActivity.class);
        Seller.click(again, R.id.login);
        // No phone or password is typed this time, so the entry alone must reach the store.
        Seller.await(again, MyStoreActivity.class);
        assertEquals(Seller.account(Seller.PHONE).getString("token"), ExampleApplication.token);
    }

    /** Leaving "my store" (back twice) closes the whole seller part. */
    @Test
    public void backTwiceLeavesTheSellerPart() throws Exception {
        Seller.seed(Seller.SHOP_OWNER + "}");
        MyStoreActivity store = Seller.login();
        store.onBackPressed();
        // The first back press alone does not finish the store.
        assertFalse(store.isFinishing());
        store.onBackPressed();
        assertTrue(store.isFinishing());
    }

    /** After a restart the seller screens send the token the login saved (the first request included). */
    @Test
    public void aRestartedSellerScreenSendsTheSavedToken() throws Exception {
        Seller.seed(Seller.SHOP_OWNER + "}");
        Seller.login();
        ExampleApplication.token = null;
        ExampleApplication.sysid = 0;
        // A fresh store screen with an empty intent must still load the shop name, even though the
        // token was cleared above.
        MyStoreActivity store = StandIn.start(MyStoreActivity.class, new Intent());
        StandIn.await(() -> "小美的美妆店".equals(((TextView) store.findViewById(R.id.shop_name)).getText().toString()));
    }

    /** Login refusals show the server's reason. */
    @Test
    public void loginRefusalsAreShown() throws Exception {
        Seller.seed(Seller.SHOP_OWNER + "}");
        LoginActivity login = StandIn.start(LoginActivity.class, new Intent());
        Seller.type(login, R.id.login_phonenum, Seller.PHONE);
        Seller.type(login, R.id.login_password, "wrong999");
        Seller.click(login, R.id.login);
        Seller.awaitToast("密码不正确");
        // Only the phone changes and the wrong password stays, yet the reason shown switches to
        // the unknown-phone message.
        Seller.type(login, R.id.login_phonenum, "13900000000");
        Seller.click(login, R.id.login);
        Seller.awaitToast("手机号不存在");
        // Neither refusal starts another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
