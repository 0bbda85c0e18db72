/*
 * Runs the dealer tab as zhangsan. It checks the audited list and the total line, then drills into
 * 李四's subordinates through NextDealerActivity. There, a pause of a dealer not directly below
 * zhangsan is refused, while a pause of a direct dealer goes through. The paused and frozen tabs
 * are checked last. Server statuses are read back to show which actions took effect.
 */
package com.raldezo.activity.home;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.Dealer;
import com.raldezo.activity.MainActivity;
import com.raldezo.activity.NextDealerActivity;
import com.raldezo.fragments.AduditedFragemnt;
import com.raldezo.fragments.FreezeFragment;
import com.raldezo.fragments.SuspendFragment;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DealerFragmentTest {

    @After
    public void tearDown() {
        Dealer.destroyAll();
    }

    @Test
    public void dealersDrillDownAndPause() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        MainActivity main = Dealer.main(server, "zhangsan", R.id.rb_main_dealer);
        ListView audited = Dealer.page(main, 2, AduditedFragemnt.class);
        StandIn.await(() -> Dealer.rows(audited, R.id.tv_dealer_item_phonenum).size() == 1);
        assertEquals("13800002222", Dealer.rows(audited, R.id.tv_dealer_item_phonenum).get(0));
        // "一级" is the level text shown for this dealer, meaning level one.
        assertEquals("一级", Dealer.rows(audited, R.id.tv_dealer_item_status).get(0));
        // The total line reads "total: 6 (1 audited)".
        assertEquals("共有：6个（1个已审）", ((TextView) main.findViewById(R.id.tv_audited_totalcount)).getText().toString());

        // "下级": the subordinates of 李四, where pausing someone not directly below is refused
        audited.getAdapter().getView(1, null, audited).findViewById(R.id.edit).performClick();
        NextDealerActivity next = Dealer.next(main, NextDealerActivity.class);
        ListView below = Dealer.page(next, -1, AduditedFragemnt.class);
        StandIn.await(() -> Dealer.rows(below, R.id.tv_dealer_item_phonenum).size() == 1);
        assertEquals("13800003333", Dealer.rows(below, R.id.tv_dealer_item_phonenum).get(0));
        below.getAdapter().getView(1, null, below).findViewById(R.id.delete).performClick();
        Dealer.confirm();
        // Account 103 is below 102 rather than zhangsan, so the server answers "request failed"
        // and 103 keeps status "1".
        StandIn.await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Dealer.account(server, "103").getString("status"));

        // "暂停" on a direct dealer moves it to the paused tab
        audited.getAdapter().getView(1, null, audited).findViewById(R.id.delete).performClick();
        Dealer.confirm();
        // The paused dealer leaves the audited list, after which account 102 holds "7".
        StandIn.await(() -> Dealer.rows(audited, R.id.tv_dealer_item_phonenum).isEmpty());
        assertEquals("7", Dealer.account(server, "102").getString("status"));
        main.findViewById(R.id.rb_dealer_suspend).performClick();
        ListView paused = Dealer.page(main, 2, SuspendFragment.class);
        // A pull reloads the paused list so 102 appears there, making two rows.
        Dealer.pull(main, 2, SuspendFragment.class);
        StandIn.await(() -> Dealer.rows(paused, R.id.tv_dealer_item_phonenum).size() == 2);
        main.findViewById(R.id.rb_dealer_freeze).performClick();
        ListView frozen = Dealer.page(main, 2, FreezeFragment.class);
        StandIn.await(() -> Dealer.rows(frozen, R.id.tv_dealer_item_phonenum).size() == 1);
        // The frozen tab holds only 13800008888.
        assertEquals(Collections.singletonList("13800008888"), Dealer.rows(frozen, R.id.tv_dealer_item_phonenum));
    }
}
