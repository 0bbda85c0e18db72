/*
 * Exercises the announcement list, its detail page and the month list. The newest notice goes into
 * a second header and its id is saved as seen. Paging continues only after a full page of ten. A
 * pull-down after reseeding refreshes the list, while a pull without a network shows a toast and
 * keeps the cached first page. An empty array leaves the header blank and nothing saved. A row
 * opens the detail page with the notice's HTML. The month list groups notices by month, keeps a
 * long title whole and refreshes on a drag.
 */
package com.lanvirel.mobilesibu.f_announcement;

import static com.lanvirel.mobilesibu.a_news.Content.row;
import static com.lanvirel.mobilesibu.a_news.Content.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.lanvirel.mobilesibu.a_news.Content;
import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AnnuncementActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    @Test
    public void listMarksTheNewestAsSeenPagesRefreshesAndOpensTheDetail() throws Exception {
        // Twenty-two notices counting down from 422; the first assertions read 422 and 421, and
        // 401, the oldest, comes last.
        Content.seed(Content.items("notices", 22, 422, "公告", ",\"date\":\"2024-06-01\""));
        AnnuncementActivity notices = Content.homeCell(5, AnnuncementActivity.class);
        PullLoadMroeListView list = notices.findViewById(R.id.pullListView);
        StandIn.await(() -> text(list.getSecondHeaderView(), R.id.new_first_tv).equals("公告422"));
        // The newest id is stored under gnum in the fristdata preferences, marking it as seen.
        assertEquals("422", notices.getSharedPreferences("fristdata", Context.MODE_PRIVATE).getString("gnum", ""));
        // Rows 0 and 1 are headers, so row 2 holds the second newest notice.
        assertEquals("公告421", text(row(list, 2), R.id.annuce_item_title));
        assertEquals("2024-06-01", text(row(list, 2), R.id.annuce_item_time));

        int firstPage = list.getAdapter().getCount();
        for (int more : new int[] {10, 12}) { // a full page lets the next one load
            int before = list.getAdapter().getCount();
            list.setSelection(before - 2);
            StandIn.await(() -> list.getLastVisiblePosition() == before - 1);
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // Twenty-two notices split into ten, ten and two: after the first page the next scroll
            // adds a full ten and the last one adds the remaining two.
            StandIn.await(() -> list.getAdapter().getCount() == before + (more == 10 ? 10 : 2));
        }
        assertEquals("公告401", text(row(list, firstPage + 10), R.id.annuce_item_title));

        Content.seed(Content.items("notices", 2, 520, "新公告", ",\"date\":\"2024-07-01\""));
        StandIn.await(() -> {
            // A single scrollListBy call may not reach the top, so it is repeated until position 0
            // is the first one visible.
            list.scrollListBy(-2000);
            return list.getFirstVisiblePosition() == 0;
        });
        Content.drag(list, 600);
        StandIn.await(() -> text(list.getSecondHeaderView(), R.id.new_first_tv).equals("新公告520"));
        assertEquals("新公告519", text(row(list, 2), R.id.annuce_item_title));

        // A null active network makes the screen treat the device as offline before it asks the
        // server.
        shadowOf((ConnectivityManager) notices.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Content.drag(list, 600);
        StandIn.await(() -> "网络不佳，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新公告520", text(list.getSecondHeaderView(), R.id.new_first_tv)); // the cached first page
    }

    @Test
    public void anEmptyFirstPageShowsNoNewestNotice() throws Exception {
        // guards an empty data array: the first load read the newest notice at index 0 and crashed
        Content.seed("\"notices\":[]");
        AnnuncementActivity notices = Content.homeCell(5, AnnuncementActivity.class);
        PullLoadMroeListView list = notices.findViewById(R.id.pullListView);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals("", text(list.getSecondHeaderView(), R.id.new_first_tv));
        // With no newest notice, no id is saved and gnum keeps its default.
        assertEquals("", notices.getSharedPreferences("fristdata", Context.MODE_PRIVATE).getString("gnum", ""));
    }

    @Test
    public void detailShowsTheNoticeAndTheMonthListGroupsThem() throws Exception {
        // Two notices in June and May plus the third in May; that one has the 1500-character title
        // and empty html.
        Content.seed("\"notices\":[{\"id\":9,\"title\":\"端午放假\",\"date\":\"2024-06-05\",\"img\":\"\",\"html\":\"<p>放假一天</p>\"},"
            + "{\"id\":8,\"title\":\"价格公告\",\"date\":\"2024-05-16\",\"img\":\"\",\"html\":\"<p>统一零售价</p>\"},"
            + "{\"id\":7,\"title\":\"" + LONG + "\",\"date\":\"2024-05-02\",\"img\":\"\",\"html\":\"\"}]");
        // Home cell 7 opens the same announcement screen as cell 5.
        AnnuncementActivity notices = Content.homeCell(7, AnnuncementActivity.class);
        PullLoadMroeListView list = notices.findViewById(R.id.pullListView);
        StandIn.await(() -> text(list.getSecondHeaderView(), R.id.new_first_tv).equals("端午放假"));
        // Row 2 is notice 8, so the detail page should load its HTML.
        row(list, 2).performClick();
        NewNoticeItemActivity detail = Content.next(notices, NewNoticeItemActivity.class);
        WebView page = detail.findViewById(R.id.web_yee);
        StandIn.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>统一零售价</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        ExtempMainActivity months = StandIn.start(ExtempMainActivity.class, null);
        ExpandableListView groups = months.findViewById(R.id.expandablelist);
        StandIn.await(() -> groups.getExpandableListAdapter() != null);
        // Group 0 is June; group 1 is May and holds notice 8 and then notice 7.
        assertEquals("6月公告", text(groups.getExpandableListAdapter().getGroupView(0, true, null, groups), R.id.g_title_tv));
        assertEquals("价格公告", text(groups.getExpandableListAdapter().getChildView(1, 0, true, null, groups), R.id.title_tv));
        // The month list's reply is read in 4096-byte chunks: a title that spans them comes out whole.
        assertEquals(LONG, text(groups.getExpandableListAdapter().getChildView(1, 1, true, null, groups), R.id.title_tv));
        // Child 0 of group 1 is notice 8, passed on as the "key" extra.
        months.onChildClick(groups, null, 1, 0, 0);
        assertEquals("8", Content.started(months, NewNoticeItemActivity.class).getStringExtra("key"));

        // Pulling the month list down refreshes it. The result waits about 3 s, but not on the UI thread.
        long pulled = System.nanoTime();
        Content.drag(months.getWindow().getDecorView(), 1500);
        StandIn.await(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        // Elapsed time runs from before the drag to after the toast is seen.
        assertTrue(System.nanoTime() - pulled < 2_000_000_000L);
    }

    /**
     * 1500 copies of a character that takes three bytes in UTF-8 make 4500 bytes, more than one
     * 4096-byte chunk.
     */
    private static final String LONG = new String(new char[1500]).replace('\0', '长');
}
