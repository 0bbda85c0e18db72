/*
 * Drives the invite-code list on the index tab. zhangsan's two seeded codes load with A1B2C3D4E5
 * first, and tapping apply adds a ten-character code from the server. A further tap is refused
 * once the unused-code limit is reached.
 */
package com.raldezo.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.Dealer;
import com.raldezo.activity.MainActivity;
import com.raldezo.activity.pullrefreshview.PullToRefreshListView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    @After
    public void tearDown() {
        Dealer.destroyAll();
    }

    @Test
    public void inviteCodesAreListedUnusedFirstAndANewOneIsAdded() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        MainActivity main = Dealer.main(server, "zhangsan", R.id.rb_main_index);
        // Rows live in the refreshable view inside PullToRefreshListView, so that ListView is the
        // one read.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_item_invitecode)).getRefreshableView();
        StandIn.await(() -> Dealer.rows(list, R.id.tv_invitecode_item_code).size() == 2);
        assertEquals("A1B2C3D4E5", Dealer.rows(list, R.id.tv_invitecode_item_code).get(0));

        main.findViewById(R.id.tv_invite_apply).performClick();
        // Waits for the list to reload with the new code.
        StandIn.await(() -> Dealer.rows(list, R.id.tv_invitecode_item_code).size() == 3);
        List<String> codes = Dealer.rows(list, R.id.tv_invitecode_item_code);
        // The new code sits second, after A1B2C3D4E5, and is 10 digits or capital letters.
        assertTrue(codes.get(1).matches("[0-9A-Z]{10}"));
        // The server now holds three codes in all.
        assertEquals(3, ((List<?>) server.state().get("invitecodes")).size());

        // the seeded limit is two unused codes: the next one is refused
        main.findViewById(R.id.tv_invite_apply).performClick();
        // The refusal reads "personal invite codes have reached the limit".
        StandIn.await(() -> "个人邀请码已达到上限".equals(ShadowToast.getTextOfLatestToast()));
        // A refused apply leaves the list at 3 rows.
        assertEquals(3, Dealer.rows(list, R.id.tv_invitecode_item_code).size());
    }
}
