/*
 * Runs the beauty-review list under Robolectric. It seeds twelve reviews, opens the list from cell
 * 5 of the me grid and waits for the first page. It then scrolls to the end so the next page
 * loads, and follows a tapped row into the article screen.
 */
package com.lanvirel.mobilesibu.i_beauty_review;

import static com.lanvirel.mobilesibu.a_news.Content.row;
import static com.lanvirel.mobilesibu.a_news.Content.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AbsListView;

import com.lanvirel.mobilesibu.a_news.Content;
import com.lanvirel.mobilesibu.c_charity.CommwlItemWebActivity;
import com.lanvirel.mobilesibu.z_tools.CustomListView;
import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BeautyReiew2ActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    @Test
    public void reviewsLoadPageByPageAndOpenTheArticle() throws Exception {
        Content.seed(Content.items("reviews", 12, 712, "点评", ",\"public_time\":\"2024-06-10\""));
        BeautyReiew2Activity reviews = Content.meCell(5, BeautyReiew2Activity.class);
        CustomListView list = reviews.findViewById(R.id.beauty_listview);
        StandIn.await(() -> list.getAdapter() != null);
        // Eleven rows means ten reviews plus the footer, so the first page holds ten of the twelve
        // seeded items, counting down from 712.
        assertEquals(11, list.getAdapter().getCount()); // the first page and the footer
        assertEquals("点评712 2024-06-10", text(row(list, 0), R.id.beauty_title) + " " + text(row(list, 0), R.id.beauty_time));

        list.setSelection(9);
        StandIn.await(() -> list.getLastVisiblePosition() == 10);
        // Moving the selection alone is not checked to load anything, so once the footer at
        // position 10 is visible the idle scroll state is sent by hand.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Thirteen rows is all twelve reviews plus the footer, so row 11 is the last item, 点评701.
        StandIn.await(() -> list.getAdapter().getCount() == 13);
        assertEquals("点评701", text(row(list, 11), R.id.beauty_title));

        list.performItemClick(row(list, 11), 11, 11);
        Intent open = Content.started(reviews, CommwlItemWebActivity.class);
        assertEquals(6, open.getIntExtra("Page", 0));
        CommwlItemWebActivity article = StandIn.start(CommwlItemWebActivity.class, open);
        // A praise count of 2 on the article shows its detail reply has arrived before the title
        // is read.
        StandIn.await(() -> text(article, R.id.praise_post_tv).equals("2"));
        assertEquals(article.getString(R.string.beauty_review_detail), text(article, R.id.title_tv_brand));
    }
}
