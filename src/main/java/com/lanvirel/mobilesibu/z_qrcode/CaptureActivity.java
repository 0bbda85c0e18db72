/*
 * Runs its whole flow in onCreate: locate the picture, load and decode it, set the activity
 * result, then either finish or stay visible with a message. It stays open only when nothing is
 * decoded or when the decoded text cannot be opened by any activity.
 */
package com.lanvirel.mobilesibu.z_qrcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanvirel.sibuhome_v3.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码/条码(防伪码)。
 * 相机画面由一张图片代替: 图片路径取自 intent extra "scan.picture"，没有时取系统属性 scan.picture。
 * 识别出的文字以 extra "result" 随 RESULT_OK 返回；不是以 startActivityForResult 打开时(防伪查询界面)，
 * 直接用浏览器打开识别出的内容。
 */
public class CaptureActivity extends Activity {
	public static final String PICTURE = "scan.picture";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		String path = getIntent().getStringExtra(PICTURE);
		if (path == null) {
			path = System.getProperty(PICTURE);
		}
		// A missing path, an unreadable file, an undecodable image and an image without a code all
		// end as null here.
		String text = path == null ? null : decode(load(path));
		TextView tip = (TextView) findViewById(R.id.capture_tip);
		if (text == null) {
			tip.setText(R.string.content_capture_fail);
			setResult(RESULT_CANCELED);
			return;
		}
		Intent data = new Intent();
		data.putExtra("result", text);
		// The result is set before any redirect so a waiting caller receives it once this activity
		// finishes.
		setResult(RESULT_OK, data);
		// getCallingActivity is null when the screen was started with startActivity rather than
		// startActivityForResult.
		if (getCallingActivity() == null) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
			} catch (ActivityNotFoundException e) {
				// 不是网址时留在本界面显示识别结果
				tip.setText(text);
				return;
			}
		}
		finish();
	}

	/** 读入图片文件(读成字节再解码)，读不到返回 null */
	private static Bitmap load(String path) {
		try {
			byte[] bytes = Files.readAllBytes(new File(path).toPath());
			// decodeByteArray returns null for data it cannot decode, which decode then treats as
			// no result.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			return null;
		}
	}

	/** 用 ZXing 识别图片中的码，识别不出返回 null */
	public static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		// One int per pixel: a 1000 by 1000 image needs 1,000,000 ints, about 4 MB.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (Exception e) {
			// Catches ZXing's not-found, checksum and format exceptions alike, so any failure
			// simply yields null.
			return null;
		}
	}
}
