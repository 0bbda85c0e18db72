/*
 * Drives the news screen opened from the first home cell against seeded items, and checks the
 * whole path a reader takes. The newest item sits in the list header and older items fill the rows
 * with their publish time. Scrolling to the footer of the first page loads the rest, and a
 * pull-down after reseeding replaces the list. Tapping a row opens the article screen with the
 * page kind and item id. A second test seeds an empty array and expects a blank header.
 */
package com.lanvirel.mobilesibu.a_news;

import static com.lanvirel.mobilesibu.a_news.Content.row;
import static com.lanvirel.mobilesibu.a_news.Content.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanvirel.mobilesibu.c_charity.CommwlItemWebActivity;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SibuNewsActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    @Test
    public void newsListPagesRefreshesAndOpensTheArticle() throws Exception {
        // The assertions read titles 112, 111 and finally 101 at row 11, so the twelve items count
        // down from 112.
        Content.seed(Content.items("news", 12, 112, "新闻", ",\"public_time\":\"2024-06-01\""));
        SibuNewsActivity news = Content.homeCell(0, SibuNewsActivity.class);
        PullToRefreshListView pull = news.findViewById(0x117f);
        ListView list = pull.getListView();
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

        assertEquals("新闻112", text(list, R.id.news_titlestr));
        assertEquals("新闻111", text(row(list, 1), R.id.text1));
        assertEquals("2024-06-01", text(row(list, 1), R.id.text3));
        int firstPage = list.getAdapter().getCount();
        // Selecting two before the end puts the footer, at firstPage - 1, in view; the idle scroll
        // event that follows is what asks for the next page.
        list.setSelection(firstPage - 2);
        StandIn.await(() -> list.getLastVisiblePosition() == firstPage - 1);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The first page held ten of the twelve items, so the second load adds exactly the
        // remaining two.
        StandIn.await(() -> list.getAdapter().getCount() == firstPage + 2);
        assertEquals("新闻101", text(row(list, 11), R.id.text1));

        // Three new items, 205 down to 203: after the refresh 205 is in the header and 204 and 203
        // are the rows.
        Content.seed(Content.items("news", 3, 205, "快讯", ""));
        // The list is brought back to the top and the wait confirms it before the drag.
        list.setSelection(0);
        StandIn.await(() -> list.getFirstVisiblePosition() == 0);
        Content.drag(pull, 900);
        StandIn.await(() -> text(list, R.id.news_titlestr).equals("快讯205"));
        assertEquals(4, list.getAdapter().getCount()); // header, 2 rows, footer

        // Row 1 after the refresh is item 204, hence the id "204"; Page 2 is the value this screen
        // passes for news.
        list.performItemClick(row(list, 1), 1, 1);
        Intent open = Content.started(news, CommwlItemWebActivity.class);
        assertEquals(2, open.getIntExtra("Page", 0));
        assertEquals("204", open.getStringExtra("id"));
        CommwlItemWebActivity article = StandIn.start(CommwlItemWebActivity.class, open);
        // The praise count is used as the sign that the article has finished loading.
        StandIn.await(() -> text(article, R.id.praise_post_tv).equals("2"));
        assertEquals(article.getString(R.string.sibu_news_detail_text), text(article, R.id.title_tv_brand));
    }

    @Test
    public void anEmptyNewsListShowsNoRows() throws Exception {
        // guards an empty list: the header read element 0 and crashed on the main thread
        Content.seed("\"news\":[]");
        SibuNewsActivity news = Content.homeCell(0, SibuNewsActivity.class);
        ListView list = ((PullToRefreshListView) news.findViewById(0x117f)).getListView();
        StandIn.await(() -> list.getAdapter() != null);
        // With no items the header is built but keeps an empty title instead of reading element 0.
        assertEquals("", text(list, R.id.news_titlestr));
    }
}
