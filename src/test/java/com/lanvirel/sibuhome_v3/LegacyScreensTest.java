/*
 * Robolectric tests for the legacy screens, each started through StandIn.start, which check either
 * the next activity a screen starts or the toasts, dialogs and server state it produces. started()
 * turns the next started intent into a class name, or null when nothing was started. Server-backed
 * cases seed StandIn first and then read its state map, for example the "feedback" list, after the
 * screen acts.
 */
package com.lanvirel.sibuhome_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.sibuhome_v3.control.BrandActivity;
import com.lanvirel.sibuhome_v3.control.CompnyNoticeActivity;
import com.lanvirel.sibuhome_v3.dao.BlueberryMask_activity;
import com.lanvirel.sibuhome_v3.dao.DailaimeiMask_activity;
import com.lanvirel.sibuhome_v3.dao.Icemask_Activity;
import com.lanvirel.sibuhome_v3.expandable.AsyLoadImageActivity;
import com.lanvirel.sibuhome_v3.expandable.ExpanListMainActivity;
import com.lanvirel.sibuhome_v3.utils.CoverFlow;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** The legacy host screens, each started by the intent that names it. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returning null when nothing was started turns a missing start into an assertion failure
        // instead of a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void brandShowcaseOpensTheProductOfEachItem() {
        BrandActivity brand = StandIn.start(BrandActivity.class, null);
        CoverFlow gallery = brand.findViewById(R.id.gallery);
        // Clicking the cover-flow item at position 100 is expected to open DailaimeiMask_activity.
        gallery.performItemClick(null, 100, 100);
        assertEquals(DailaimeiMask_activity.class.getName(), started(brand));

        // Each banner on Page1Brand opens its own product screen; banners 1 and 4 are checked.
        Page1Brand banners = StandIn.start(Page1Brand.class, null);
        banners.findViewById(R.id.pp_baner1).performClick();
        assertEquals(Icemask_Activity.class.getName(), started(banners));
        banners.findViewById(R.id.pp_baner4).performClick();
        assertEquals(BlueberryMask_activity.class.getName(), started(banners));
    }

    @Test
    public void introGuideTryNowOpensTheMainTabs() {
        NavigationActivity guide = StandIn.start(NavigationActivity.class, null);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        guide.findViewById(R.id.tiyan_lijitiyan_icon3).performClick();
        // The three-second idle covers any delayed start before checking that the main tabs opened
        // and the guide is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainTabActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void staticNoticesOpenTheirZoomablePage() {
        CompnyNoticeActivity notices = StandIn.start(CompnyNoticeActivity.class, null);
        ListView list = notices.findViewById(R.id.glist_view);
        // Clicks the first static notice, which opens GPage0Activity.
        shadowOf(list).performItemClick(0);
        assertEquals(GPage0Activity.class.getName(), started(notices));
    }

    @Test
    public void monthlyNoticesComeFromTheServerAndOpenTheirImage() throws Exception {
        StandIn.seed("{\"notices\":[{\"id\":1,\"title\":\"十一月公告\",\"date\":\"2014-11-20\",\"img\":\"http://a.hiphotos.bdimg.com/n1.jpg\"},"
                + "{\"id\":2,\"title\":\"十二月公告\",\"date\":\"2014-12-05\",\"img\":\"http://b.hiphotos.bdimg.com/n2.jpg\"}]}");
        ExpanListMainActivity notices = StandIn.start(ExpanListMainActivity.class, null);
        ExpandableListView list = notices.findViewById(R.id.myExListView);
        // Waits until both seeded notices have arrived from the server as groups.
        StandIn.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        TextView year = list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.g_time_tv);
        assertEquals("2014年", year.getText().toString());

        list.expandGroup(0);
        // The packed position for group 0, child 0 is converted to a flat list position, because
        // performItemClick takes flat positions.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent image = shadowOf(notices).getNextStartedActivity();
        assertEquals(AsyLoadImageActivity.class.getName(), image.getComponent().getClassName());
        // The first group's child carries the second seeded notice's image, so groups are not
        // listed in seed order.
        assertEquals("http://b.hiphotos.bdimg.com/n2.jpg", image.getStringExtra("key"));

        // The image screen is started with the very intent captured above, so it receives the same
        // key extra.
        ImageView shown = StandIn.start(AsyLoadImageActivity.class, image).findViewById(R.id.jtgg_0);
        StandIn.await(() -> shown.getDrawable() != null);
        // The square picture is scaled to the screen's width and stays square.
        assertEquals(shown.getDrawable().getIntrinsicWidth(), shown.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void feedbackIsPostedOnlyWithAValidPhone() throws Exception {
        StandInServer server = StandIn.seed("{}");
        FeedBackActivity feedback = StandIn.start(FeedBackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.ed_input_feedback)).setText("反馈内容很好");
        ((EditText) feedback.findViewById(R.id.ed_realname)).setText("张三");
        ((EditText) feedback.findViewById(R.id.ed_contactinfo)).setText("12345678901");
        // The phone number starts with 12 and is refused with a toast before anything is sent.
        feedback.findViewById(R.id.iv_button).performClick();
        assertEquals("亲，请检查您输入电话号码是否正确！", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.ed_contactinfo)).setText("13800138000");
        feedback.findViewById(R.id.iv_button).performClick();
        // The dialog appears only after the post, so the server's feedback list can be read once
        // it shows.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        @SuppressWarnings("unchecked")
        List<JSONObject> sent = (List<JSONObject>) server.state().get("feedback");
        // The first stored entry carries the valid phone and the content typed earlier.
        assertEquals("13800138000", sent.get(0).getString("tel"));
        assertEquals("反馈内容很好", sent.get(0).getString("content"));
    }

    @Test
    public void shortFeedbackIsRefused() {
        // No send button is clicked in this test, so the length toast must come from the edits
        // themselves.
        FeedBackActivity feedback = StandIn.start(FeedBackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.ed_input_feedback)).setText("太短");
        ((EditText) feedback.findViewById(R.id.ed_contactinfo)).setText("13800138000");
        assertEquals("亲，您输入的反馈内容最少需要5个字！", ShadowToast.getTextOfLatestToast());
        // No dialog means nothing was posted.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
