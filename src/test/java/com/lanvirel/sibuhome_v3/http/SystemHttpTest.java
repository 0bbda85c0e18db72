/*
 * Drives SystemHttp's two reporting calls from a Robolectric activity and checks both ends of
 * each: the record the StandIn server keeps and the sticky EventBus event the call leaves behind.
 * Both calls run in turn against one seeded server, and each is waited on through its own sticky
 * event before anything is asserted. tearDown resets StandIn so no server state carries into
 * another test.
 */
package com.lanvirel.sibuhome_v3.http;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.sibuhome_v3.GPage0Activity;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SystemHttpTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void statisticsAndErrorLogReachTheServerAndPostTheirEvents() throws Exception {
        // An empty JSON object is enough, since each call's record is expected to land in a server
        // list of its own, statistics or elog.
        StandInServer server = StandIn.seed("{}");
        Activity activity = Robolectric.buildActivity(GPage0Activity.class).setup().get();
        SystemHttp http = new SystemHttp();

        http.systemInstaller("1", "sign", null, "Pixel", null, null, "14", "1.0", activity);
        // The request completes off the test thread, so the test polls for the event; because it
        // is posted sticky, getStickyEvent still returns it after it was posted.
        StandIn.await(() -> EventBus.getDefault().getStickyEvent(SystemInstallerEvent.class) != null);
        assertEquals("ok", EventBus.getDefault().getStickyEvent(SystemInstallerEvent.class).status);
        // The unchecked cast relies on the server keeping each endpoint's records as a list of
        // JSON objects; index 0 is this call's record because the seed held none.
        assertEquals("Pixel", ((List<JSONObject>) server.state().get("statistics")).get(0).getString("model"));

        http.systemExceptionLog("1.0", "14", "NullPointerException", null, null, "Pixel", activity);
        StandIn.await(() -> EventBus.getDefault().getStickyEvent(SystemExceptionLogEvent.class) != null);
        assertEquals("0", EventBus.getDefault().getStickyEvent(SystemExceptionLogEvent.class).code);
        assertEquals("NullPointerException", ((List<JSONObject>) server.state().get("elog")).get(0).getString("exceptionMsg"));
    }
}
