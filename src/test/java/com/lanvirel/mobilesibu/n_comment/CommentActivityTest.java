/*
 * Robolectric tests that drive CommentActivity against a StandIn server seeded with JSON from
 * comments(n), then check both the screen and the server's recorded state. Each test seeds the
 * server and starts the activity, either directly through onNews12 or from the home tab's comment
 * count. It waits for the list adapter to be attached, then acts through views and popup menus.
 * The helpers unwrap the list's HeaderViewListAdapter to reach the CommentAdapter, so order is
 * asserted on the adapter's list rather than on laid-out rows. tearDown resets StandIn so that one
 * test's seed and posts cannot reach the next.
 */
package com.lanvirel.mobilesibu.n_comment;

import static com.lanvirel.mobilesibu.a_news.Content.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.mobilesibu.j_homepage.HomeActivity;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.mobilesibu.z_tools.CustomListView;
import com.lanvirel.sibuhome_v3.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /** Comments 1..n on news 12; comment 3 has 15 likes and comment 5 has 12 (hot from 10 on). */
    static String comments(int n) {
        // The blocked-word list has one entry, and the last post in the posting test contains it
        // on purpose so that the post is refused.
        StringBuilder b = new StringBuilder("'commentBlocked':['广告'],'comments':[");
        for (int i = 1; i <= n; i++) {
            // Ids, usernames and contents share the loop index, so comments(2) yields ids 1 and 2
            // with contents 评论1 and 评论2; the comma is written only before the second and later
            // entries, which keeps the array valid.
            b.append(i > 1 ? "," : "").append("{'id':").append(i).append(",'target':'12','type':'4','username':'用户").append(i)
                    .append("','content':'评论").append(i).append("','like':")
                    .append(i == 3 ? 15 : i == 5 ? 12 : 0).append('}');
        }
        // Only the array is closed; each caller wraps the result in its own braces, sometimes next
        // to other keys.
        return b.append(']').toString();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so seeded data and stored posts do not
        // carry over.
        StandIn.reset();
    }

    private CommentActivity comments(Intent intent) throws Exception {
        CommentActivity activity = StandIn.start(CommentActivity.class, intent);
        CustomListView list = activity.findViewById(R.id.comment_mian_lv);
        // The list fills after an asynchronous load, so assertions made before the adapter exists
        // would see nothing.
        StandIn.await(() -> list.getAdapter() != null);
        return activity;
    }

    private CommentActivity onNews12() throws Exception {
        // The device id is also the user id that the report test expects in the server's report
        // keys.
        String uid = com.lanvirel.mobilesibu.z_tools.ToolClass.getDeviceId(RuntimeEnvironment.getApplication());
        // Target "12" and type "4" match every seeded comment, so the server returns all of them;
        // the title is what comment_resource_tv shows.
        return comments(new Intent().putExtra("comment_data", new CommentIntentDomain("12", uid, "4", "年度盛典")));
    }

    private static CommentAdapter adapter(CommentActivity a) {
        // CustomListView wraps its adapter with a header and footer, so the CommentAdapter has to
        // be taken out of the HeaderViewListAdapter before its list can be read.
        return (CommentAdapter) ((android.widget.HeaderViewListAdapter)
                ((CustomListView) a.findViewById(R.id.comment_mian_lv)).getAdapter()).getWrappedAdapter();
    }

    private static List<String> contents(CommentActivity a) {
        List<String> out = new ArrayList<>();
        for (CommentUserDomain c : adapter(a).getCommentList()) out.add(c.commentUserContent);
        return out;
    }

    private static View row(CommentActivity a, int position) {
        CustomListView list = a.findViewById(R.id.comment_mian_lv);
        // Builds a fresh row from the adapter's current data rather than reading a laid-out child,
        // so it stays correct after a like or a post without a layout pass.
        return adapter(a).getView(position, null, list);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> stored(StandInServer server) {
        // Posted comments are appended after the seeded ones; with comments(2) the first post sits
        // at index 2.
        return (List<JSONObject>) server.state().get("home.comments");
    }

    @Test
    public void fromHomeTheListShowsHotCommentsFirstAndLoadsMore() throws Exception {
        // The recommended item's id 12 matches the comments' target, so the home tab's comment
        // count leads to these twelve comments.
        StandIn.seed(q("{'home':{'banners':[{'img':'','type':'news','title':'a','type_desc':'新闻','id':'1'},"
                + "{'img':'','type':'news','title':'b','type_desc':'新闻','id':'2'},{'img':'','type':'news','title':'c','type_desc':'新闻','id':'3'}],"
                + "'recommend':{'id':'12','type':'news','type_desc':'新闻','cover':'','title':'年度盛典','status':''}}," + comments(12) + "}"));
        ActivityController<MainTabActivity> tabs = StandIn.build(MainTabActivity.class, null);
        HomeActivity home = (HomeActivity) tabs.get().getLocalActivityManager().getActivity("0");
        TextView commentCount = home.findViewById(R.id.home_invitation_tv);
        // Clicking before the count reads "12" would open the comments before the home data has
        // loaded.
        StandIn.await(() -> "12".contentEquals(commentCount.getText()));
        commentCount.performClick();
        CommentActivity activity = comments(shadowOf(home).getNextStartedActivity());

        assertEquals("年度盛典", ((TextView) activity.findViewById(R.id.comment_resource_tv)).getText().toString());
        // Hot comments come first, ordered by likes: 评论3 with 15 before 评论5 with 12.
        assertEquals("评论3", contents(activity).get(0));
        assertEquals("评论5", contents(activity).get(1));
        // The newest comment, id 12, follows the hot ones; with a size of 12, the first page holds
        // two hot rows plus the ten newest (12 down to 3).
        assertEquals("评论12", contents(activity).get(2));
        assertEquals(12, contents(activity).size());
        // The section label appears only on the first row of each section, so row 1, the second
        // hot comment, hides it.
        assertEquals("最热评论", ((TextView) row(activity, 0).findViewById(R.id.item_comment_hot)).getText().toString());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.item_comment_hot).getVisibility());
        assertEquals("最新评论", ((TextView) row(activity, 2).findViewById(R.id.item_comment_hot)).getText().toString());

        CustomListView list = activity.findViewById(R.id.comment_mian_lv);
        // Calling onLoad stands in for scrolling to the footer; the visible loadFull footer then
        // marks that no further page remains.
        list.onLoad(); // scrolled to the footer
        StandIn.await(() -> list.getFooderView().findViewById(R.id.loadFull).getVisibility() == View.VISIBLE);
        // The second page appends 评论2 and 评论1 after the first twelve rows, so 评论1 lands at index
        // 13.
        assertEquals("评论1", contents(activity).get(13));
    }

    private static void send(CommentActivity a, String text) {
        ((EditText) a.findViewById(R.id.comment_content_et)).setText(text);
        a.findViewById(R.id.comment_send).performClick();
    }

    @Test
    public void postAndReplyReachTheServerWithTheLocationOncePerTwoSecondsAndItsErrorsShow() throws Exception {
        // Two seeded comments, so the server's list starts at size 2 and each accepted post raises
        // it by one.
        StandInServer server = StandIn.seed(q("{" + comments(2) + "}"));
        CommentActivity activity = onNews12();
        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.0);
        here.setLongitude(120.0);
        // The last known GPS fix is set before any send, so the post can carry lat and lng.
        shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        send(activity, "支持一下");
        StandIn.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支持一下", contents(activity).get(0));
        // Index 2 is the first post made in this test.
        JSONObject posted = stored(server).get(2);
        assertEquals("12", posted.getString("target"));
        assertEquals("4", posted.getString("type"));
        assertEquals(120.0, Double.parseDouble(posted.getString("lng")), 0.02); // Baidu coordinates, close to GPS
        assertEquals(30.0, Double.parseDouble(posted.getString("lat")), 0.02);

        // A second send right after the first must not reach the server.
        send(activity, "再来一条"); // within 2 s of the last post: not sent
        Thread.sleep(300);
        // Idling the main looper after a real pause runs any posted work, so an unchanged count of
        // 3 shows the send was really dropped, not merely delayed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, stored(server).size());

        Thread.sleep(2000);
        // Both the real clock and the main looper's clock move past two seconds, so the next send
        // falls outside the throttle window whichever clock it reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CustomListView list = activity.findViewById(R.id.comment_mian_lv);
        // After the post the list is [支持一下, 评论2, 评论1], so position 1 is 评论2, whose popup offers
        // reply.
        list.performItemClick(null, 1, 1); // the first seeded comment (评论2): copy / reply / report
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_comment_reply).performClick();
        // Clearing toasts keeps the await below from matching the earlier success toast.
        ShadowToast.reset();
        send(activity, "同意");
        StandIn.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        CommentUserDomain reply = adapter(activity).getCommentList().get(0);
        assertEquals("同意", reply.commentUserContent);
        // The reply is shown first and carries the replied-to comment's content as its quote.
        assertEquals("评论2", reply.commentReply.get(0).replyContent);
        assertEquals("1", reply.commentReply.get(0).replyUserNameLou);
        // The reply is stored under the same news target, as the fourth entry.
        assertEquals("12", stored(server).get(3).getString("target"));

        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        send(activity, "看广告");
        // The text contains the seeded blocked word, so the client refuses it with a toast.
        StandIn.await(() -> "评论含有敏感词，请修改后再发".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 4 because the refused post is never sent.
        assertEquals(4, stored(server).size());
    }

    @Test
    public void aReportAfterPostingReportsOnlyTheChosenComment() throws Exception {
        // Two seeded comments plus one post puts three entries on the server before the report.
        StandInServer server = StandIn.seed(q("{" + comments(2) + "}"));
        CommentActivity activity = onNews12();
        send(activity, "支持一下");
        StandIn.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        ((CustomListView) activity.findViewById(R.id.comment_mian_lv)).performItemClick(null, 1, 1); // 评论2
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_comment_report).performClick();
        StandIn.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, stored(server).size());
        // Reports are stored as "commentId/userId", so exactly one key, for comment 2, proves that
        // nothing else was reported.
        assertEquals(java.util.Set.of("2/" + com.lanvirel.mobilesibu.z_tools.ToolClass.getDeviceId(activity)), server.state().get("home.reports"));
    }

    @Test
    public void likeReportAndEmojiWork() throws Exception {
        StandInServer server = StandIn.seed(q("{" + comments(2) + "}"));
        CommentActivity activity = onNews12();
        View row = row(activity, 0);
        // The like control is clicked on a detached row from row(), and the row is rebuilt
        // afterward to read the new count.
        row.findViewById(R.id.item_comment_laud_count).performClick();
        StandIn.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((TextView) row(activity, 0).findViewById(R.id.item_coment_laudCount)).getText().toString());
        assertEquals(1, ((java.util.Set<?>) server.state().get("home.likes")).size());

        CustomListView list = activity.findViewById(R.id.comment_mian_lv);
        // Reporting the same comment twice: the first report succeeds and the second gets the
        // already-reported message.
        for (String answer : new String[] {"举报成功", "您已举报过该评论"}) {
            list.performItemClick(null, 0, 0);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.popup_comment_report).performClick();
            StandIn.await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        }

        activity.findViewById(R.id.comment_exp_ioc).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_facechoose_rl).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the panel is laid out
        ViewPager pages = activity.findViewById(R.id.comment_contains_vp);
        GridView firstPage = null;
        // The pager's child order is not relied on; the face page is picked out by its first
        // emoji.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof GridView) {
                ListAdapter faces = ((GridView) pages.getChildAt(i)).getAdapter();
                if ("[微笑]".equals(((com.lanvirel.mobilesibu.z_tool.expression.ChatEmoji) faces.getItem(0)).getCharacter())) {
                    firstPage = (GridView) pages.getChildAt(i);
                }
            }
        }
        // If no child matched, firstPage is still null here and the test fails with an exception.
        firstPage.performItemClick(null, 0, 0);
        assertEquals("[微笑]", ((EditText) activity.findViewById(R.id.comment_content_et)).getText().toString());
        activity.findViewById(R.id.comment_send).performClick();
        StandIn.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[微笑]", stored(server).get(2).getString("content"));
        CharSequence shown = ((TextView) row(activity, 0).findViewById(R.id.item_comment_content)).getText();
        // The sent text renders with exactly one ImageSpan, so the emoji code is shown as a
        // picture instead of plain text.
        assertTrue(((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length == 1);
    }
}
