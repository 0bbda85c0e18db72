/*
 * Runs TestMainActivity, the start screen, against a seeded update reply and follows each branch
 * it takes: fetching, storing and loading the listed plugin, reusing a plugin already kept in
 * shared preferences, showing the failure dialog when neither exists, and offering an app update
 * for another server versioncode. start seeds StandIn before building the activity, so the first
 * request already sees the reply. tearDown takes the activity through pause, stop and destroy,
 * then resets StandIn. Several tests wait on isFinishing, since the screen finishes itself once it
 * has started the next activity.
 */
package com.lanvirel.sibuhome_v3.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lanvirel.sibuhome_v3.R;

import core.bean.PluginBean;
import core.dl.internal.DLPluginManager;
import core.util.SPUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TestMainActivityTest {

    /**
     * One plugin entry as the server lists it; the tests embed it in update replies and also parse
     * it to build the locally kept copy, so both sides describe the same package and versionCode.
     */
    private static final String PLUGIN = "{\"packageName\":\"com.lanvirel.test\",\"apkName\":\"com.lanvirel.test.apk\",\"appName\":\"main\",\"versionCode\":\"1\",\"priority\":1}";

    /**
     * Kept in a field so tearDown can take the activity each test started through the rest of its
     * lifecycle.
     */
    private ActivityController<TestMainActivity> controller;

    private TestMainActivity start(String seed) throws Exception {
        StandIn.seed(seed);
        controller = Robolectric.buildActivity(TestMainActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        StandIn.reset();
    }

    /**
     * Reads back the list the app keeps under sibu_pluginList; the "[]" default makes a missing
     * key parse to an empty list.
     */
    private static List<PluginBean> storedPlugins(TestMainActivity activity) {
        return JSON.parseArray(SPUtil.getString(activity, "sibu_pluginList", "[]"), PluginBean.class);
    }

    @Test
    public void startDownloadsStoresAndLoadsThePlugin() throws Exception {
        // Server versioncode 1 with the plugin listed is the path with no update dialog, so the
        // screen fetches the plugin and hands off to it.
        TestMainActivity activity = start("{\"update\":{\"code\":\"1\",\"msg\":\"ok\",\"versioncode\":\"1\",\"plugins\":[" + PLUGIN + "]}}");
        StandIn.await(activity::isFinishing);

        PluginBean stored = storedPlugins(activity).get(0);
        assertEquals("com.lanvirel.test", stored.packageName);
        // The stored path must name a real file, which shows the plugin was written to disk and
        // not only recorded.
        assertTrue(new File(stored.pluginPath).isFile());
        DLPluginManager manager = DLPluginManager.getInstance(activity);
        assertTrue(manager.isLoaded("com.lanvirel.test"));
        // The first activity comes from the loaded package's own info, and the start screen
        // launches that same class.
        assertEquals("com.lanvirel.mobilesibu.j_maintab.MainTabActivity",
                manager.getPackage("com.lanvirel.test").packageInfo.activities[0].name);
        assertEquals("com.lanvirel.mobilesibu.j_maintab.MainTabActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Stores a copy of the served plugin as the one a first start kept; returns its file. */
    private static File storePlugin() throws Exception {
        // The apk is copied to a temp file so the test never hands the app the file under
        // standin.plugin.dir; REPLACE_EXISTING is needed because createTempFile has already
        // created the empty target, and Files.copy would otherwise throw.
        File kept = File.createTempFile("kept", ".apk");
        Files.copy(new File(System.getProperty("standin.plugin.dir"), "com.lanvirel.test.apk").toPath(), kept.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        PluginBean local = JSON.parseObject(PLUGIN, PluginBean.class);
        local.pluginPath = kept.getAbsolutePath();
        // Written to the application's preferences before any activity is built, so the start
        // screen finds it on its first read.
        SPUtil.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "sibu_pluginList",
                JSON.toJSONString(java.util.Collections.singletonList(local)));
        return kept;
    }

    @Test
    public void secondStartWithTheSameVersionUsesTheStoredPlugin() throws Exception {
        File kept = storePlugin();

        TestMainActivity activity = start("{\"update\":{\"code\":\"1\",\"msg\":\"ok\",\"versioncode\":\"1\",\"plugins\":[" + PLUGIN + "]}}");
        StandIn.await(activity::isFinishing);

        // Same versionCode on both sides: the stored path is unchanged, so the kept file was used
        // and nothing new replaced it.
        assertEquals(kept.getAbsolutePath(), storedPlugins(activity).get(0).pluginPath);
        assertTrue(DLPluginManager.getInstance(activity).isLoaded("com.lanvirel.test"));
    }

    @Test
    public void aStoredPluginStartsWhenTheServerListsNoneWithoutCodeZero() throws Exception {
        // guards the stored plugin missing from the server's list (code not "0"): the splash went on to download a null plugin
        storePlugin();

        TestMainActivity activity = start("{\"update\":{\"code\":\"1\",\"msg\":\"ok\",\"versioncode\":\"1\",\"plugins\":[]}}");
        StandIn.await(activity::isFinishing);

        assertEquals("com.lanvirel.mobilesibu.j_maintab.MainTabActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPluginAnywhereShowsTheDownloadFailure() throws Exception {
        // Nothing kept and nothing listed leaves no plugin to load, and the failure dialog appears
        // instead.
        TestMainActivity activity = start("{\"update\":{\"code\":\"1\",\"msg\":\"ok\",\"versioncode\":\"1\",\"plugins\":[]}}");
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        Button ok = dialog.findViewById(R.id.bt_repetlogin);
        // The click alone finishes the activity, so isFinishing is checked right after it with no
        // wait.
        ok.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherServerVersionOffersTheUpdate() throws Exception {
        // a device with its storage mounted: unmounted, the app falls back to the download cache dir, which under
        // Robolectric is the machine's own /cache, shared by every test JVM running at the same time
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // With versioncode 2 the screen shows the update dialog rather than loading the plugin,
        // which is why the stored list is still empty below.
        TestMainActivity activity = start("{\"update\":{\"code\":\"1\",\"msg\":\"ok\",\"versioncode\":\"2\",\"plugins\":[" + PLUGIN + "]}}");
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);

        Button update = ShadowDialog.getLatestDialog().findViewById(R.id.confirm);
        assertNotNull(update);
        assertEquals(activity.getString(R.string.update_now), update.getText().toString());
        assertTrue(storedPlugins(activity).isEmpty());

        update.performClick();
        // peekNextStartedActivity looks without consuming, so once the download has started the
        // install screen, getNextStartedActivity still returns that intent.
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        android.content.Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent carries the Android package-archive MIME type, and the file its URI
        // names must be non-empty, so the apk really was downloaded.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void cancellingTheUpdateClosesTheApp() throws Exception {
        TestMainActivity activity = start("{\"update\":{\"code\":\"1\",\"msg\":\"ok\",\"versioncode\":\"2\",\"plugins\":[" + PLUGIN + "]}}");
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);

        // Cancel finishes the activity at once; no wait is needed.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
