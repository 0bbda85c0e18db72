/*
 * Tests the crash handler under Robolectric. An uncaught exception is expected to be posted to the
 * server's crash list and handed on to the external handler, leaving nothing pending in
 * ReportStore. Once the server is reseeded to refuse, a second report is expected to be kept as a
 * pending payload instead.
 */
package com.testin.agent.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.testin.agent.data.ReportStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionIsPostedOrKeptWhenRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandInServer server = StandIn.seed("{}");
        CrashHandler handler = CrashHandler.getInstance(context);
        boolean[] handedOn = {false};
        // A one-element array lets the lambda record that it ran, since a captured local must be
        // effectively final.
        CrashHandler.externalHandler = () -> handedOn[0] = true;

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        @SuppressWarnings("unchecked")
        List<JSONObject> crashes = (List<JSONObject>) server.state().get("crashes");
        assertEquals(1, crashes.size());
        assertTrue(crashes.get(0).getString("body").contains("boom"));
        assertTrue(handedOn[0]);
        assertNull(new ReportStore(context).getPendingPayload());

        // Reseeding clears the server's kept state and makes it refuse, so this report cannot be
        // posted and has to stay in ReportStore.
        StandIn.seed("{\"testin\":{\"refuse\":true}}");
        handler.reportDone = false;
        handler.reportCrash(0, "second crash", "");
        assertNotNull(new ReportStore(context).getPendingPayload());
    }
}
