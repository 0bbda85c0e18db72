/*
 * Opens the life activities list from cell 4 of the me grid with two seeded activities. It checks
 * the header count, row texts, hot markers and a like tap, then opens one item's detail page.
 * Returning to the list must store 302 under lnum in fristdata and raise the server's like count
 * for the first entry to 6.
 */
package com.lanvirel.mobilesibu.i_sibu.life;

import static com.lanvirel.mobilesibu.a_news.Content.row;
import static com.lanvirel.mobilesibu.a_news.Content.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanvirel.mobilesibu.a_news.Content;
import com.lanvirel.sibuhome_v3.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LifeActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    @Test
    public void lifeListsTheActivitiesOpensTheirDetailAndSendsLikesOnLeaving() throws Exception {
        // Activity 302 is hot with 5 likes and 301 is not hot with 11. Rows follow the seed order
        // after the header, so 302 is row 1 and 301 is row 2.
        Content.seed("\"life\":[{\"id\":302,\"title\":\"夏日瑜伽课\",\"desc\":\"每周六上午\",\"url\":\"http://m.vendor.example/302.html\","
            + "\"like\":5,\"is_hot\":\"1\",\"status\":\"1\",\"top\":\"活动详情\"},"
            + "{\"id\":301,\"title\":\"春季读书会\",\"desc\":\"已结束\",\"url\":\"http://m.vendor.example/301.html\",\"like\":11,"
            + "\"is_hot\":\"0\",\"status\":\"0\",\"top\":\"活动详情\"}]");
        LifeActivity life = Content.meCell(4, LifeActivity.class);
        ListView list = life.findViewById(R.id.smile_exist);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals("共有2个活动", text(list, R.id.public_header_tv));
        View yoga = row(list, 1);
        assertEquals("夏日瑜伽课 每周六上午 5", text(yoga, R.id.tv_existTitle_smile) + " " + text(yoga, R.id.tv_existInfo_smile)
            + " " + text(yoga, R.id.life_love_count));
        // life_red_state follows is_hot: visible for 302's row, gone for 301's.
        assertEquals(View.VISIBLE + " " + View.GONE, yoga.findViewById(R.id.life_red_state).getVisibility() + " "
            + row(list, 2).findViewById(R.id.life_red_state).getVisibility());

        // The shown count rises from 5 to 6 right after the tap; the server only reports 6 after
        // coming back to the list below.
        yoga.findViewById(R.id.life_love_ll).performClick();
        assertEquals("6", text(row(list, 1), R.id.life_love_count));
        list.performItemClick(row(list, 2), 2, 2);
        Intent open = Content.started(life, LifeDetailsActivity.class);
        // The detail intent carries the tapped item's url. The detail title comes from the item's
        // top field, and its webview loads that same url.
        assertEquals("http://m.vendor.example/301.html", open.getStringExtra("url"));
        LifeDetailsActivity detail = StandIn.start(LifeDetailsActivity.class, open);
        assertEquals("活动详情", text(detail, R.id.life_details_title));
        assertEquals("http://m.vendor.example/301.html", Content.loadedUrl(detail, R.id.life_details_webview));

        StandIn.comeBack(life);
        // After coming back, fristdata holds 302, the first listed id, under lnum.
        assertEquals("302", life.getSharedPreferences("fristdata", Context.MODE_PRIVATE).getString("lnum", ""));
        StandIn.await(() -> {
            try {
                return Content.get("http://api.vendor.example/gwapi/site/live?uid=" + Content.uid())
                    .getJSONArray("data").getJSONObject(0).getString("like").equals("6");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
