/*
 * Tests the real-name step that follows sign-up and the ID-card checks behind it.
 * realNameWithIdCard goes through the form's notice dialog, the validation toasts and the move on
 * to the shop step. idCardRules calls IdcardUtils.IDCardValidate directly and matches each message
 * it returns.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.lanvirel.mobilesibu.f_seller.utils.IdcardUtils;
import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /** Real-name step after sign-up: the notice first, a bad ID number refused, a good one sent and the shop step opens. */
    @Test
    public void realNameWithIdCard() throws Exception {
        // A signed-up seller with an empty real name and no shop.
        Seller.seed("{\"mobile\":\"" + Seller.PHONE + "\",\"passwd\":\"" + Seller.PASSWORD + "\",\"realname\":\"\"}");
        Seller.login();
        Seller.awaitToast("暂无店铺"); // the store screen's shop query has answered, so its toast comes before the form's
        PersonalInfoActivity info = StandIn.start(PersonalInfoActivity.class, new Intent());
        Seller.type(info, R.id.input_real_name, "王小美");
        // The same number is typed twice, so the first refusal below comes from the number itself
        // and not from a mismatch.
        Seller.type(info, R.id.input_real_card, "110105194912310021");
        Seller.type(info, R.id.input_again_real_card, "110105194912310021");
        Seller.click(info, R.id.complete);
        // The first click on complete only shows the notice; the form is checked on the clicks
        // after it is confirmed.
        Dialog notice = ShadowDialog.getLatestDialog();
        Seller.click(notice.findViewById(R.id.confirm));

        Seller.click(info, R.id.complete);
        Seller.awaitToast("身份证无效，不是合法的身份证号码");
        Seller.type(info, R.id.input_real_card, "11010519491231002X");
        Seller.click(info, R.id.complete);
        // Only the first field was corrected, so the two entries no longer match.
        Seller.awaitToast("身份证输入的号码不一致");
        Seller.type(info, R.id.input_again_real_card, "11010519491231002X");
        Seller.click(info, R.id.complete);
        Seller.await(info, CreateShopActivity.class);
        assertEquals("王小美", Seller.account(Seller.PHONE).getString("realname"));
        assertEquals("11010519491231002X", Seller.account(Seller.PHONE).getString("idcard"));
    }

    /** ID-card rules: length, digits, birth date, region code and check digit; 15-digit numbers have no check digit. */
    @Test
    public void idCardRules() throws Exception {
        assertEquals("", IdcardUtils.IDCardValidate("11010519491231002X"));
        // A lower-case x as the last character is accepted just like an upper-case X.
        assertEquals("", IdcardUtils.IDCardValidate("11010519491231002x"));
        assertEquals("", IdcardUtils.IDCardValidate("440304199003070018"));
        // A 15-digit number is accepted without a check digit.
        assertEquals("", IdcardUtils.IDCardValidate("110105491231002"));
        assertEquals("身份证号码长度应该为15位或18位。", IdcardUtils.IDCardValidate("1101051949123100"));
        assertEquals("身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。", IdcardUtils.IDCardValidate("11010519491231A02X"));
        assertEquals("身份证生日无效。", IdcardUtils.IDCardValidate("110105194902300021"));
        assertEquals("身份证生日不在有效范围。", IdcardUtils.IDCardValidate("110105299001010011"));
        assertEquals("身份证地区编码错误。", IdcardUtils.IDCardValidate("990105194912310021"));
        // This differs from an accepted number only in its last digit, so the check digit is what
        // rejects it.
        assertEquals("身份证无效，不是合法的身份证号码", IdcardUtils.IDCardValidate("440304199003070019"));
    }
}
