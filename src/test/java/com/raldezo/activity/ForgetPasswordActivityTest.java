/*
 * Resets a forgotten password by SMS from the login screen, then checks the server record and a
 * fresh sign-in with the new password. A separate test checks that a 19x number passes the number
 * check. An unregistered number is tried first and must raise the not-registered toast before the
 * registered one is entered.
 */
package com.raldezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @After
    public void tearDown() {
        Dealer.destroyAll();
    }

    @Test
    public void forgottenPasswordIsResetBySms() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        LoginActivity login = Dealer.build(LoginActivity.class, new Intent());
        Dealer.click(login, R.id.btn_forgetpwd);
        ForgetPasswordActivity forget = Dealer.next(login, ForgetPasswordActivity.class);
        Dealer.type(forget, R.id.et_forgetpwd_phone, "13911112222");
        Dealer.click(forget, R.id.bt_forgetpwd_confirm);
        // 13911112222 is in no seeded account; the test waits until the latest toast has the
        // not-registered text.
        StandIn.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        Dealer.type(forget, R.id.et_forgetpwd_phone, "13800001111");
        Dealer.click(forget, R.id.bt_forgetpwd_confirm);

        ForgetAuthCodeActivity code = Dealer.next(forget, ForgetAuthCodeActivity.class);
        Dealer.click(code, R.id.bt_authcode_send);
        // The code is read from the server's log under "13800001111/7" once the send request has
        // landed.
        Dealer.type(code, R.id.et_authcode_reg, Dealer.sms(server, "13800001111", "7"));
        StandIn.await(() -> code.findViewById(R.id.ll_authcode_des).isShown());
        Dealer.click(code, R.id.bt_authcodereg_confirm);
        ForgetSetPasswordActivity reset = Dealer.next(code, ForgetSetPasswordActivity.class);
        Dealer.type(reset, R.id.et_setpwd, "fresh789");
        Dealer.type(reset, R.id.et_resetpwd, "fresh789");
        Dealer.click(reset, R.id.bt_setpwdcomplete);
        assertEquals(LoginActivity.class.getName(), Dealer.started(reset));
        assertEquals("fresh789", Dealer.account(server, "101").getString("password"));
        // Signing in by mobile with the new password must end on the main screen.
        assertEquals(MainActivity.class.getName(), Dealer.signIn(server, "13800001111", "fresh789").getComponent().getClassName());
    }

    @Test
    public void a19xNumberIsTakenForTheReset() throws Exception {
        // 16x/19x numbers are valid mobiles: the reset goes on to the SMS code screen
        StandIn.seed(Dealer.SEED.replace("13800001111", "19912345678"));
        // Built directly rather than from the login screen, since only the number check is under
        // test.
        ForgetPasswordActivity forget = Dealer.build(ForgetPasswordActivity.class, new Intent());
        Dealer.type(forget, R.id.et_forgetpwd_phone, "19912345678");
        Dealer.click(forget, R.id.bt_forgetpwd_confirm);
        assertNotEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        Dealer.next(forget, ForgetAuthCodeActivity.class);
    }
}
