/*
 * Checks the forgotten-gesture path. On the gesture screen the forget button opens LoginActivity
 * flagged forget_motion, and a full password plus SMS login from there reaches MainActivity and
 * clears the stored gesture. A final splash run confirms the gate then skips the gesture check.
 */
package com.raldezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TestMotionPasswordActivityTest {

    @After
    public void tearDown() {
        Dealer.destroyAll();
    }

    @Test
    public void forgottenGestureIsClearedBySmsLogin() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        Dealer.signIn(server, "zhangsan", "abc123");
        // The gesture is set after sign-in so the splash goes to the check screen.
        Dealer.setGesture(0, 3, 6, 7);
        TestMotionPasswordActivity check = Dealer.next(Dealer.build(SplashActivity.class, new Intent()), TestMotionPasswordActivity.class);
        Dealer.click(check, R.id.bt_motion_forget);
        LoginActivity login = Dealer.next(check, LoginActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("forget_motion", false));

        Dealer.type(login, R.id.et_login_num, "zhangsan");
        Dealer.type(login, R.id.et_password, "abc123");
        Dealer.click(login, R.id.btn_login);
        Login_AuthcodeActivity code = Dealer.next(login, Login_AuthcodeActivity.class);
        Dealer.click(code, R.id.bt_authcode_send);
        // The code is the one sent to zhangsan's phone.
        Dealer.type(code, R.id.et_authcode_login, Dealer.sms(server, "13800001111", "1"));
        StandIn.await(() -> code.findViewById(R.id.ll_tv_tishi).isShown());
        Dealer.click(code, R.id.bt_authcodelogin_confirm);
        assertEquals(MainActivity.class.getName(), Dealer.started(code));
        // motion_password101 is the gesture key for uid 101, and after this login it holds an
        // empty string.
        assertEquals("", SharedPreferencesUitls.getString(code, "motion_password101", null));
        // With a token present and no gesture, the gate goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), Dealer.started(Dealer.build(SplashActivity.class, new Intent())));
    }
}
