/*
 * Exercises the settings screen reached the way a user reaches it, through tab 3 of
 * MainTabActivity. The first test checks which screen each row starts, and that choosing English
 * restarts settings in English and stores the choice. The second checks that push history pages
 * from ten rows to twelve and sends each push type to its target. The third checks that clearing
 * the cache empties the cache directory across two dialogs. The fourth checks that a manual update
 * reports the current version, downloads a newer one, and does not install a package that fails
 * its check.
 */
package com.lanvirel.mobilesibu.j_setting;

import static com.lanvirel.mobilesibu.a_news.Content.opened;
import static com.lanvirel.mobilesibu.a_news.Content.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.mobilesibu.z_tools.CustomListView;
import com.lanvirel.sibuhome_v3.FeedBackActivity;
import com.lanvirel.sibuhome_v3.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NewSettingActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /** Settings as the user reaches it: Me tab, then its 设置 entry. */
    private NewSettingActivity settings() {
        MainTabActivity tabs = StandIn.start(MainTabActivity.class, new Intent());
        // Tab 3 hosts the Me screen; grid item 6 there starts NewSettingActivity, so reordering
        // that grid changes what this helper opens.
        tabs.getTabHost().setCurrentTab(3);
        Activity me = tabs.getLocalActivityManager().getCurrentActivity();
        GridView grid = me.findViewById(R.id.gridview_layout);
        // No item view is passed; only position and id reach the click listener.
        grid.performItemClick(null, 6, 6);
        // Starts settings with the Intent Me recorded, keeping any extras Me set.
        return StandIn.start(NewSettingActivity.class, shadowOf(me).getNextStartedActivity());
    }

    /**
     * Each call removes the oldest recorded started Intent, so repeated calls walk them in order
     * and give null once none is left.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensAndTheLanguageChoiceIsStored() throws Exception {
        StandIn.seed("{}");
        NewSettingActivity settings = settings();
        int[] rows = {R.id.push_layout, R.id.invite_layout, R.id.suggest_feedback, R.id.contactus_text, R.id.aboutsibu_text};
        Class<?>[] screens = {PushInformationActivity.class, InvitingFriendsActivity.class, FeedBackActivity.class,
            ContactUsActivity.class, SibuIntroductionActivity.class};
        // next() consumes each row's Intent, so the following row's check sees only its own.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(settings).getComponent().getClassName());
        }
        SibuIntroductionActivity about = StandIn.start(SibuIntroductionActivity.class, new Intent());
        // Only U+00A0 is stripped, so any other inserted character would break the match.
        assertEquals(about.getString(R.string.introContent), // shown letter-spaced
                ((TextView) about.findViewById(R.id.tv5)).getText().toString().replace("\u00A0", ""));

        // Settings finishes when the language screen opens, which is why the test later starts a
        // fresh NewSettingActivity.
        settings.findViewById(R.id.multi_language).performClick();
        assertTrue(settings.isFinishing());
        Multi_LanguageActivity language = StandIn.start(Multi_LanguageActivity.class, next(settings));
        language.findViewById(R.id.yingwen).performClick();
        Intent reopened = next(language);
        assertEquals(NewSettingActivity.class.getName(), reopened.getComponent().getClassName());
        NewSettingActivity english = StandIn.start(NewSettingActivity.class, reopened);
        assertEquals("Contact us", ((TextView) english.findViewById(R.id.contactus_text)).getText().toString());
        assertEquals(Locale.ENGLISH, language.getResources().getConfiguration().locale);
        SharedPreferences stored = language.getSharedPreferences("Multi_Language", Context.MODE_PRIVATE);
        assertTrue(stored.getBoolean("english", false));
        // Read with default true, so this passes only if chinese was actually written as false.
        assertFalse(stored.getBoolean("chinese", true));
        Multi_LanguageActivity again = StandIn.start(Multi_LanguageActivity.class, new Intent());
        // A fresh language screen reads the stored flag back and marks the English row with the
        // dagou drawable.
        assertEquals(R.drawable.dagou, shadowOf(again.findViewById(R.id.us_icon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void pushHistoryPagesAndItsRowsOpenWhatEachPushNames() throws Exception {
        // Ids 12 down to 5 are news with cid 100 + id, then ids 4 to 1 are url, brand, honor and
        // charity: twelve pushes in all.
        StringBuilder pushes = new StringBuilder("[");
        // The day digit is id % 9 + 1; for example, id 12 gives 4 and id 9 gives 1, so it stays a
        // single digit.
        for (int id = 12; id >= 5; id--) pushes.append("{'id':").append(id).append(",'type':'news','cid':'").append(100 + id)
                .append("','title':'新闻").append(id).append("','type_desc':'新闻','time':'2024-05-0").append(id % 9 + 1).append("','url':''},");
        pushes.append("{'id':4,'type':'url','url':'http://app.example/p','title':'活动','type_desc':'专题','time':'','cid':''},")
                .append("{'id':3,'type':'brand','url':'','title':'品牌','type_desc':'品牌','time':'','cid':'9'},")
                .append("{'id':2,'type':'honor','url':'','title':'荣誉','type_desc':'荣誉','time':'','cid':'77'},")
                .append("{'id':1,'type':'charity','url':'','title':'公益','type_desc':'公益','time':'','cid':'55'}]");
        StandIn.seed(q("{'pushes':" + pushes + "}"));
        PushInformationActivity history = StandIn.start(PushInformationActivity.class, new Intent());
        CustomListView list = history.findViewById(R.id.pushInformation_main_ll);
        // The adapter is set only after the first page arrives.
        StandIn.await(() -> list.getAdapter() != null);
        // Ten rows means the first page holds ids 12 down to 3.
        assertEquals(10, list.getAdapter().getCount() - 1); // rows and the footer
        assertEquals(View.VISIBLE, list.getFooderView().findViewById(R.id.more).getVisibility());
        // Loading the next page adds the last two, ids 2 and 1, and switches the footer to
        // loadFull.
        list.onLoad(); // the list scrolled to its footer
        StandIn.await(() -> list.getFooderView().findViewById(R.id.loadFull).getVisibility() == View.VISIBLE);
        assertEquals(12, list.getAdapter().getCount() - 1);

        // Position 0 is id 12, a news push with cid 112; the expected string is the target class
        // followed by the id and Page extras.
        list.performItemClick(null, 0, 0);
        assertEquals("CommwlItemWebActivity 112 2", opened(history, "id", "Page"));
        // Position 8 is id 4, the url push, whose url goes out as skip_url with BrokenTag true.
        list.performItemClick(null, 8, 8);
        assertEquals("HomeSkipActivity http://app.example/p true", opened(history, "skip_url", "BrokenTag"));
        list.performItemClick(null, 9, 9); // brand: no screen of its own
        // opened gives null here because the brand row started nothing.
        assertNull(opened(history));
        // Positions 10 and 11 came from the second page, so these clicks also check that it was
        // appended in order.
        list.performItemClick(null, 10, 10);
        assertEquals("HonorDetailsActivity 77", opened(history, "id"));
        // Charity opens the same class as news, but with Page 1 and its cid 55 as id.
        list.performItemClick(null, 11, 11);
        assertEquals("CommwlItemWebActivity 55 1", opened(history, "id", "Page"));
    }

    @Test
    public void clearCacheShowsTheSizeThenEmptiesTheCache() throws Exception {
        StandIn.seed("{}");
        // 2048 zero bytes are written before settings starts, so the size shown is 2048 / 1024 =
        // 2.00K.
        Files.write(new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "page.html").toPath(), new byte[2048]);
        NewSettingActivity settings = settings();
        TextView size = settings.findViewById(R.id.CacheSize);
        assertEquals("2.00K", size.getText().toString());
        settings.findViewById(R.id.clear_cache).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("亲，您要清除缓存吗？", ((TextView) ask.findViewById(R.id.hint_content)).getText().toString());
        // The files are gone right after the click, so deletion runs before the confirm handler
        // returns.
        ask.findViewById(R.id.confirm).performClick();
        assertEquals(0, settings.getCacheDir().listFiles().length);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("亲，您已清除缓存。", ((TextView) done.findViewById(R.id.hint_content)).getText().toString());
        done.findViewById(R.id.confirm).performClick();
        // After the second dialog the size label is empty, not a zero size.
        assertEquals("", size.getText().toString());
    }

    @Test
    public void manualUpdateOffersANewerVersionDownloadsItAndRefusesAnUnsignedPackage() throws Exception {
        // The download is written under the external storage directory, so storage is reported
        // mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With versionCode 1 the check answers with a toast, not a dialog.
        StandIn.seed(q("{'version':{'versionCode':1,'versionName':'1.0','versionContent':'','minVersion':'1.0'}}"));
        NewSettingActivity settings = settings();
        settings.findViewById(R.id.update_layout).performClick();
        StandIn.await(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        StandIn.seed(q("{'version':{'versionCode':2,'versionName':'1.2','versionContent':'修复问题','minVersion':'1.0'}}"));
        settings.findViewById(R.id.update_layout).performClick();
        // Both conditions are needed: until the offer appears, the latest dialog may be null or
        // may lack hint_content.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.hint_content) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("是否需要更新到最新版本？", ((TextView) offer.findViewById(R.id.hint_content)).getText().toString());
        offer.findViewById(R.id.confirm).performClick();
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; the wait ends on the
        // dialog shown after the download.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        File apk = new File(Environment.getExternalStorageDirectory(), "apks/new.apk");
        // The download must be as long as the file named by the standin.host.apk system property.
        assertEquals(new File(System.getProperty("standin.host.apk")).length(), apk.length());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the install attempt and its toast happen before the
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast()); // the stand-in's package is not signed
        // No install Intent is started after the failed check.
        assertNull(next(settings));
    }
}
