/*
 * Tests seller sign-up by SMS code. fill() opens the register screen from the seller entry screen
 * and types a phone and a matching password twice, leaving the code and the agreement to each
 * test. The tests check the toasts, the agreement tick image, and whether the server holds an
 * account for the new phone. smsCodeRules also ages a stored code by editing the server's SMS
 * record.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;
import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * A phone that is in no seed, so it counts as unregistered.
     */
    private static final String NEW_PHONE = "13912345678";

    @After
    public void tearDown() {
        StandIn.reset();
    }

    private static RegisterActivity fill(String phone) {
        SellerActivity entry = StandIn.start(SellerActivity.class, new Intent());
        Seller.click(entry, R.id.register);
        RegisterActivity register = Seller.follow(entry, RegisterActivity.class);
        Seller.type(register, R.id.input_phontNum, phone);
        Seller.type(register, R.id.input_word, "pass1234");
        Seller.type(register, R.id.config_word, "pass1234");
        return register;
    }

    /**
     * Reads which drawable the agreement box's image was created from, which shows whether it is
     * ticked.
     */
    private static int agreementImage(RegisterActivity register) {
        ImageView box = (ImageView) ((LinearLayout) register.findViewById(R.id.register_agreement)).getChildAt(0);
        return shadowOf(box.getDrawable()).getCreatedFromResId();
    }

    /** Seller entry → register: the SMS code, the agreement, a wrong code refused, the right one opens the ID step. */
    @Test
    public void registerWithSmsCode() throws Exception {
        // An empty seed leaves no accounts at all.
        Seller.seed("");
        RegisterActivity register = fill(NEW_PHONE);
        Seller.click(register, R.id.register_identifying_code);
        Seller.awaitToast("发送成功，3秒后请打开短信查看");
        Seller.click(register, R.id.register_agreement);
        assertEquals(R.drawable.registered_select_click, agreementImage(register));

        // Type "2" is the sign-up code in the server's SMS record.
        String code = Seller.sms(NEW_PHONE, "2");
        Seller.type(register, R.id.input_code, code.equals("123456") ? "654321" : "123456");
        Seller.click(register, R.id.next);
        Seller.awaitToast("验证码错误，请填写正确的验证码");
        // A refused code creates no account.
        assertNull(Seller.account(NEW_PHONE));

        Seller.type(register, R.id.input_code, code);
        Seller.click(register, R.id.next);
        Seller.await(register, PersonalInfoActivity.class);
        JSONObject account = Seller.account(NEW_PHONE);
        assertEquals("pass1234", account.getString("passwd"));
        // A successful sign-up leaves the app's static token and id equal to the new account's.
        assertEquals(account.getString("token"), ExampleApplication.token);
        assertEquals(account.getIntValue("uid"), ExampleApplication.sysid);
    }

    /** SMS-code rules: a registered phone gets no code; a code works once, only for its own use, and expires. */
    @Test
    public void smsCodeRules() throws Exception {
        Seller.seed(Seller.SHOP_OWNER + "}");
        RegisterActivity taken = fill(Seller.PHONE);
        // PHONE is already held by the seeded seller.
        Seller.click(taken, R.id.register_identifying_code);
        Seller.awaitToast("此手机号已注册");

        // a password-recovery code (type 1) does not register
        RetrievePasswordActivity retrieve = StandIn.start(RetrievePasswordActivity.class, new Intent());
        Seller.type(retrieve, R.id.input_phontNum, Seller.PHONE);
        Seller.click(retrieve, R.id.get_code);
        Seller.awaitToast("发送成功，3秒后请打开短信查看");
        RegisterActivity register = fill(NEW_PHONE);
        // A code of type 1 sent to another phone is used here, and the check refuses it.
        Seller.type(register, R.id.input_code, Seller.sms(Seller.PHONE, "1"));
        Seller.click(register, R.id.next);
        Seller.awaitToast("请阅读并同意注册协议"); // nothing is sent before the agreement is ticked
        Seller.click(register, R.id.register_agreement);
        Seller.click(register, R.id.next);
        Seller.awaitToast("验证码错误，请填写正确的验证码");

        // an old code has expired
        Seller.click(register, R.id.register_identifying_code);
        Seller.awaitToast("发送成功，3秒后请打开短信查看");
        // Codes are stored per phone and type, so this is the sign-up code just sent to NEW_PHONE.
        JSONObject sent = ((JSONObject) Seller.server.state().get("seller")).getJSONObject("sms").getJSONObject(NEW_PHONE + "/2");
        // Moving the send time 11 minutes back makes the code count as expired when it is checked.
        sent.put("time", System.currentTimeMillis() - 11 * 60 * 1000);
        Seller.type(register, R.id.input_code, sent.getString("code"));
        Seller.click(register, R.id.next);
        Seller.awaitToast("验证码过期，请重新获取");
        // and is used up
        Seller.click(register, R.id.next);
        Seller.awaitToast("验证码错误，请填写正确的验证码");
        // None of the attempts above created the account.
        assertNull(Seller.account(NEW_PHONE));
    }
}
