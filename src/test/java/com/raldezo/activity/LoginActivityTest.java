/*
 * Exercises sign-in against a seeded StandInServer in three tests. The first is a correct password
 * followed by an SMS code. The second covers refusals for a wrong password and then a wrong code.
 * The third is an account with no phone, which must bind one by SMS before it reaches
 * MainActivity. Success is judged by the activity started and by the token, group id and user
 * status in preferences agreeing with the server's account record.
 */
package com.raldezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        Dealer.destroyAll();
    }

    @Test
    public void passwordThenSmsCodeSignsIn() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        // Dealer.signIn is used here to run the password-then-code flow; its result is the intent
        // that opened the next screen.
        Intent main = Dealer.signIn(server, "zhangsan", "abc123");

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Account 101 is zhangsan's, and its server token must be the one stored locally.
        assertEquals(Dealer.account(server, "101").getString("token"), SharedPreferencesUitls.getString(app, "token", ""));
        // groupid "8" and userstatus "1" are copied into preferences from the signed-in account.
        assertEquals("8", SharedPreferencesUitls.getString(app, "groupid", ""));
        assertEquals("1", SharedPreferencesUitls.getString(app, "userstatus", ""));
    }

    @Test
    public void wrongPasswordOrCodeIsRefused() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        LoginActivity login = Dealer.build(LoginActivity.class, new Intent());
        // A phone number works as the login name too. This one belongs to account 101, as the SMS
        // and token checks further down show.
        Dealer.type(login, R.id.et_login_num, "13800001111");
        Dealer.type(login, R.id.et_password, "wrong99");
        Dealer.click(login, R.id.btn_login);
        StandIn.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password ("account or password wrong") opens no next screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        Dealer.type(login, R.id.et_password, "abc123");
        Dealer.click(login, R.id.btn_login);
        Login_AuthcodeActivity code = Dealer.next(login, Login_AuthcodeActivity.class);
        Dealer.click(code, R.id.bt_authcodelogin_confirm);
        // Confirming before any code was requested is caught without a server call, so the toast
        // ("please get the verification code first") is checked at once, with no await.
        assertEquals("请先获取验证码！", ShadowToast.getTextOfLatestToast());
        Dealer.click(code, R.id.bt_authcode_send);
        String sent = Dealer.sms(server, "13800001111", "1");
        StandIn.await(() -> code.findViewById(R.id.ll_tv_tishi).isShown());
        // Types whichever six-digit value differs from the code actually sent, so the attempt is
        // wrong whatever code the server drew.
        Dealer.type(code, R.id.et_authcode_login, sent.equals("000000") ? "111111" : "000000");
        Dealer.click(code, R.id.bt_authcodelogin_confirm);
        StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(code).getNextStartedActivity());
        // A refused code leaves account 101 with no server token.
        assertNull(Dealer.account(server, "101").getString("token"));
    }

    @Test
    public void accountWithoutPhoneBindsOneBySms() throws Exception {
        // Seeds a single account with no mobile field, which is what sends login to
        // PhoneBindActivity.
        StandInServer server = StandIn.seed("{\"accounts\":[{\"uid\":\"109\",\"username\":\"zhengshi\",\"password\":\"abc123\",\"realname\":\"郑十\",\"groupid\":\"10\",\"status\":\"1\"}]}");
        LoginActivity login = Dealer.build(LoginActivity.class, new Intent());
        Dealer.type(login, R.id.et_login_num, "zhengshi");
        Dealer.type(login, R.id.et_password, "abc123");
        Dealer.click(login, R.id.btn_login);
        PhoneBindActivity bind = Dealer.next(login, PhoneBindActivity.class);
        Dealer.type(bind, R.id.et_bind_phone, "13900009999");
        Dealer.click(bind, R.id.bt_bind_confirm);
        AuthCode_LoginActivity code = Dealer.next(bind, AuthCode_LoginActivity.class);
        Dealer.click(code, R.id.bt_authcode_send);
        // The SMS goes to the newly entered number, and its code finishes the bind.
        Dealer.type(code, R.id.et_authcode_login, Dealer.sms(server, "13900009999", "3"));
        StandIn.await(() -> code.findViewById(R.id.ll_tv_tishi).isShown());
        Dealer.click(code, R.id.bt_authcodelogin_confirm);

        assertEquals(MainActivity.class.getName(), Dealer.started(code));
        // The bound number is now stored on account 109.
        assertEquals("13900009999", Dealer.account(server, "109").getString("mobile"));
        assertEquals(Dealer.account(server, "109").getString("token"), SharedPreferencesUitls.getString(code, "token", ""));
    }
}

