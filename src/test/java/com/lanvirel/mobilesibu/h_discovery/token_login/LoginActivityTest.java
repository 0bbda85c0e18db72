/*
 * Robolectric tests for signing in from the ordering shell's personal tab, resetting a forgotten
 * password, and the seven-day check made through SplashActivity. The helpers set EditText text
 * directly, click guarded buttons after clearing the click timer, read SMS codes from the server's
 * "sms" map and read saved preferences. Sign-in takes two steps: the account password, then an SMS
 * code on Login_AuthcodeActivity. Only after the code step do the preferences hold uid, name and
 * token. Each test seeds the server first, and tearDown clears it through Shop.
 */
package com.lanvirel.mobilesibu.h_discovery.token_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;

import com.lanvirel.mobilesibu.h_discovery.MainDingHuoActivity;
import com.lanvirel.mobilesibu.h_discovery.Shop;
import com.lanvirel.mobilesibu.h_discovery.order_goods.OnLineBacklogFragement;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.SplashActivity;
import com.raldezo.activity.utils.ButtonAvoidForceUtils;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        Shop.tearDown();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a button guarded by ButtonAvoidForceUtils (one click a second), as a user would. */
    private static void tap(Activity a, int id) {
        // Zeroing the static last-click time makes the guard treat the previous click as long
        // past, so a click that comes within a second of the last is not dropped.
        ReflectionHelpers.setStaticField(ButtonAvoidForceUtils.class, "lastClickTime", 0L);
        a.findViewById(id).performClick();
    }

    /** The SMS code the stand-in logged for this mobile and type. */
    @SuppressWarnings("unchecked")
    private static String sms(String type) throws InterruptedException {
        // Waits until the server has logged a code under "mobile/type". The sign-in test asks for
        // type "1" and the reset test for "7".
        StandIn.await(() -> Shop.server.state().get("sms") != null
            && ((Map<String, String>) Shop.server.state().get("sms")).containsKey("13800138000/" + type));
        return ((Map<String, String>) Shop.server.state().get("sms")).get("13800138000/" + type);
    }

    private static String pref(String key) {
        // Returns null when the key was never saved.
        return SharedPreferencesUitls.getString(RuntimeEnvironment.getApplication(), key, null);
    }

    @Test
    public void signInWithPasswordThenSmsCodeFromThePersonalCentre() throws Exception {
        Shop.seed("");
        MainDingHuoActivity shell = Shop.shell(2);
        // Opening the shell on tab 2 without a signed-in user starts LoginActivity.
        LoginActivity login = Shop.next(shell, LoginActivity.class);
        type(login, R.id.token_login_phone, "13800138000");
        // A wrong password only shows a toast. The account's real password, abc123, moves on to
        // the code step.
        type(login, R.id.token_login_pwd, "wrong1");
        login.findViewById(R.id.bt_token_login).performClick();
        StandIn.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.token_login_pwd, "abc123");
        login.findViewById(R.id.bt_token_login).performClick();
        // The next screen starts asynchronously, so the test waits for it before Shop.next takes
        // it.
        StandIn.await(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Login_AuthcodeActivity code = Shop.next(login, Login_AuthcodeActivity.class);
        code.findViewById(R.id.bt_authcode_send).performClick();
        type(code, R.id.et_authcode_login, sms("1"));
        // The code screen shows the number masked, keeping the first three and last four digits.
        StandIn.await(() -> "138****8000".equals(Shop.text(code, R.id.tv_authcode_phonenum)));
        tap(code, R.id.bt_authcodelogin_confirm);
        // Confirming the code finishes both login screens and saves uid, name and the token issued
        // by the server.
        StandIn.await(code::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals("10001", pref("uid"));
        assertEquals("张三", pref("photousername"));
        @SuppressWarnings("unchecked")
        List<JSONObject> accounts = (List<JSONObject>) Shop.server.state().get("accounts");
        assertEquals(accounts.get(0).getString("token"), pref("token"));
        // Back in the ordering shell: the goods tab first, and the personal centre shows the name.
        StandIn.comeBack(shell);
        shell.getSupportFragmentManager().executePendingTransactions();
        // Idling the main looper runs the work queued on coming back, so a crash in it would fail
        // this test.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // what coming back queued runs, without a crash
        assertTrue(shell.getSupportFragmentManager().findFragmentById(R.id.ding_huo_vp) instanceof OnLineBacklogFragement);
        ((RadioGroup) shell.findViewById(R.id.ding_huo_rg)).getChildAt(2).performClick();
        shell.getSupportFragmentManager().executePendingTransactions();
        assertEquals("张三", Shop.text(shell, R.id.tv_person_name));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        Shop.seed("");
        LoginActivity login = Shop.next(Shop.shell(2), LoginActivity.class);
        login.findViewById(R.id.token_login_forgetpwd).performClick();
        ForgetPasswordActivity forget = Shop.next(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_pwd_phone, "13800138000");
        tap(forget, R.id.bt_pwd_confirm);
        // This wait is checked on the application rather than on the forget screen.
        StandIn.await(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ForgetAuthCodeActivity code = Shop.next(forget, ForgetAuthCodeActivity.class);
        code.findViewById(R.id.bt_authcode_send).performClick();
        type(code, R.id.et_authcode_login, sms("7"));
        StandIn.await(() -> "138****8000".equals(Shop.text(code, R.id.tv_authcode_phonenum)));
        tap(code, R.id.bt_authcodelogin_confirm);
        StandIn.await(() -> org.robolectric.Shadows.shadowOf(code).peekNextStartedActivity() != null);
        // The reset screen is reached only after the code sent for type "7" is accepted.
        ForgetSetPasswordActivity reset = Shop.next(code, ForgetSetPasswordActivity.class);
        type(reset, R.id.et_resetpwd, "newpass1");
        tap(reset, R.id.bt_authcodelogin_confirm);
        StandIn.await(reset::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password reaches the code step, which shows the reset took
        // effect.
        LoginActivity again = Shop.next(reset, LoginActivity.class);
        type(again, R.id.token_login_phone, "13800138000");
        type(again, R.id.token_login_pwd, "newpass1");
        again.findViewById(R.id.bt_token_login).performClick();
        StandIn.await(() -> org.robolectric.Shadows.shadowOf(again).peekNextStartedActivity() != null);
        Shop.next(again, Login_AuthcodeActivity.class);
    }

    @Test
    public void aLoginUnusedForMoreThanSevenDaysAsksToSignInAgain() throws Exception {
        Shop.seed("");
        Shop.signIn();
        Context app = RuntimeEnvironment.getApplication();
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        // Three cases: 8 days ago leads to sign-in again, 6 days ago leads to the main screen, and
        // 0 (the epoch) is far past seven days, so it leads to sign-in. The expected classes are
        // the com.raldezo activities, not this package's LoginActivity.
        long[] lastServerContact = {System.currentTimeMillis() - 8 * day, System.currentTimeMillis() - 6 * day, 0L};
        String[] next = {com.raldezo.activity.LoginActivity.class.getName(), com.raldezo.activity.MainActivity.class.getName(),
            com.raldezo.activity.LoginActivity.class.getName()};
        for (int i = 0; i < lastServerContact.length; i++) {
            SharedPreferencesUitls.saveLong(app, "toserversuccesstime", lastServerContact[i]);
            // A fresh shell is opened in each round, so the saved time is read again every time.
            MainDingHuoActivity shell = Shop.shell(2);
            shell.findViewById(R.id.layout_person).performClick(); // the personal centre's header
            SplashActivity splash = Shop.next(shell, SplashActivity.class);
            assertEquals(next[i], Shop.started(splash));
        }
    }
}
