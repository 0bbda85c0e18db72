/*
 * Bitmap helpers: one adds a fading mirror image below a picture, the other renders any Drawable
 * into a new ARGB bitmap of its intrinsic size.
 */
package com.lanvirel.sibuhome_v3.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 图片倒影
 */
public class MyImgView {

	/** 原图下方加上渐隐的倒影（原图高度的一半） */
	public static Bitmap createReflectedImage(Bitmap original) {
		final int gap = 4;
		int width = original.getWidth();
		int height = original.getHeight();
		Matrix matrix = new Matrix();
		// Flipping vertically and copying only the lower half mirrors the bottom of the picture; a
		// 100x80 image yields a 100x40 reflection.
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);
		// The result holds the original, a 4 px gap and the reflection: 80 + 4 + 40 = 124 px tall
		// in the example above.
		Bitmap result = Bitmap.createBitmap(width, height + height / 2 + gap, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + gap, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, height, 0, result.getHeight() + gap, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP));
		// DST_IN keeps what is already drawn only as opaque as the gradient, so the reflection
		// fades from partial alpha at its top to fully transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight() + gap, paint);
		return result;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Drawables with no intrinsic size report -1; clamping to 1 keeps createBitmap from
		// receiving a zero or negative size.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
