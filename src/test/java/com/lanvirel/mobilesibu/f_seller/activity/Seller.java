package com.lanvirel.mobilesibu.f_seller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** Test steps for the seller screens: seed the stand-in, start and follow screens, read what the server holds. */
final class Seller {

    static final String PHONE = "13800138000";
    static final String PASSWORD = "abc12345";
    /** A seller with a shop, goods, orders, one bank card and a balance; extra JSON fields can be added. */
    static final String SHOP_OWNER = "{\"mobile\":\"" + PHONE + "\",\"passwd\":\"" + PASSWORD + "\",\"realname\":\"王小美\","
            + "\"balance\":1000,\"shop\":{\"name\":\"小美的美妆店\",\"weixin\":\"xiaomei2016\",\"notice\":\"新店开张\","
            + "\"head\":\"https://static.shop.example/upload/old.jpg\",\"shop_url\":\"http://www.shop.example/shop/1\",\"freight_price\":\"5\"}";

    static StandInServer server;

    private Seller() {
    }

    /** A fresh process: the stand-in with these seller accounts (JSON objects, comma separated) and no token in memory. */
    static StandInServer seed(String accounts) throws Exception {
        ExampleApplication.token = null;
        ExampleApplication.sysid = 0;
        ExampleApplication.shopid = null;
        ExampleApplication.shopurl = null;
        server = StandIn.seed("{\"seller\":{\"accounts\":[" + accounts + "]}}");
        return server;
    }

    /** The screen that from started last, which must be of class type, now running. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return StandIn.start(type, next);
    }

    /** Waits for from to start a screen of class type and runs it. */
    static <T extends Activity> T await(Activity from, Class<T> type) throws InterruptedException {
        StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, type);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Waits until a toast with this text shows. */
    static void awaitToast(String text) throws InterruptedException {
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the withdrawal screens have read count bank card lists (each answer is logged under their tag). */
    static void awaitCardLists(long count) throws InterruptedException {
        StandIn.await(() -> ShadowLog.getLogsForTag("DrawMoneyActivity").stream().filter(l -> l.msg.contains("cardlist")).count() >= count);
    }

    /** Signs in through the app's login screen; returns the seller home it opens. */
    static MyStoreActivity login() throws InterruptedException {
        LoginActivity login = StandIn.start(LoginActivity.class, new Intent());
        type(login, com.lanvirel.sibuhome_v3.R.id.login_phonenum, PHONE);
        type(login, com.lanvirel.sibuhome_v3.R.id.login_password, PASSWORD);
        click(login, com.lanvirel.sibuhome_v3.R.id.login);
        return await(login, MyStoreActivity.class);
    }

    /** What the stand-in now holds for the seller with this phone. */
    static JSONObject account(String mobile) {
        JSONObject data = (JSONObject) server.state().get("seller");
        for (Object account : data.getJSONArray("accounts")) {
            if (mobile.equals(((JSONObject) account).getString("mobile"))) return (JSONObject) account;
        }
        return null;
    }

    /** The SMS code the stand-in "sent" (logged) to mobile for this type. */
    static String sms(String mobile, String type) {
        JSONObject data = (JSONObject) server.state().get("seller");
        return data.getJSONObject("sms").getJSONObject(mobile + "/" + type).getString("code");
    }

    /** A small real JPEG file in the app's cache, as a picked or cropped picture. */
    static android.net.Uri picture(Activity activity, String name) throws java.io.IOException {
        java.io.File file = new java.io.File(activity.getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return android.net.Uri.fromFile(file);
    }

    /** Answers the screen activity started for a result with resultCode and data. */
    static void answer(Activity activity, int resultCode, Intent data) {
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertNotNull(asked);
        shadowOf(activity).receiveResult(asked, resultCode, data);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
