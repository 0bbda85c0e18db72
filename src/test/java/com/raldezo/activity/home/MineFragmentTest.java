/*
 * Covers the Me tab for lisi01, uid 102. It checks the name shown, the certificate screen, and the
 * superior's details once the sticky MySubordinatesEvent is posted. It then taps invite friends
 * and logs out, which returns to MainTabActivity and clears the token both locally and on the
 * server. A second test removes userstatus from the config prefs after sign-in and checks that the
 * tab still opens.
 */
package com.raldezo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.CheckAuthActivity;
import com.raldezo.activity.DealerSuperiorUserInfoActivity;
import com.raldezo.activity.Dealer;
import com.raldezo.activity.MainActivity;
import com.raldezo.activity.MySubordinatesEvent;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @After
    public void tearDown() {
        Dealer.destroyAll();
    }

    @Test
    public void meTabShowsCertificateAndSuperiorAndLogsOut() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        MainActivity main = Dealer.main(server, "lisi01", R.id.rb_main_mine);
        assertEquals("李四", ((TextView) main.findViewById(R.id.tv_mine_username)).getText().toString());

        main.findViewById(R.id.tv_mine_lookaccess).performClick();
        assertEquals(CheckAuthActivity.class.getName(), Dealer.started(main));

        // The superior row depends on the sticky event, so the test waits for EventBus to hold it
        // before checking visibility.
        StandIn.await(() -> EventBus.getDefault().getStickyEvent(MySubordinatesEvent.class) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_mine_superior).getVisibility());
        main.findViewById(R.id.mine_mine_superior).performClick();
        DealerSuperiorUserInfoActivity superior = Dealer.next(main, DealerSuperiorUserInfoActivity.class);
        // The superior shown is zhangsan, with his phone number.
        assertEquals("张三", ((TextView) superior.findViewById(R.id.userinfo_personname_con)).getText().toString());
        assertEquals("13800001111", ((TextView) superior.findViewById(R.id.tv_userinfo_phonenumber)).getText().toString());

        // "邀请好友" refreshes the account and keeps the screen open
        main.findViewById(R.id.mine_invite_friends).performClick();
        assertFalse(main.isFinishing());

        Dealer.click(main, R.id.mine_about_loginout);
        // Log-out asks for confirmation first, which Dealer.confirm accepts.
        Dealer.confirm();
        assertEquals(MainTabActivity.class.getName(), Dealer.started(main));
        // The local token becomes an empty string, and the server's token for 102 is removed.
        assertEquals("", SharedPreferencesUitls.getString(main, "token", null));
        assertNull(Dealer.account(server, "102").getString("token"));
    }

    @Test
    public void meTabOpensWithoutAStoredUserStatus() throws Exception {
        // a sign-in that leaves no "userstatus" pref must not crash the Me tab (parseInt of "")
        StandInServer server = StandIn.seed(Dealer.SEED);
        Intent signedIn = Dealer.signIn(server, "lisi01", "abc123");
        // Removes the key straight from the "config" preferences file; commit() writes it at once,
        // before MainActivity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().remove("userstatus").commit();
        // Dealer.tab switches the freshly built MainActivity to the Me tab.
        MainActivity main = Dealer.tab(Dealer.build(MainActivity.class, signedIn), R.id.rb_main_mine);
        assertEquals("李四", ((TextView) main.findViewById(R.id.tv_mine_username)).getText().toString());
    }
}
