/*
 * Searches the audit tab by mobile or weixin id and checks which screen each hit opens, then
 * rebuilds the screen to check the search history it keeps per account. The helper search()
 * returns the started screen's class name with its "phonenumber" extra, or null when the not-found
 * view shows instead.
 */
package com.raldezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvirel.sibuhome_v3.R;
import com.raldezo.db.dao.HistoryDao;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuditSearchActivityTest {

    @After
    public void tearDown() {
        Dealer.destroyAll();
    }

    /**
     * Waits until either a screen has been started or rl_notfind is visible.
     * getNextStartedActivity then consumes the Intent, so each search starts with an empty queue.
     */
    private static String search(AuditSearchActivity search, String key) throws InterruptedException {
        Dealer.type(search, R.id.et_search_condition, key);
        Dealer.click(search, R.id.bt_search_confirm);
        StandIn.await(() -> shadowOf(search).peekNextStartedActivity() != null || search.findViewById(R.id.rl_notfind).getVisibility() == View.VISIBLE);
        Intent found = shadowOf(search).getNextStartedActivity();
        return found == null ? null : found.getComponent().getClassName() + " " + found.getCharSequenceExtra("phonenumber");
    }

    @Test
    public void membersAreFoundByPhoneOrWeixinAndTheHistoryIsKept() throws Exception {
        StandInServer server = StandIn.seed(Dealer.SEED);
        MainActivity main = Dealer.main(server, "zhangsan", R.id.rb_main_audit);
        main.findViewById(R.id.bt_audit_search).performClick();
        AuditSearchActivity search = Dealer.next(main, AuditSearchActivity.class);

        // 13800004444 is account 104, waiting at status 0, and opens the audit info screen;
        // ww_weixin is audited account 103 and opens the dealer info screen; 13900000000 matches
        // no account.
        assertEquals(AuditUserinfoActivity.class.getName() + " 13800004444", search(search, "13800004444"));
        assertEquals(DealerUserInfoActivity.class.getName() + " 13800003333", search(search, "ww_weixin"));
        assertEquals(null, search(search, "13900000000"));

        // the history (kept in SQLite per account) is shown again when the screen comes back,
        // without another account's rows (uid "1010" is not uid "101")
        new HistoryDao(search).addSearchHistory("13800002222", "1010");
        Dealer.destroyAll();
        search = Dealer.build(AuditSearchActivity.class, new Intent());
        ListView history = search.findViewById(R.id.search_listview);
        // The history lists the three searches newest first, without the "1010" row.
        assertEquals(Arrays.asList("13900000000", "ww_weixin", "13800004444"), Dealer.rows(history, R.id.tv_searchhistory_item));
        Dealer.click(search, R.id.bt_cancelall);
        // Clearing goes through a confirm dialog, and afterwards the not-found view stays hidden.
        Dealer.confirm();
        assertEquals(Collections.emptyList(), Dealer.rows(history, R.id.tv_searchhistory_item));
        assertTrue(search.findViewById(R.id.rl_notfind).getVisibility() != View.VISIBLE);
    }
}
