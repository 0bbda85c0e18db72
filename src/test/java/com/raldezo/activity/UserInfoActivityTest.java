/*
 * Follows a profile edit on the Me tab. UserInfoActivity shows zhangsan's data, edit mode is
 * entered and confirmed, and the QQ row opens AlertUserInfo for input. A QQ held by another
 * account is refused on AlertUserInfo. An accepted one is handed back with receiveResult, since
 * Robolectric does not deliver activity results by itself. Saving then writes the change to the
 * server and drops the account's status to "0" there and locally.
 */
package com.raldezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @After
    public void tearDown() {
        Dealer.destroyAll();
    }

    /**
     * Intent from the latest editQq call, kept so the alert's result can be paired with its
     * request.
     */
    private Intent request;

    /** Edits the QQ row on its own screen (request keeps what opened it); returns that screen. */
    private AlertUserInfo editQq(UserInfoActivity info, String qq) throws InterruptedException {
        Dealer.click(info, R.id.rl_qqnumber);
        // Takes the intent passed to startActivityForResult so the edit screen can be built from
        // it.
        request = shadowOf(info).getNextStartedActivityForResult().intent;
        AlertUserInfo alert = Dealer.build(AlertUserInfo.class, request);
        Dealer.type(alert, R.id.et_alert_input, qq);
        Dealer.click(alert, R.id.tv_alert_true);
        return alert;
    }

    @Test
    public void ownProfileIsShownAndAnEditIsSavedForReview() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        MainActivity main = Dealer.main(server, "zhangsan", R.id.rb_main_mine);
        main.findViewById(R.id.mine_personal_details).performClick();
        UserInfoActivity info = Dealer.next(main, UserInfoActivity.class);
        assertEquals("张三", ((TextView) info.findViewById(R.id.userinfo_personname_con)).getText().toString());
        assertEquals("10001", ((TextView) info.findViewById(R.id.tv_userinfo_qqnum)).getText().toString());

        // Switches the screen to edit mode and accepts the dialog that follows before any row is
        // tapped.
        Dealer.click(info, R.id.tv_userinfo_edit);
        Dealer.confirm();
        // a QQ another account holds is refused on the edit screen
        AlertUserInfo taken = editQq(info, "10002");
        // The refusal reads "QQ number already exists".
        StandIn.await(() -> "QQ号已存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused edit screen stays open.
        assertFalse(taken.isFinishing());

        AlertUserInfo alert = editQq(info, "12345678");
        // An accepted value finishes the edit screen.
        StandIn.await(alert::isFinishing);
        ShadowActivity shadow = shadowOf(info);
        // Hands the alert's result code and data back to info against the saved request, which
        // updates the QQ row.
        shadow.receiveResult(request, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
        assertEquals("12345678", ((TextView) info.findViewById(R.id.tv_userinfo_qqnum)).getText().toString());
        // A second tap on edit, again confirmed, saves the changes ("saved successfully").
        Dealer.click(info, R.id.tv_userinfo_edit);
        Dealer.confirm();
        StandIn.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12345678", Dealer.account(server, "101").getString("qq"));
        // The save sets status "0" both on the server and in the local userstatus.
        assertEquals("0", Dealer.account(server, "101").getString("status"));
        assertEquals("0", SharedPreferencesUitls.getString(info, "userstatus", ""));
        // The cached user information now holds the new QQ.
        assertTrue(SharedPreferencesUitls.getString(info, "userinformation", "").contains("12345678"));
    }
}
