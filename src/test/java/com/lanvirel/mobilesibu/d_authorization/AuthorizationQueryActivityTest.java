/*
 * Tests the authorization query screen: a platform button is chosen, an account typed and the
 * query pressed. Blank input is refused with a toast. An authorized account opens the certificate
 * screen, whose web page names the holder and level, with the record's watermark, a timestamp and
 * a link through the VIP icon. An account that is only listed on another platform gets the
 * not-authorized toast. A blacklisted one opens the same screen showing the black list text. Both
 * searches on one platform are kept as input hints.
 */
package com.lanvirel.mobilesibu.d_authorization;

import static com.lanvirel.mobilesibu.a_news.Content.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import com.lanvirel.mobilesibu.a_news.Content;
import com.lanvirel.mobilesibu.i_sibu.life.LifeDetailsActivity;
import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationQueryActivityTest {
    /**
     * lily_wx is authorized on weixin with is_wsh 1 and a wsh link; zhangshop is listed on
     * wangwang with type black.
     */
    private static final String SEED = "\"authorizations\":[{\"account\":\"lily_wx\",\"platform\":\"weixin\",\"type\":\"ok\",\"cl\":\"1\","
        + "\"is_wsh\":\"1\",\"realname\":\"李丽\",\"level\":\"一级代理\",\"watermark\":\"仅限授权查询\",\"wsh_url\":\"http://m.vendor.example/wsh\","
        + "\"top\":\"微商联盟\"},{\"account\":\"zhangshop\",\"platform\":\"wangwang\",\"type\":\"black\",\"cl\":\"1\",\"is_wsh\":\"0\","
        + "\"realname\":\"张某\",\"watermark\":\"黑名单\"}]";

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /**
     * The platform is chosen before the text is set and the query pressed, so each search runs on
     * the platform just picked.
     */
    private static void ask(AuthorizationQueryActivity query, int platform, String account) {
        query.findViewById(platform).performClick();
        ((AutoCompleteTextView) query.findViewById(R.id.auth_query_input)).setText(account);
        query.findViewById(R.id.auth_query_go).performClick();
    }

    @Test
    public void queryShowsTheCertificateWithTheFieldsTheServerReturns() throws Exception {
        Content.seed(SEED);
        AuthorizationQueryActivity query = Content.homeCell(3, AuthorizationQueryActivity.class);
        // A single space gets the same refusal as empty input, so the input is trimmed before the
        // check.
        ask(query, R.id.auth_query_weixin, " ");
        assertEquals("请输入您要查询的信息！", ShadowToast.getTextOfLatestToast());

        ask(query, R.id.auth_query_weixin, "lily_wx");
        Content.awaitStart(query);
        AuthCheck_SuccessActivity cert = Content.next(query, AuthCheck_SuccessActivity.class);
        // The certificate is a web page loaded by URL, so its HTML is fetched to look for the name
        // and level.
        String page = Content.fetch(shadowOf((WebView) cert.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(page, page.contains("李丽") && page.contains("一级代理"));
        assertEquals("仅限授权查询", text(cert, R.id.id_watermark_num));
        // The timestamp has the form year-month-day hours:minutes:seconds, each part zero-padded.
        assertTrue(text(cert, R.id.waterMark_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        cert.findViewById(R.id.vip_icon).performClick();
        Intent wsh = Content.started(cert, LifeDetailsActivity.class);
        assertEquals("http://m.vendor.example/wsh", wsh.getStringExtra("url"));
        assertEquals("微商联盟", wsh.getStringExtra("top"));
    }

    @Test
    public void unknownAccountsAreToldAndBlackListedOnesGetTheBlackListPage() throws Exception {
        Content.seed(SEED);
        AuthorizationQueryActivity query = Content.homeCell(3, AuthorizationQueryActivity.class);
        // lily_wx exists only on weixin, so a wangwang search finds nothing; the toast follows the
        // server's reply, hence the wait.
        ask(query, R.id.auth_query_wangwang, "lily_wx");
        StandIn.await(() -> "该账号没有授权".equals(ShadowToast.getTextOfLatestToast()));

        ask(query, R.id.auth_query_wangwang, "zhangshop");
        Content.awaitStart(query);
        AuthCheck_SuccessActivity black = Content.next(query, AuthCheck_SuccessActivity.class);
        assertEquals(black.getString(R.string.black_list_text), text(black, R.id.tv_black_list));
        assertEquals("黑名单", text(black, R.id.id_watermark_num));
        AutoCompleteTextView input = query.findViewById(R.id.auth_query_input);
        assertEquals(2, input.getAdapter().getCount()); // both wangwang searches are kept as hints
    }
}
