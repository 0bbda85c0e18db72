/*
 * Covers a seller's shop from the creation screen and from the store management screen, checking
 * the saved account on the server after each. Creating a shop takes a name, a WeChat id and an
 * album image. The image is uploaded, and the returned path is kept both in the Shop_Head
 * preferences and as the shop's head. Managing the store replaces the head through a crop. It then
 * saves a notice and a freight price: a non-numeric freight is refused with a toast and leaves the
 * server's value as it was. A valid one is saved and leads to My Store.
 */
package com.lanvirel.mobilesibu.f_seller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvirel.sibuhome_v3.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CreateShopActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /**
     * The stored head is null until an upload has finished and its returned path has been written.
     */
    private static String storedHead(Activity activity) {
        return activity.getSharedPreferences("Shop_Head", 0).getString("ShopHead", null);
    }

    /** Create the shop: name, WeChat id and a picked head image, which is uploaded; the uploaded path is what the shop keeps. */
    @Test
    public void createShopWithUploadedHead() throws Exception {
        // The account has a phone, a password and a real name but no shop yet.
        Seller.seed("{\"mobile\":\"" + Seller.PHONE + "\",\"passwd\":\"" + Seller.PASSWORD + "\",\"realname\":\"王小美\"}");
        Seller.login();
        CreateShopActivity create = StandIn.start(CreateShopActivity.class, new Intent());
        Seller.type(create, R.id.shop_name, "小美的美妆店");
        Seller.type(create, R.id.weixinhao, "xiaomei2016");
        Seller.click(create, R.id.shop_head);
        ChoosePhotoActivity choose = Seller.follow(create, ChoosePhotoActivity.class);
        Seller.click(choose, R.id.choose_album);
        Uri picked = Seller.picture(choose, "picked.jpg");
        // The album answers with the picked image; the chooser then finishes with its own result.
        Seller.answer(choose, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(choose.isFinishing());
        // The chooser's result intent is handed to the creation screen by hand, as coming from
        // ChoosePhotoActivity.
        shadowOf(create).receiveResult(new Intent(create, ChoosePhotoActivity.class), Activity.RESULT_OK,
                shadowOf(choose).getResultIntent());
        // The upload runs in the background, so the test waits until its returned path has been
        // stored.
        StandIn.await(() -> storedHead(create) != null);

        Seller.click(create, R.id.wancheng);
        Seller.await(create, MyStoreActivity.class);
        JSONObject shop = Seller.account(Seller.PHONE).getJSONObject("shop");
        assertEquals("小美的美妆店", shop.getString("name"));
        assertEquals("xiaomei2016", shop.getString("weixin"));
        // The shop keeps exactly the path the upload returned, not the local picture.
        assertEquals(storedHead(create), shop.getString("head"));
        assertTrue(shop.getString("head").startsWith("https://static.example/upload/"));
    }

    /** My store → store settings: a new cropped head (uploaded), notice and freight are saved; share opens. */
    @Test
    public void storeSettingsAndShare() throws Exception {
        // SHOP_OWNER is completed with a closing brace here to form the seeded account.
        Seller.seed(Seller.SHOP_OWNER + "}");
        MyStoreActivity store = Seller.login();
        StandIn.await(() -> "小美的美妆店".equals(((TextView) store.findViewById(R.id.shop_name)).getText().toString()));
        Seller.click(store, R.id.store_manage);
        Two_StoreManageActivity manage = Seller.follow(store, Two_StoreManageActivity.class);
        assertEquals("xiaomei2016", ((TextView) manage.findViewById(R.id.edit_weixinhao)).getText().toString());
        Seller.click(manage, R.id.wancheng);

        Seller.click(manage, R.id.shop_head);
        AlertDialog album = (AlertDialog) ShadowDialog.getLatestDialog();
        Seller.click(album.findViewById(R.id.album_pic));
        // The album choice starts a crop for a result that names the output file through
        // EXTRA_OUTPUT.
        Intent crop = shadowOf(manage).peekNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Copying a picture into that file gives the screen a cropped image to upload once the OK
        // result arrives.
        Files.copy(new File(Seller.picture(manage, "new.jpg").getPath()).toPath(), new File(cropped.getPath()).toPath());
        Seller.answer(manage, Activity.RESULT_OK, null);
        // The seeded head ends in old.jpg, so the wait ends only once the new upload's path has
        // replaced it.
        StandIn.await(() -> storedHead(manage) != null && !storedHead(manage).endsWith("old.jpg"));

        Seller.type(manage, R.id.shop_notice, "本周全场八折");
        // a freight that is not a number is refused with a toast, not a crash, and nothing is sent (Two_StoreManageActivity)
        Seller.type(manage, R.id.transportation_expenses, "8元");
        Seller.click(manage, R.id.queren);
        assertEquals("运费格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manage).peekNextStartedActivity());
        // The server still holds the seeded freight of 5 after the refusal.
        assertEquals("5", Seller.account(Seller.PHONE).getJSONObject("shop").getString("freight_price"));
        Seller.type(manage, R.id.transportation_expenses, "8.5");
        Seller.click(manage, R.id.queren);
        Seller.await(manage, MyStoreActivity.class);
        JSONObject shop = Seller.account(Seller.PHONE).getJSONObject("shop");
        assertEquals("本周全场八折", shop.getString("notice"));
        // The valid freight is sent unchanged as 8.5.
        assertEquals("8.5", shop.getString("freight_price"));
        assertEquals(storedHead(manage), shop.getString("head"));
        assertTrue(shop.getString("head").startsWith("https://static.shop.example/upload/"));
        assertTrue(manage.isFinishing());
    }
}
