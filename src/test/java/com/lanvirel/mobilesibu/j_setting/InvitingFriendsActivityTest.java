/*
 * Checks that two share buttons pass their content to OnekeyShare. One is on
 * InvitingFriendsActivity; the other is on HomeSkipActivity opened as a web page. The Shares
 * shadow replaces OnekeyShare.show and copies its private params map into a static field, so each
 * click's data can be read back right after performClick. Each button is found by its visible
 * text, not by id.
 */
package com.lanvirel.mobilesibu.j_setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvirel.mobilesibu.j_homepage.HomeSkipActivity;
import com.lanvirel.sibuhome_v3.R;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * The share buttons. Runs in its own Robolectric sandbox (the share stand-in is instrumented to see what it is
 * given), so it must not start the stand-in server (that one belongs to the default sandbox) and needs none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.sharesdk.onekeyshare", shadows = InvitingFriendsActivityTest.Shares.class)
public class InvitingFriendsActivityTest {

    /** Records what the share stand-in was given when it was shown. */
    @Implements(OnekeyShare.class)
    public static class Shares {
        /**
         * Static so the test can read it without the OnekeyShare instance; each show overwrites
         * it, so after two clicks it holds only the second share.
         */
        static HashMap<String, Object> shown;
        /**
         * Robolectric injects the shadowed OnekeyShare instance here, which gives reflective
         * access to its fields.
         */
        @RealObject
        private OnekeyShare real;

        /**
         * Replaces show entirely: no share UI is built, only the params are captured.
         */
        @Implementation
        protected void show(Context context) {
            // Looks the field up by name, so if OnekeyShare has no field called params this throws
            // instead of recording.
            shown = ReflectionHelpers.getField(real, "params");
        }
    }

    @After
    public void tearDown() {
        StandIn.reset();
        // Null between tests, so a click that never reaches show fails on Shares.shown rather than
        // reading the previous test's map.
        Shares.shown = null;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals text
     * exactly, or null when none matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void inviteAndWebPageShareHandTheirContentToTheShareService() throws Exception {
        InvitingFriendsActivity invite = StandIn.start(InvitingFriendsActivity.class, new Intent());
        // The label comes from a string resource, so the lookup follows the current locale.
        withText(invite.getWindow().getDecorView(), invite.getString(R.string.inviting_friends_share)).performClick();
        assertEquals("示例应用", Shares.shown.get("title"));
        assertEquals("精彩内容，尽在点击！", Shares.shown.get("text"));
        assertEquals("http://app.example/", Shares.shown.get("url"));
        assertEquals("http://img.example/font/mapp/default/logo.png", Shares.shown.get("imageUrl"));

        // With BrokenTag true, skip_url is what the WebView loads, while title, content and url
        // are what the share carries; cover is set but not checked.
        Intent page = new Intent().putExtra("BrokenTag", true).putExtra("skip_url", "http://app.example/topic")
                .putExtra("title", "专题").putExtra("content", "好看").putExtra("cover", "http://img.example/home/c.png")
                .putExtra("url", "http://app.example/s");
        HomeSkipActivity web = StandIn.start(HomeSkipActivity.class, page);
        assertEquals("http://app.example/topic", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        withText(web.getWindow().getDecorView(), web.getString(R.string.share)).performClick();
        assertEquals("专题", Shares.shown.get("title"));
        assertEquals("好看", Shares.shown.get("text"));
        assertEquals("http://app.example/s", Shares.shown.get("url"));
    }

}
