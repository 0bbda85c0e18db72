/*
 * Drives the whole sign-up path in one Robolectric test, from the login screen through invite
 * code, phone number, SMS code, password, personal details and shop details, ending on
 * MainActivity. A seeded StandInServer answers the screens' requests. Each screen is reached from
 * the one before through Dealer.next, so the steps must run in exactly this order. After the last
 * step the test reads the server's account list to check that the new account holds what was
 * typed, and that the token saved in preferences matches the server's.
 */
package com.raldezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

    @After
    public void tearDown() {
        // Runs after each test, so whatever Dealer.destroyAll clears is gone before the next test
        // seeds the server again.
        Dealer.destroyAll();
    }

    @Test
    public void registerWithInviteCodePhoneSmsPasswordAndProfile() throws Exception {
        // The invite codes and the parent id "101" checked below depend on what Dealer.SEED holds.
        StandInServer server = StandIn.seed(Dealer.SEED);
        LoginActivity login = Dealer.build(LoginActivity.class, new Intent());
        Dealer.click(login, R.id.tv_sibu);
        InviteCodeActivity invite = Dealer.next(login, InviteCodeActivity.class);
        Dealer.type(invite, R.id.et_invitecode, "Q9W8E7R6T5"); // already used
        Dealer.click(invite, R.id.bt_invitecode_confirm);
        // The expected toast reads "invite code invalid or already used". It only appears once the
        // server has answered, so the test waits on a condition instead of asserting at once.
        StandIn.await(() -> "邀请码无效或已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // Typing again replaces the refused code with an unused one, so the second confirm moves
        // on to RegisterActivity.
        Dealer.type(invite, R.id.et_invitecode, "A1B2C3D4E5");
        Dealer.click(invite, R.id.bt_invitecode_confirm);

        RegisterActivity phone = Dealer.next(invite, RegisterActivity.class);
        Dealer.type(phone, R.id.et_register_phone, "13700001234");
        Dealer.click(phone, R.id.bt_register_confirm);
        AuthCode_RegisterActivity code = Dealer.next(phone, AuthCode_RegisterActivity.class);
        Dealer.click(code, R.id.bt_authcode_send);
        // The code typed is the one Dealer.sms takes from the server for 13700001234, so no code
        // is hard-coded here.
        Dealer.type(code, R.id.et_authcode_reg, Dealer.sms(server, "13700001234", "5"));
        // Waits until ll_authcode_des is shown, which marks the send as done, before confirming
        // the code.
        StandIn.await(() -> code.findViewById(R.id.ll_authcode_des).isShown());
        Dealer.click(code, R.id.bt_authcodereg_confirm);

        SetPasswordActivity password = Dealer.next(code, SetPasswordActivity.class);
        // Both password fields get the same value; "reg123" is read back later from the server's
        // account.
        Dealer.type(password, R.id.et_setpwd, "reg123");
        Dealer.type(password, R.id.et_resetpwd, "reg123");
        Dealer.click(password, R.id.bt_setpwdcomplete);
        PersonDetailActivity detail = Dealer.next(password, PersonDetailActivity.class);
        Dealer.type(detail, R.id.et_person_username, "qianshi");
        Dealer.type(detail, R.id.et_person_realname, "钱十");
        Dealer.type(detail, R.id.et_person_card, "440101199001011234");
        Dealer.type(detail, R.id.et_person_weixinname, "小钱");
        Dealer.type(detail, R.id.et_person_qqnum, "20001");
        Dealer.type(detail, R.id.et_person_mail, "qian@example.com");
        Dealer.click(detail, R.id.bt_persondetail);

        NetWarrantyActivity shop = Dealer.next(detail, NetWarrantyActivity.class);
        Dealer.type(shop, R.id.et_warranty_wwnum, "qian_ww");
        Dealer.type(shop, R.id.et_warranty_taobaoname, "钱记小店");
        Dealer.type(shop, R.id.et_warranty_taobaolink, "qianji.taobao.com");
        // A refused submit (an account the server doesn't know) takes the loading dialog down again.
        String uid = SharedPreferencesUitls.getString(shop, "uid", "");
        // uid "0" is not an account on the server, so the submit is refused with "account does not
        // exist". The real uid saved just above is put back afterwards.
        SharedPreferencesUitls.saveString(shop, "uid", "0");
        Dealer.click(shop, R.id.bt_warranty_comfirm);
        StandIn.await(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must not stay up after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SharedPreferencesUitls.saveString(shop, "uid", uid);
        Dealer.click(shop, R.id.bt_warranty_comfirm);
        // With the real uid restored, the same click goes through and MainActivity is started.
        assertEquals(MainActivity.class.getName(), Dealer.started(shop));

        @SuppressWarnings("unchecked")
        List<JSONObject> accounts = (List<JSONObject>) server.state().get("accounts");
        // The new account is taken as the last entry of the server's accounts list.
        JSONObject made = accounts.get(accounts.size() - 1);
        assertEquals("13700001234", made.getString("mobile"));
        // The account hangs under uid 101, the seeded account that owns A1B2C3D4E5 in
        // IndexFragmentTest, and it starts with status "0".
        assertEquals("101", made.getString("parent_id"));
        assertEquals("0", made.getString("status"));
        assertEquals("钱记小店", made.getString("taobao_name"));
        assertEquals("reg123", made.getString("password"));
        // The token the client stored must equal the one the server issued for this account.
        assertEquals(made.getString("token"), com.raldezo.activity.utils.SharedPreferencesUitls.getString(shop, "token", ""));
    }
}
