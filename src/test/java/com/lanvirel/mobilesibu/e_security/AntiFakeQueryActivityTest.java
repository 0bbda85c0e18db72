/*
 * Tests the anti-fake screen opened from the fifth home cell. The first visit shows a tutorial
 * dialog that closes after two taps. Both hot line buttons place calls, and the scan button opens
 * the capture screen. That screen is given a generated QR picture: a blank one shows the failure
 * tip, while a coded URL is opened in a viewer and the capture screen finishes. A second start
 * shows no tutorial.
 */
package com.lanvirel.mobilesibu.e_security;

import static com.lanvirel.mobilesibu.a_news.Content.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvirel.mobilesibu.a_news.Content;
import com.lanvirel.mobilesibu.z_qrcode.CaptureActivity;
import com.lanvirel.sibuhome_v3.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/**
 * Native graphics makes Bitmap pixels and PNG compression real, which picture() and the capture
 * screen's decoding both need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AntiFakeQueryActivityTest {

    @After
    public void tearDown() {
        StandIn.reset();
    }

    /** The camera's picture: a PNG of the QR code of text (blank when text is null). */
    private static String picture(String text) throws Exception {
        // The bitmap is as large as the encoded matrix, 240 by 240, so each matrix cell maps to
        // one pixel.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Unset matrix cells stay white, giving the dark-on-light contrast a QR reader expects.
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    if (m.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        }
        // Only the file's path is returned; the capture screen receives it through the PICTURE
        // extra.
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void firstVisitShowsTheTutorialTheScanOpensTheCodesPageAndTheHotLinesCall() throws Exception {
        // No seed: this class runs in its own (native graphics) sandbox, whose StandIn cannot start a second
        // stand-in on ports 80/443, and the anti-fake screens ask no server.
        AntiFakeQueryActivity anti = Content.homeCell(4, AntiFakeQueryActivity.class);
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        ViewGroup content = tutorial.findViewById(android.R.id.content);
        // The tutorial takes two taps on its root view before it closes.
        content.getChildAt(0).performClick();
        content.getChildAt(0).performClick();
        assertFalse(tutorial.isShowing());

        anti.findViewById(R.id.anti_lt2).performClick();
        Intent call = shadowOf(anti).getNextStartedActivity();
        // The call intent is checked together with its tel URI, so both the action and the number
        // are verified.
        assertEquals(Intent.ACTION_CALL + " tel:4000000001", call.getAction() + " " + call.getData());
        anti.findViewById(R.id.anti_lt3).performClick();
        assertEquals("tel:02000000002", shadowOf(anti).getNextStartedActivity().getData().toString());

        anti.findViewById(R.id.anti_lt1).performClick();
        Intent scan = Content.started(anti, CaptureActivity.class);
        // A plain white picture decodes to nothing, so the capture screen shows the failure text.
        CaptureActivity blank = StandIn.start(CaptureActivity.class, new Intent(scan).putExtra(CaptureActivity.PICTURE, picture(null)));
        assertEquals(blank.getString(R.string.content_capture_fail), text(blank, R.id.capture_tip));
        // A picture coding a URL is opened with ACTION_VIEW, and the capture screen finishes
        // itself.
        CaptureActivity capture = StandIn.start(CaptureActivity.class,
            new Intent(scan).putExtra(CaptureActivity.PICTURE, picture("http://m.vendor.example/fw?code=8611023")));
        Intent page = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://m.vendor.example/fw?code=8611023", page.getAction() + " " + page.getData());
        assertTrue(capture.isFinishing());

        // Clearing the recorded dialogs means a null below can only mean the second visit showed
        // no tutorial.
        ShadowDialog.reset();
        StandIn.start(AntiFakeQueryActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
