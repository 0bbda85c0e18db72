/*
 * Exercises LoadPluginUtil directly against the Robolectric application, with no activity
 * involved. updateLocalPluginList rewrites the list kept under sibu_pluginList,
 * getPluginBeanByPackageName searches a list it is given, and loadPlugin either records a loaded
 * plugin's launcher activity in the stored list or, for a file it can't read, removes both that
 * entry and the file. Each test starts from the empty preferences of a fresh Robolectric
 * application.
 */
package com.lanvirel.sibuhome_v3.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import core.bean.PluginBean;
import core.util.SPUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadPluginUtilTest {

    /**
     * Its shared preferences hold the plugin list the util reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the package name and version are set; pluginPath stays null unless a test needs a real
     * file.
     */
    private static PluginBean bean(String packageName, String versionCode) {
        PluginBean bean = new PluginBean();
        bean.packageName = packageName;
        bean.versionCode = versionCode;
        return bean;
    }

    private List<PluginBean> stored() {
        return JSON.parseArray(SPUtil.getString(context, "sibu_pluginList", "[]"), PluginBean.class);
    }

    @Test
    public void updateReplacesThePackageAndAppendsIt() {
        LoadPluginUtil.updateLocalPluginList(context, bean("a", "1"));
        LoadPluginUtil.updateLocalPluginList(context, bean("b", "1"));
        // Re-adding a with version 2 drops the old a and appends the new one at the end: after a1,
        // b1, a2 the list is [b1, a2], not [a2, b1].
        LoadPluginUtil.updateLocalPluginList(context, bean("a", "2"));

        List<PluginBean> list = stored();
        assertEquals(2, list.size());
        assertEquals("b", list.get(0).packageName);
        assertEquals("2", list.get(1).versionCode);
    }

    @Test
    public void lookupFindsOnlyAnExactPackage() {
        PluginBean a = bean("a", "1");
        List<PluginBean> list = Arrays.asList(bean("b", "1"), a);
        assertSame(a, LoadPluginUtil.getPluginBeanByPackageName(list, "a"));
        // A mere suffix match, an empty name and a null list each give null rather than a partial
        // match or an exception.
        assertNull(LoadPluginUtil.getPluginBeanByPackageName(list, "x.a"));
        assertNull(LoadPluginUtil.getPluginBeanByPackageName(list, ""));
        assertNull(LoadPluginUtil.getPluginBeanByPackageName(null, "a"));
    }

    @Test
    public void anUnreadablePluginIsDroppedWithItsFile() throws Exception {
        File broken = File.createTempFile("broken", ".apk");
        // Plain text under an apk suffix: the file exists but can't be read as a package.
        Files.write(broken.toPath(), "not an apk".getBytes());
        PluginBean bad = bean("bad", "1");
        bad.pluginPath = broken.getAbsolutePath();
        LoadPluginUtil.updateLocalPluginList(context, bean("good", "1"));
        // good is stored first so the test can show that only the unreadable entry is removed.
        LoadPluginUtil.updateLocalPluginList(context, bad);

        LoadPluginUtil.loadPlugin(context, bad);

        assertEquals(Arrays.asList("good"), stored().stream().map(b -> b.packageName).toList());
        assertFalse(broken.exists());
    }

    @Test
    public void loadingRecordsTheFirstActivityAndSavesTheBean() throws Exception {
        File apk = File.createTempFile("plugin", ".apk");
        Files.copy(new File(System.getProperty("standin.plugin.dir"), "com.lanvirel.test.apk").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        PluginBean plugin = bean("com.lanvirel.test", "1");
        plugin.pluginPath = apk.getAbsolutePath();

        LoadPluginUtil.loadPlugin(context, plugin);

        // The launcher name is read from the stored list, not from the bean, so loadPlugin must
        // also have saved the updated bean.
        assertEquals("com.lanvirel.mobilesibu.j_maintab.MainTabActivity", stored().get(0).launcherActivityName);
    }
}
