/*
 * Follows a video from the list on the second home cell into its play page, and tracks its like
 * between the screen and the server. A tap changes the count on screen at once. The server, read
 * through liked(), sees the change only after Back finishes the page; a volume key does not send
 * it. Reopening the page shows the count the server kept. The details area opens the comment
 * screen, and coming back reloads the comments. A second tap withdraws the like, and Back returns
 * the server to 2 and not liked.
 */
package com.lanvirel.mobilesibu.b_video;

import static com.lanvirel.mobilesibu.a_news.Content.get;
import static com.lanvirel.mobilesibu.a_news.Content.row;
import static com.lanvirel.mobilesibu.a_news.Content.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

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
public class VideoDetailsActivityTest {
    /**
     * Four videos; only id 31 carries a like count of 2, a play url and an intro, and it is the
     * one the test plays.
     */
    private static final String SEED = "\"videos\":[{\"id\":31,\"cl\":165,\"title\":\"集团宣传片\",\"date\":\"2024-05-20\","
        + "\"duration\":\"03:12\",\"like\":2,\"video_url\":\"http://m.vendor.example/v31.html\",\"desc\":\"宣传\",\"intro\":\"走进工厂\"},"
        + "{\"id\":30,\"cl\":165,\"title\":\"年会\",\"like\":0},{\"id\":29,\"cl\":166,\"title\":\"原创微电影\",\"like\":0},{\"id\":28,\"cl\":167,\"title\":\"助学\"}]";

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /**
     * Asks the server for video 31 as the current user and joins like and is_like, for example
     * "2/0" before a like is sent and "3/1" after.
     */
    private static String liked() throws Exception {
        com.alibaba.fastjson.JSONObject video = get("http://api.videoportal.example/gwapi/video/show?id=31&uid="
            + Content.uid()).getJSONObject("data");
        return video.getString("like") + "/" + video.getString("is_like");
    }

    @Test
    public void videoListOpensThePlayPageWhoseLikeTheServerKeepsAndItsComments() throws Exception {
        Content.seed(SEED);
        GroupVedioActivity videos = Content.homeCell(1, GroupVedioActivity.class);
        ListView list = ((PullToRefreshListView) videos.findViewById(0x117f)).getListView();
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("集团宣传片", text(list, R.id.news_titlestr));
        assertEquals("年会", text(row(list, 1), R.id.text1));

        // The first video fills the header, which is child 0, so this opens video 31.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = Content.started(videos, VideoDetailsActivity.class);
        VideoDetailsActivity play = StandIn.start(VideoDetailsActivity.class, open);
        StandIn.await(() -> text(play, R.id.vedio_title).equals("集团宣传片"));
        assertEquals("走进工厂", text(play, R.id.summary_content));
        assertEquals("2", text(play, R.id.support_text));
        play.findViewById(R.id.support_layout).performClick();
        assertEquals("3", text(play, R.id.support_text));
        // A volume key does not leave the page, so the server still reports 2/0 while the screen
        // already shows 3.
        Content.key(play, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("2/0", liked());
        Content.key(play, KeyEvent.KEYCODE_BACK);
        assertTrue(play.isFinishing());
        // The like is sent only as the page finishes, so the server is polled; liked() declares
        // Exception, which the condition cannot throw, so it is wrapped.
        StandIn.await(() -> {
            try {
                return liked().equals("3/1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // A fresh start from the same intent shows 3, the count the server kept, not a local
        // value.
        VideoDetailsActivity again = StandIn.start(VideoDetailsActivity.class, open);
        StandIn.await(() -> text(again, R.id.support_text).equals("3"));
        again.findViewById(R.id.details_layout).performClick();
        CommentIntentDomain comment = (CommentIntentDomain) Content.started(again, CommentActivity.class)
            .getSerializableExtra("comment_data");
        // Type 2 marks a video comment, and the logged-in user's id travels with it.
        assertEquals("31/2/集团宣传片/" + Content.uid(), comment.id + "/" + comment.type + "/" + comment.title + "/" + comment.uid);
        // cleared so that the wait below ends only once onRestart's reload has replaced videoComment
        ((TextView) again.findViewById(R.id.details_text)).setText("");
        StandIn.comeBack(again);
        // The seeded video has no comments, so the reloaded count is "0".
        StandIn.await(() -> text(again, R.id.details_text).equals("0"));
        // This tap withdraws the earlier like; Back then sends it, bringing the server to 2/0.
        again.findViewById(R.id.support_layout).performClick();
        Content.key(again, KeyEvent.KEYCODE_BACK);
        StandIn.await(() -> {
            try {
                return liked().equals("2/0");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
