package core.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import core.bean.PluginBean;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartKnownPluginTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void store(String packageName, File apk) {
        PluginBean bean = new PluginBean();
        bean.packageName = packageName;
        bean.pluginPath = apk == null ? null : apk.getAbsolutePath();
        SPUtil.saveString(context, "sibu_pluginList", JSON.toJSONString(Collections.singletonList(bean)));
    }

    @Test
    public void aPluginWithoutAStoredPathIsNotInstalled() {
        assertEquals(StartKnownPlugin.NO_INSTALL, StartKnownPlugin.startPlugin(context, "cn.pritera.plugin.mall", null));
        store("cn.pritera.plugin.mall", null);
        assertEquals(StartKnownPlugin.NO_INSTALL, StartKnownPlugin.startPlugin(context, "cn.pritera.plugin.mall", null));
        assertEquals("数据加载中，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPluginThatCannotBeLoadedFailsToStart() throws Exception {
        File broken = File.createTempFile("broken", ".apk");
        Files.write(broken.toPath(), "not an apk".getBytes());
        store("cn.pritera.plugin.wallet", broken);
        assertEquals(StartKnownPlugin.START_FAIL, StartKnownPlugin.startPlugin(context, "cn.pritera.plugin.wallet", null));
    }

    @Test
    public void onlyADeclaredActivityCanBeStartedByName() {
        store("com.lanvirel.test", new File(System.getProperty("standin.plugin.dir"), "com.lanvirel.test.apk"));
        assertEquals(StartKnownPlugin.NO_CLASSNAME,
                StartKnownPlugin.startPlugin(context, "com.lanvirel.test", "com.lanvirel.test.Missing", null));
    }
}
