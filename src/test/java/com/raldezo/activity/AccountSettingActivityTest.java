/*
 * Drives the account-settings screens under Robolectric against a server seeded with Dealer.SEED,
 * where account 101 "zhangsan" has mobile 13800001111 and password abc123. Each test signs in
 * through settings() and walks the screens that Dealer.next builds from each started Intent. It
 * then checks the UI text, the server's record for uid 101 and the locally saved values. The
 * gesture test relies on its order: the pattern set first is the one the change flow verifies, and
 * the changed pattern is the one closing needs.
 */
package com.raldezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
public class AccountSettingActivityTest {

    @After
    public void tearDown() {
        // Besides resetting the seeded server, this marks Dealer as fresh, so the next build()
        // restarts the one-second spacing that Dealer.click keeps between clicks.
        Dealer.destroyAll();
    }

    /**
     * Signs in by password and SMS code, opens the mine tab once its background loads have ended,
     * and taps the account-setting entry. Dealer.next fails the test unless the screen started is
     * AccountSettingActivity.
     */
    private static AccountSettingActivity settings(StandInServer server) throws InterruptedException {
        MainActivity main = Dealer.main(server, "zhangsan", R.id.rb_main_mine);
        main.findViewById(R.id.mine_account_setting).performClick();
        return Dealer.next(main, AccountSettingActivity.class);
    }

    @Test
    public void phoneIsChangedBySmsToTheNewNumber() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        AccountSettingActivity settings = settings(server);
        Dealer.click(settings, R.id.tv_setting_alertphone);
        TestOldPhoneNumActivity old = Dealer.next(settings, TestOldPhoneNumActivity.class);
        // The old number typed is account 101's seeded mobile.
        Dealer.type(old, R.id.et_login_num, "13800001111");
        Dealer.click(old, R.id.btn_next);
        TestNewPhoneNumActivity fresh = Dealer.next(old, TestNewPhoneNumActivity.class);
        assertEquals("请输入新手机号", ((TextView) fresh.findViewById(R.id.et_login_num)).getHint().toString());
        Dealer.type(fresh, R.id.et_login_num, "13912340000");
        Dealer.click(fresh, R.id.btn_next);
        AuthCode_AlertPhoneNum code = Dealer.next(fresh, AuthCode_AlertPhoneNum.class);
        Dealer.click(code, R.id.bt_authcode_send);
        // Dealer.sms blocks until the server's "sms" map has an entry under "13912340000/8", so
        // the code is read only after the send request has landed.
        Dealer.type(code, R.id.et_authcode_reg, Dealer.sms(server, "13912340000", "8"));
        // Confirming waits for ll_authcode_des to show, and Dealer.click then sleeps until 1050 ms
        // have passed since the previous click.
        StandIn.await(() -> code.findViewById(R.id.ll_authcode_des).isShown());
        Dealer.click(code, R.id.bt_authcodereg_confirm);
        // After the change the app returns to login, and the server record for uid 101 holds the
        // new mobile.
        assertEquals(LoginActivity.class.getName(), Dealer.started(code));
        assertEquals("13912340000", Dealer.account(server, "101").getString("mobile"));
    }

    @Test
    public void a16xAccountGetsPastTheOldNumberCheck() throws Exception {
        // the old number of a 16x/19x account is a valid mobile: the change goes on to the new number
        AccountSettingActivity settings = settings(StandIn.seed(Dealer.SEED.replace("13800001111", "16600001111")));
        Dealer.click(settings, R.id.tv_setting_alertphone);
        TestOldPhoneNumActivity old = Dealer.next(settings, TestOldPhoneNumActivity.class);
        Dealer.type(old, R.id.et_login_num, "16600001111");
        Dealer.click(old, R.id.btn_next);
        // The invalid-number toast must not be the latest one, and Dealer.next must still find the
        // new-number screen started.
        assertNotEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        Dealer.next(old, TestNewPhoneNumActivity.class);
    }

    @Test
    public void passwordIsChangedAndTheAccountSignsInAgain() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        AccountSettingActivity settings = settings(server);
        Dealer.click(settings, R.id.tv_setting_alertpsw);
        AlertPasswordActivity change = Dealer.next(settings, AlertPasswordActivity.class);
        Dealer.type(change, R.id.et_setting_oldpwd, "abc123");
        Dealer.type(change, R.id.et_setting_newpwd, "new456");
        Dealer.type(change, R.id.et_setting_renewpwd, "new456");
        Dealer.click(change, R.id.tv_savepwd);
        assertEquals(LoginActivity.class.getName(), Dealer.started(change));
        // The new password is stored on the server and the server token cleared, while the local
        // token reads back as the empty string even though the default passed is null.
        assertEquals("new456", Dealer.account(server, "101").getString("password"));
        assertNull(Dealer.account(server, "101").getString("token"));
        assertEquals("", SharedPreferencesUitls.getString(change, "token", null));
    }

    @Test
    public void gestureLockIsSetChangedAndClosed() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        AccountSettingActivity settings = settings(server);
        Dealer.click(settings, R.id.tv_setting_lock);
        MotionPasswordActivity lock = Dealer.next(settings, MotionPasswordActivity.class);

        lock.findViewById(R.id.sb_motion_set).performClick();
        SetMotionPasswordActivity set = Dealer.next(lock, SetMotionPasswordActivity.class);
        TextView msg = set.findViewById(R.id.tv_setlock_msg);
        // Points are cells 0-8 of the 3x3 grid, row by row, so 0,1,2,5 is the top row and then the
        // middle-right cell. Dealer.draw sends a down on the first point, a move for each later
        // one and an up on the last.
        Dealer.draw(set, 0, 1, 2, 5);
        Dealer.click(set, R.id.bt_setlock_save);
        // After saving, the screen asks for the pattern again; a second draw ending in 4 instead
        // of 5 shows the mismatch text, and the matching draw finishes the screen.
        assertEquals("确认解锁图案", msg.getText().toString());
        Dealer.draw(set, 0, 1, 2, 4);
        assertEquals("与上次绘制不一致，请重新输入", msg.getText().toString());
        Dealer.draw(set, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        // The pattern is saved under a key ending in the uid, as the digits of its points.
        assertEquals("0125", SharedPreferencesUitls.getString(set, "motion_password101", ""));

        // change: the old pattern first, then the new one twice
        lock.findViewById(R.id.tv_motion_alert).performClick();
        SetMotionPasswordActivity change = Dealer.next(lock, SetMotionPasswordActivity.class);
        // Changing starts by checking the old pattern; the wrong one, 6,7,8,5, gets the
        // wrong-pattern text with four tries left.
        Dealer.draw(change, 6, 7, 8, 5);
        assertEquals("密码错了，还可输入4次", ((TextView) change.findViewById(R.id.tv_setlock_msg)).getText().toString());
        // The right old pattern unlocks; 3,4,5,8 is then drawn, saved and drawn again to confirm
        // it.
        Dealer.draw(change, 0, 1, 2, 5);
        Dealer.draw(change, 3, 4, 5, 8);
        Dealer.click(change, R.id.bt_setlock_save);
        Dealer.draw(change, 3, 4, 5, 8);
        assertEquals("3458", SharedPreferencesUitls.getString(change, "motion_password101", ""));

        // With a pattern stored, the same switch now opens the close screen instead of the set
        // screen.
        lock.findViewById(R.id.sb_motion_set).performClick();
        CloseMotionPasswordActivity close = Dealer.next(lock, CloseMotionPasswordActivity.class);
        Dealer.draw(close, 3, 4, 5, 8);
        assertTrue(close.isFinishing());
        // Closing leaves the key set to an empty string: the read with a null default returns "".
        assertEquals("", SharedPreferencesUitls.getString(close, "motion_password101", null));
    }
}
