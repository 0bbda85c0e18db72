/*
 * Opens the charity screen from the third home cell, which shows two list fragments filled from
 * one seeded array. Items with cl 102 land in the first tab and the one with cl 100 in the second.
 * The test then opens item 50 and checks its praise count, its title text and the HTML given to
 * the web view. It likes and unlikes the item, reading the server between the two taps. It also
 * opens the comment screen with the item's id, type and title.
 */
package com.lanvirel.mobilesibu.c_charity;

import static com.lanvirel.mobilesibu.a_news.Content.row;
import static com.lanvirel.mobilesibu.a_news.Content.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanvirel.mobilesibu.a_news.Content;
import com.lanvirel.mobilesibu.n_comment.CommentActivity;
import com.lanvirel.mobilesibu.n_comment.CommentIntentDomain;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GropCharityActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /**
     * Each fragment's root view is its pull list; tab follows the fragment manager's order, 0 for
     * the first tab and 1 for the second.
     */
    private static ListView list(GropCharityActivity charity, int tab) {
        return ((PullToRefreshListView) charity.getSupportFragmentManager().getFragments().get(tab).getView()).getListView();
    }

    @Test
    public void charityTabsOpenTheArticleWhoseLikeTheServerKeeps() throws Exception {
        Content.seed("\"charity\":[{\"id\":52,\"cl\":102,\"title\":\"义工队走进敬老院\",\"desc\":\"送温暖\",\"like\":2,\"html\":\"<p>敬老院</p>\"},"
            + "{\"id\":51,\"cl\":100,\"title\":\"资助困难学生\",\"like\":1},"
            + "{\"id\":50,\"cl\":102,\"title\":\"植树节\",\"desc\":\"种下一百棵树\",\"like\":2,\"html\":\"<p>植树</p>\"}]");
        GropCharityActivity charity = Content.homeCell(2, GropCharityActivity.class);
        // The size check runs first, so get(tab) is never called while fewer than two fragments
        // exist.
        StandIn.await(() -> charity.getSupportFragmentManager().getFragments().size() == 2
            && list(charity, 0).getAdapter() != null && list(charity, 1).getAdapter() != null);
        ListView volunteers = list(charity, 0);
        assertEquals("义工队走进敬老院", text(volunteers, R.id.news_titlestr));
        // Row 1 of the first tab is item 50, whose desc is shown under its title.
        assertEquals("种下一百棵树", text(row(volunteers, 1), R.id.gycis_wenbenView));
        assertEquals("资助困难学生", text(list(charity, 1), R.id.news_titlestr));

        volunteers.performItemClick(row(volunteers, 1), 1, 1);
        Intent open = Content.started(charity, CommwlItemWebActivity.class);
        // Page 1 is what this screen passes for charity, where the news screen passes 2.
        assertEquals(1, open.getIntExtra("Page", 0));
        CommwlItemWebActivity article = StandIn.start(CommwlItemWebActivity.class, open);
        StandIn.await(() -> text(article, R.id.praise_post_tv).equals("2"));
        assertEquals(article.getString(R.string.charity_detail_text), text(article, R.id.title_tv_brand));
        // The detail page gets the item's html as data and does not fetch it by URL.
        assertEquals("<p>植树</p>", shadowOf((WebView) article.findViewById(R.id.web_ye)).getLastLoadDataWithBaseURL().data);

        article.findViewById(R.id.praise_post_l).performClick();
        StandIn.await(() -> text(article, R.id.praise_post_tv).equals("3"));
        // The server already holds 3 without leaving the page, so this screen sends a like on the
        // tap itself.
        assertEquals("3", Content.get("http://api.vendor.example/gwapi/about/pbshow?id=50&uid=" + Content.uid())
            .getJSONObject("data").getString("like"));
        // A second tap withdraws the like and the count falls back to 2.
        article.findViewById(R.id.praise_post_l).performClick();
        StandIn.await(() -> text(article, R.id.praise_post_tv).equals("2"));

        article.findViewById(R.id.discuss_post_l).performClick();
        CommentIntentDomain comment = (CommentIntentDomain) Content.started(article, CommentActivity.class)
            .getSerializableExtra("comment_data");
        // Type 1 marks a charity comment here, where the video page sends 2.
        assertEquals("50/1/植树节", comment.id + "/" + comment.type + "/" + comment.title);
        article.Share(null); // the share stand-in offers no platform: the share data only has to be there
    }
}
