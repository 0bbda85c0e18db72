/*
 * Runs the audit tab for zhangsan over a seed with one extra waiting applicant, uid 110. Waiting
 * applicants are listed, one is passed from its list row, the other is rejected on
 * AuditUserinfoActivity, and then the not-passed and registering tabs are checked. Server statuses
 * confirm each action. The waiting list only drops the rejected row once the detail screen's
 * result is handed back.
 */
package com.raldezo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.AuditUserinfoActivity;
import com.raldezo.activity.Dealer;
import com.raldezo.activity.MainActivity;
import com.raldezo.fragments.NoPassFragment;
import com.raldezo.fragments.RegisterFragment;
import com.raldezo.fragments.WaitAuditFragment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuditFragmentTest {

    @After
    public void tearDown() {
        Dealer.destroyAll();
    }

    @Test
    public void applicantsArePassedOnTheRowAndRejectedOnTheDetailScreen() throws Exception {
        // Splices the extra account onto the end of the seed's accounts array by replacing the
        // text just before "invitecodes", so this depends on that exact spot in Dealer.SEED.
        StandInServer server = StandIn.seed(Dealer.SEED.replace("],\"invitecodes\"",
                ",{\"uid\":\"110\",\"mobile\":\"13800010000\",\"realname\":\"钱十一\",\"groupid\":\"9\",\"parent_id\":\"101\",\"status\":\"0\"}],\"invitecodes\""));
        MainActivity main = Dealer.main(server, "zhangsan", R.id.rb_main_audit);
        ListView waiting = Dealer.page(main, 1, WaitAuditFragment.class);
        // Rows are counted by their phone-number views, and waiting for 2 means both applicants
        // have loaded.
        StandIn.await(() -> Dealer.rows(waiting, R.id.tv_dealer_item_phonenum).size() == 2);
        assertEquals(Arrays.asList("13800004444", "13800010000"), Dealer.rows(waiting, R.id.tv_dealer_item_phonenum));

        // pass the first on its row ("通过" behind the swipe)
        waiting.getAdapter().getView(1, null, waiting).findViewById(R.id.edit).performClick();
        // Adapter position 1 is the first applicant row, 13800004444, and the pass lands on
        // account 104.
        Dealer.confirm();
        StandIn.await(() -> Dealer.rows(waiting, R.id.tv_dealer_item_phonenum).size() == 1);
        assertEquals("1", Dealer.account(server, "104").getString("status"));

        // reject the other on its detail screen; the row leaves the list when the screen returns
        waiting.performItemClick(waiting.getAdapter().getView(1, null, waiting), 1, 1);
        ShadowActivity shadow = shadowOf(main);
        Intent detail = shadow.getNextStartedActivityForResult().intent;
        AuditUserinfoActivity user = Dealer.build(AuditUserinfoActivity.class, detail);
        Dealer.click(user, R.id.ll_audit_nopass);
        Dealer.confirm();
        StandIn.await(user::isFinishing);
        // The rejection leaves account 110 with status "6" before the list is touched.
        assertEquals("6", Dealer.account(server, "110").getString("status"));
        // Result code 1 with an empty intent is what the fragment needs to drop the row, as the
        // empty list checked next shows.
        shadow.receiveResult(detail, 1, new Intent());
        assertEquals(Collections.emptyList(), Dealer.rows(waiting, R.id.tv_dealer_item_phonenum));

        main.findViewById(R.id.rb_audit_nopass).performClick();
        ListView notPassed = Dealer.page(main, 1, NoPassFragment.class);
        // A pull reloads the not-passed list, which then has two rows, one of them the
        // just-rejected 110.
        Dealer.pull(main, 1, NoPassFragment.class);
        StandIn.await(() -> Dealer.rows(notPassed, R.id.tv_dealer_item_phonenum).size() == 2);
        main.findViewById(R.id.rb_audit_register).performClick();
        ListView unfinished = Dealer.page(main, 1, RegisterFragment.class);
        StandIn.await(() -> Dealer.rows(unfinished, R.id.tv_dealer_item_phonenum).size() == 1);
        // The registering tab lists the single account 13800006666.
        assertEquals("13800006666", Dealer.rows(unfinished, R.id.tv_dealer_item_phonenum).get(0));
    }
}
