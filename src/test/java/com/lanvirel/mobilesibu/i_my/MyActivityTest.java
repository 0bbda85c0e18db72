/*
 * Covers the me tab and the company screens it opens. COMPANY is a shared JSON fragment holding
 * the banner and the intro and team pages. Each test joins it with extra lists in Content.seed,
 * then opens tab 3 or a cell of the me grid and checks the intents each click starts. The screens
 * fill asynchronously, so checks wait on visible text before reading it. tearDown's StandIn.reset
 * clears what a test leaves behind.
 */
package com.lanvirel.mobilesibu.i_my;

import static com.lanvirel.mobilesibu.a_news.Content.row;
import static com.lanvirel.mobilesibu.a_news.Content.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvirel.mobilesibu.a_news.Content;
import com.lanvirel.mobilesibu.i_sibu.life.LifeDetailsActivity;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.SplashActivity;
import com.raldezo.activity.pullrefreshview.PullToRefreshListView;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    /**
     * Written without outer braces so it can be joined by commas with other fragments. The
     * banner's sign fills the banner status label, and its url is what tapping the banner opens.
     */
    private static final String COMPANY = "\"company\":{\"banner\":{\"title\":\"走进我们\",\"sign\":\"品牌故事\","
        + "\"url\":\"http://m.vendor.example/about.html\",\"cover\":\"\"},\"pages\":{\"intro\":\"<h2>公司简介</h2>\",\"team\":\"<h2>管理团队</h2>\"}}";

    @After
    public void tearDown() {
        StandIn.reset();
    }

    @Test
    public void meTabShowsTheLoginLabelAndBannerAndOpensTheIntroTeamAndShopPages() throws Exception {
        Content.seed(COMPANY + ",\"shops\":[{\"name\":\"天河专柜\",\"address\":\"天河路208号\",\"tel\":\"020-38881234\"},"
            + "{\"name\":\"福田专柜\",\"address\":\"深南中路3037号\",\"tel\":\"0755-83205678\"}]");
        Activity me = Content.tab(3);
        // The status label is the value awaited, so once it reads the sign the title beside it is
        // already set.
        StandIn.await(() -> text(me, R.id.sibu_banner_staues).equals("品牌故事"));
        assertEquals("走进我们", text(me, R.id.sibu_banner_titlestr));
        // With no saved login the name label reads 登录, and tapping it starts SplashActivity.
        assertEquals("登录", text(me, R.id.set_name_textView));
        me.findViewById(R.id.set_name_textView).performClick();
        Content.started(me, SplashActivity.class);
        me.findViewById(R.id.sibu_layout).performClick();
        assertEquals("http://m.vendor.example/about.html", Content.started(me, LifeDetailsActivity.class).getStringExtra("url"));

        // The team page is reached by its label text, and its webview must load a url whose
        // fetched body is exactly the seeded team HTML.
        Content.click(me, "管理团队");
        TeamWebViewActivity team = Content.next(me, TeamWebViewActivity.class);
        assertEquals("<h2>管理团队</h2>", Content.fetch(Content.loadedUrl(team, R.id.team_webView)));
        // Cells 0 and 2 of the me grid open the intro and shop screens. The shop tip counts the
        // two seeded shops.
        GoIntoSibuActivity intro = Content.meCell(0, GoIntoSibuActivity.class);
        assertEquals("<h2>公司简介</h2>", Content.fetch(Content.loadedUrl(intro, R.id.summary_content_webView)));
        ShopCountMainActivity shops = Content.meCell(2, ShopCountMainActivity.class);
        StandIn.await(() -> text(shops, R.id.shop_count_tip).equals("共有2个专柜"));

        // What Login_AuthcodeActivity.testAuthcode stores after a stand-in login.
        Context app = RuntimeEnvironment.getApplication();
        // With these three keys saved, a newly fetched me tab shows the stored name in place of
        // 登录.
        SharedPreferencesUitls.saveString(app, "uid", "7");
        SharedPreferencesUitls.saveString(app, "token", "t7");
        SharedPreferencesUitls.saveString(app, "photousername", "张三");
        assertEquals("张三", text(Content.tab(3), R.id.set_name_textView));
    }

    @Test
    public void aBannerReplyThatIsNotOkStopsTheLoadingAndSaysSo() throws Exception {
        // An empty seed leaves the banner request without an ok reply. The loading view must then
        // be hidden and a network failure toast shown.
        Content.seed("");
        Activity me = Content.tab(3);
        // The view checked is the parent of loading_01 inside about_progressBar, not loading_01
        // itself.
        View loading = (View) me.findViewById(R.id.about_progressBar).findViewById(R.id.loading_01).getParent();
        StandIn.await(() -> loading.getVisibility() == View.GONE);
        assertEquals("网络链接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void honorsAndStartupStoriesOpenTheirDetailWhoseLikeTheServerKeeps() throws Exception {
        // Two honors, 102 and 101, both dated, plus a single undated story numbered 202.
        Content.seed(COMPANY + "," + Content.items("honors", 2, 102, "荣誉", ",\"public_time\":\"2024-01-15\"")
            + "," + Content.items("stories", 1, 202, "王姐", ""));
        HonorActivity honors = Content.meCell(1, HonorActivity.class);
        ListView list = ((PullToRefreshListView) honors.findViewById(0x117f)).getListView();
        // Waiting for more than one row ensures a row beyond the first exists before row 1 is
        // read.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals(1, Content.showing(honors, honors.getString(R.string.group_honor_text)).size());
        // news_titlestr in the list shows honor 102 while row 1's item title shows 101, so tapping
        // row 1 opens honor 101.
        assertEquals("荣誉102 荣誉101", text(list, R.id.news_titlestr) + " " + text(row(list, 1), R.id.honor_item_title));
        list.performItemClick(row(list, 1), 1, 1);
        Intent open = Content.started(honors, HonorDetailsActivity.class);
        assertEquals("1", open.getStringExtra("theme"));
        HonorDetailsActivity detail = StandIn.start(HonorDetailsActivity.class, open);
        // Praise starts at 2 on the detail; one tap on praise_post_l should make the server's
        // count 3.
        StandIn.await(() -> text(detail, R.id.praise_post_tv).equals("2"));
        assertEquals(detail.getString(R.string.group_honor_details), text(detail, R.id.title_tv_brand));
        detail.findViewById(R.id.praise_post_l).performClick();
        // The like only reaches the server after leaving the detail, so the check polls honor
        // 101's record until like reads 3.
        StandIn.comeBack(detail);
        StandIn.await(() -> {
            try {
                return Content.get("http://api.company.example/gwapi/sibu/hshow?id=101&uid=" + Content.uid())
                    .getJSONObject("data").getString("like").equals("3");
            } catch (Exception e) {
                // The wait's condition rethrows JSON errors as the unchecked AssertionError, so a
                // malformed reply fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        });

        // Cell 3 opens HonorActivity again, this time for the startup stories titled by
        // startup_stories.
        HonorActivity stories = Content.meCell(3, HonorActivity.class);
        ListView storyList = ((PullToRefreshListView) stories.findViewById(0x117f)).getListView();
        StandIn.await(() -> storyList.getAdapter() != null);
        assertEquals("王姐202", text(storyList, R.id.news_titlestr));
        assertEquals(1, Content.showing(stories, stories.getString(R.string.startup_stories)).size());

        MyActivity me = (MyActivity) Content.tab(3);
        // Called directly with a null argument, and the intent it starts carries Theme "1".
        me.honor(null);
        assertEquals("1", Content.started(me, HonorActivity.class).getStringExtra("Theme"));
    }
}
