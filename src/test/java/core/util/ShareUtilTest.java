/*
 * Passes a share built on a live activity to ShareUtil.oneKeyShare and waits until its listener
 * reports. The test expects the cancel callback, with a platform map whose name is none. tearDown
 * runs StandIn.reset so sticky events left on the EventBus do not reach later tests.
 */
package core.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanvirel.sibuhome_v3.GPage0Activity;

import core.bean.ShareDataEvent;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    @Test
    public void aShareFromAPluginReachesTheShareSdkAndReportsBack() throws Exception {
        Activity activity = Robolectric.buildActivity(GPage0Activity.class).setup().get();
        ShareDataEvent share = new ShareDataEvent();
        share.activity = activity;
        share.title = "四步";
        share.imageURL = "http://img.example/share.jpg";
        // A one-element array lets the anonymous listener hand its outcome back to the test.
        String[] result = {null};
        ShareUtil.oneKeyShare(share, new ShareResultListener() {
            @Override
            public void onComplete(Map<Object, Object> platform, int action, HashMap<String, Object> res) {
                result[0] = "complete";
            }

            @Override
            public void onError(Map<Object, Object> platform, int action, Throwable t) {
                result[0] = "error";
            }

            @Override
            public void onCancel(Map<Object, Object> platform, int action) {
                result[0] = "cancel:" + platform.get("name");
            }
        });
        // Runs the main looper until any of the three callbacks has filled in the outcome, failing
        // after 1500 rounds.
        StandIn.await(() -> result[0] != null);
        assertEquals("cancel:none", result[0]);
    }
}
