/*
 * Covers the gate that SplashActivity applies on start, read from the activity it starts. It goes
 * to LoginActivity when nobody is signed in and to MainActivity after sign-in. When the last good
 * server call is eight days old, it goes to LoginActivity with a repeat-login extra, and when a
 * gesture is set it goes to TestMotionPasswordActivity. The gesture check itself is also walked:
 * four wrong draws count down, the fifth logs out and clears token and gesture, a draw under four
 * points is ignored, and the right one opens MainActivity. Prefs written by sign-in and
 * Dealer.setGesture carry state between the steps of one test.
 */
package com.raldezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lanvirel.mobilesibu.j_homepage.HomeActivity;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        Dealer.destroyAll();
    }

    /**
     * Builds a fresh SplashActivity and returns the class name of what it starts, so each call
     * re-reads the current prefs.
     */
    private static String gate() throws InterruptedException {
        return Dealer.started(Dealer.build(SplashActivity.class, new Intent()));
    }

    @Test
    public void titleButtonOfTheHomeTabOpensTheGateWhichAsksForLogin() throws Exception {
        StandIn.seed(Dealer.SEED);
        MainTabActivity tabs = Dealer.build(MainTabActivity.class, new Intent());
        // The home tab is a child activity held by the tab host's LocalActivityManager, so its
        // views are searched there, not on tabs.
        Activity home = tabs.getLocalActivityManager().getCurrentActivity();
        assertTrue(home instanceof HomeActivity);
        home.findViewById(R.id.set_img_right).performClick();
        // The start is recorded on the tab host, not on the child activity.
        Intent splash = shadowOf((Activity) tabs).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        // Building the splash from the very intent the button sent shows that this path also lands
        // on LoginActivity while nobody is signed in.
        assertEquals(LoginActivity.class.getName(), Dealer.started(Dealer.build(SplashActivity.class, splash)));
    }

    @Test
    public void gateRules() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(LoginActivity.class.getName(), gate());
        Dealer.signIn(server, "zhangsan", "abc123");
        assertEquals(MainActivity.class.getName(), gate());

        // eight days without a good call to the server: login again, with the "repeat login" dialog
        long last = SharedPreferencesUitls.getLong(app, "toserversuccesstime", 0);
        // Moves the stamp back 8 days in milliseconds (8 * 24 * 3600 * 1000 = 691,200,000) so the
        // gate sees the last success as stale.
        SharedPreferencesUitls.saveLong(app, "toserversuccesstime", last - 8L * 24 * 3600 * 1000);
        SplashActivity splash = Dealer.build(SplashActivity.class, new Intent());
        Intent login = shadowOf(splash).getNextStartedActivity();
        // The extra keyed "1" carries "1", and LoginActivity built from that intent then shows a
        // dialog.
        assertEquals("1", login.getStringExtra("1"));
        Dealer.build(LoginActivity.class, login);
        assertNotNull(ShadowDialog.getLatestDialog());
        // Restores the stamp so the gate calls that follow are not stale.
        SharedPreferencesUitls.saveLong(app, "toserversuccesstime", last);

        // Points 0, 1, 2 and 5 make a four-point gesture. Once a gesture is stored, the gate goes
        // to the gesture check instead of MainActivity.
        Dealer.setGesture(0, 1, 2, 5);
        assertEquals(TestMotionPasswordActivity.class.getName(), gate());
    }

    @Test
    public void wrongGesturesCountDownAndTheFifthLogsOut() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        Context app = RuntimeEnvironment.getApplication();
        Dealer.signIn(server, "zhangsan", "abc123");
        // The stored gesture 0, 4, 8, 5 differs from the 6, 7, 8, 5 drawn below, so every draw is
        // wrong.
        Dealer.setGesture(0, 4, 8, 5);
        TestMotionPasswordActivity check = Dealer.next(Dealer.build(SplashActivity.class, new Intent()), TestMotionPasswordActivity.class);
        TextView msg = check.findViewById(R.id.tv_motion_msg);
        // Each wrong draw lowers the tries left ("password wrong, N more tries"): 4 after the
        // first, then 3, 2 and 1 after the fourth.
        for (int left = 4; left >= 1; left--) {
            Dealer.draw(check, 6, 7, 8, 5);
            assertEquals("密码错了，还可输入" + left + "次", msg.getText().toString());
        }
        // The phone is shown masked, with its middle four digits replaced by asterisks.
        assertEquals("138****1111", ((TextView) check.findViewById(R.id.tv_motion_phone)).getText().toString());
        // four wrong attempts used up the count: the gate now sends to login (gesture forgotten)
        assertTrue(shadowOf(Dealer.build(SplashActivity.class, new Intent())).getNextStartedActivity().getBooleanExtra("forget_motion", false));

        // The fifth wrong draw signs the user out.
        Dealer.draw(check, 6, 7, 8, 5);
        Intent login = shadowOf(check).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("forget_motion", false));
        // Token and the gesture key for uid 101 are set to empty strings, not removed, since a
        // null default would otherwise come back; motion_error_count is left at 4.
        assertEquals("", SharedPreferencesUitls.getString(app, "token", null));
        assertEquals("", SharedPreferencesUitls.getString(app, "motion_password101", null));
        assertEquals(4, SharedPreferencesUitls.getInt(app, "motion_error_count", 0));
        // With the token cleared, the gate is back to login.
        assertEquals(LoginActivity.class.getName(), gate());
    }

    @Test
    public void rightGestureOpensTheMainScreen() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        Dealer.signIn(server, "zhangsan", "abc123");
        Dealer.setGesture(2, 4, 6, 7);
        TestMotionPasswordActivity check = Dealer.next(Dealer.build(SplashActivity.class, new Intent()), TestMotionPasswordActivity.class);
        Dealer.draw(check, 0, 1); // fewer than 4 points: not a try
        // After the short draw no countdown message is shown.
        assertFalse(((TextView) check.findViewById(R.id.tv_motion_msg)).getText().toString().contains("密码错了"));
        Dealer.draw(check, 2, 4, 6, 7);
        Intent main = shadowOf(check).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main intent carries groupid "8" from the signed-in account.
        assertEquals("8", main.getStringExtra("groupid"));
    }
}
