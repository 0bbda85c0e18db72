/*
 * Checks StartKnownPlugin's result codes against the plugin list it reads from shared preferences.
 * store() writes a one-entry JSON list under the key sibu_pluginList, replacing any earlier list.
 * Each start call is then checked for NO_INSTALL, START_FAIL, NO_CLASSNAME or START_SUCCESS, and
 * for the intent Robolectric recorded.
 */
package core.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvirel.sibuhome_v3.GPage0Activity;

import com.alibaba.fastjson.JSON;

import core.bean.PluginBean;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartKnownPluginTest {

    private static final String MAIN_TAB = "com.lanvirel.mobilesibu.j_maintab.MainTabActivity";

    private final Context context = RuntimeEnvironment.getApplication();

    private void store(String packageName, File apk) {
        PluginBean bean = new PluginBean();
        bean.packageName = packageName;
        // A null file leaves pluginPath null, which the first test expects to count as not
        // installed.
        bean.pluginPath = apk == null ? null : apk.getAbsolutePath();
        SPUtil.saveString(context, "sibu_pluginList", JSON.toJSONString(Collections.singletonList(bean)));
    }

    @Test
    public void aPluginWithoutAStoredPathIsNotInstalled() {
        // Both with no list stored and with an entry that has no path, the result is NO_INSTALL,
        // and a toast asks the user to try again later.
        assertEquals(StartKnownPlugin.NO_INSTALL, StartKnownPlugin.startPlugin(context, "cn.pritera.plugin.mall", null));
        store("cn.pritera.plugin.mall", null);
        assertEquals(StartKnownPlugin.NO_INSTALL, StartKnownPlugin.startPlugin(context, "cn.pritera.plugin.mall", null));
        assertEquals("数据加载中，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPluginThatCannotBeLoadedFailsToStart() throws Exception {
        // A temp file whose bytes are not an archive: the plugin is listed with a path but cannot
        // be loaded, giving START_FAIL.
        File broken = File.createTempFile("broken", ".apk");
        Files.write(broken.toPath(), "not an apk".getBytes());
        store("cn.pritera.plugin.wallet", broken);
        assertEquals(StartKnownPlugin.START_FAIL, StartKnownPlugin.startPlugin(context, "cn.pritera.plugin.wallet", null));
    }

    @Test
    public void onlyADeclaredActivityCanBeStartedByName() {
        // The test APK is looked up in the directory named by the standin.plugin.dir system
        // property.
        store("com.lanvirel.test", new File(System.getProperty("standin.plugin.dir"), "com.lanvirel.test.apk"));
        // A class name the plugin does not declare gives NO_CLASSNAME and starts nothing.
        assertEquals(StartKnownPlugin.NO_CLASSNAME,
                StartKnownPlugin.startPlugin(context, "com.lanvirel.test", "com.lanvirel.test.Missing", null));

        // A declared name starts that activity, as the recorded intent's component shows.
        assertEquals(StartKnownPlugin.START_SUCCESS,
                StartKnownPlugin.startPlugin(context, "com.lanvirel.test", MAIN_TAB, null));
        assertEquals(MAIN_TAB, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Activity caller = Robolectric.buildActivity(GPage0Activity.class).setup().get();
        // With no class name, the for-result start is expected to open the main tab class too,
        // passing request code 7 through.
        assertEquals(StartKnownPlugin.START_SUCCESS,
                StartKnownPlugin.startPluginForResult(caller, 7, "com.lanvirel.test", null));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(MAIN_TAB, started.intent.getComponent().getClassName());
    }

    @Test
    public void chatActionsOpenTheChatScreens() {
        Activity caller = Robolectric.buildActivity(GPage0Activity.class).setup().get();
        // Chat actions are started from the caller as implicit intents. Resolving them against the
        // manifest shows they land in the core.chat.ui screens.
        assertEquals(StartKnownPlugin.START_SUCCESS, StartKnownPlugin.startChatActivity(caller, "u2", "李四", ""));
        Intent chat = shadowOf(caller).getNextStartedActivity();
        assertEquals("u2", chat.getStringExtra("userId"));
        assertEquals("core.chat.ui.ChatActivity3", context.getPackageManager().resolveActivity(chat, 0).activityInfo.name);

        assertEquals(StartKnownPlugin.START_SUCCESS, StartKnownPlugin.startChatHistoryActivity(caller));
        Intent history = shadowOf(caller).getNextStartedActivity();
        assertEquals("core.chat.ui.ChatHistroyActivity", context.getPackageManager().resolveActivity(history, 0).activityInfo.name);
    }
}
