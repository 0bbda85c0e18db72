/*
 * Checks two server answers as dealer screens meet them. A token the server no longer holds sends
 * MainActivity on to LoginActivity with the repeat-login extra. A refusal carrying updateuserinfo
 * makes the client reload the account. Both tests change the seeded server after sign-in, so the
 * next request meets the altered state.
 */
package com.raldezo.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.Dealer;
import com.raldezo.activity.LoginActivity;
import com.raldezo.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

/** The answer codes every dealer screen passes through: "1" (token void) and updateuserinfo. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCodeFilterHandleTest {

    @After
    public void tearDown() {
        Dealer.destroyAll();
    }

    @Test
    public void aVoidTokenSendsToLoginWithTheRepeatLoginNotice() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        Intent main = Dealer.signIn(server, "zhangsan", "abc123");
        Dealer.account(server, "101").remove("token"); // signed out elsewhere
        // MainActivity is built from the signed-in intent, and its first requests meet the missing
        // token.
        MainActivity screen = Dealer.build(MainActivity.class, main);
        Intent login = null;
        // Other activities may be started first, so the loop waits for each start and takes it
        // until LoginActivity comes up.
        while (login == null || !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            StandIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            login = shadowOf(screen).getNextStartedActivity();
        }
        // Extra "1" holds "1", as in the eight-day case in SplashActivityTest.
        assertEquals("1", login.getStringExtra("1"));
    }

    @Test
    public void aRefusalWithUpdateuserinfoReloadsTheAccount() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        MainActivity main = Dealer.main(server, "lisi01", R.id.rb_main_index);
        Dealer.account(server, "102").put("status", "7"); // paused by the superior meanwhile
        main.findViewById(R.id.tv_invite_apply).performClick();
        // After the refused apply the client starts MainActivity again with the reloaded account.
        assertEquals(MainActivity.class.getName(), Dealer.started(main));
        // Local userstatus now holds the server's "7", and no invite code was created for uid 102.
        assertEquals("7", SharedPreferencesUitls.getString(main, "userstatus", ""));
        assertEquals("0", String.valueOf(((java.util.List<?>) server.state().get("invitecodes")).stream()
                .filter(c -> "102".equals(((com.alibaba.fastjson.JSONObject) c).getString("uid"))).count()));
    }
}
