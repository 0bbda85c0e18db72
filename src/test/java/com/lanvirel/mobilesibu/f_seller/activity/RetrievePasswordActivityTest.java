/*
 * Tests password recovery by SMS code. The first test goes from the login screen through the code
 * check and the new-password screen, then signs in with the new password. The second test shows
 * that the password screen refuses a change without a passed code check, and that an unregistered
 * phone gets no code.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /** Login → forgotten password: an SMS code (a wrong one refused), a new password, then signing in with it. */
    @Test
    public void recoverPasswordWithSmsCode() throws Exception {
        Seller.seed(Seller.SHOP_OWNER + "}");
        LoginActivity login = StandIn.start(LoginActivity.class, new Intent());
        Seller.click(login, R.id.forget_password);
        RetrievePasswordActivity retrieve = Seller.follow(login, RetrievePasswordActivity.class);
        Seller.type(retrieve, R.id.input_phontNum, Seller.PHONE);
        Seller.click(retrieve, R.id.get_code);
        Seller.awaitToast("发送成功，3秒后请打开短信查看");
        // Type "1" is the recovery code in the server's SMS record.
        String code = Seller.sms(Seller.PHONE, "1");
        // Picks a code that is certain to differ from the one sent.
        Seller.type(retrieve, R.id.input_code, code.equals("123456") ? "654321" : "123456");
        Seller.click(retrieve, R.id.next);
        Seller.awaitToast("验证码错误，请填写正确的验证码");
        Seller.type(retrieve, R.id.input_code, code);
        Seller.click(retrieve, R.id.next);

        ResettingPasswordActivity reset = Seller.await(retrieve, ResettingPasswordActivity.class);
        Seller.type(reset, R.id.input_passwd, "newpass88");
        Seller.type(reset, R.id.again_input, "newpass88");
        Seller.click(reset, R.id.done);
        Seller.awaitToast("密码修改成功");
        // A successful change leads back to the login screen, and the server now holds the new
        // password.
        LoginActivity again = Seller.follow(reset, LoginActivity.class);
        assertEquals("newpass88", Seller.account(Seller.PHONE).getString("passwd"));

        Seller.type(again, R.id.login_phonenum, Seller.PHONE);
        Seller.type(again, R.id.login_password, "newpass88");
        Seller.click(again, R.id.login);
        // Signing in with the new password reaches the seller home screen.
        Seller.await(again, MyStoreActivity.class);
    }

    /** A password step without a passed code check is refused; an unregistered phone gets no code. */
    @Test
    public void passwordStepNeedsTheCodeCheck() throws Exception {
        Seller.seed(Seller.SHOP_OWNER + "}");
        // Opened directly with only the phone as an extra, so no code check has passed for it.
        ResettingPasswordActivity reset = StandIn.start(ResettingPasswordActivity.class,
                new Intent().putExtra("mobile", Seller.PHONE));
        Seller.type(reset, R.id.input_passwd, "newpass88");
        Seller.type(reset, R.id.again_input, "newpass88");
        Seller.click(reset, R.id.done);
        Seller.awaitToast("请不要重复设置密码");
        // The refused change leaves the seeded password in place.
        assertEquals(Seller.PASSWORD, Seller.account(Seller.PHONE).getString("passwd"));

        RetrievePasswordActivity retrieve = StandIn.start(RetrievePasswordActivity.class, new Intent());
        // A phone that is not in the seed.
        Seller.type(retrieve, R.id.input_phontNum, "13912345678");
        Seller.click(retrieve, R.id.get_code);
        Seller.awaitToast("该手机号未注册");
    }
}
