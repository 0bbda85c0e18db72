/*
 * Shows one image downloaded from a URL that the launching Intent passes in, scaled to the screen
 * width. onCreate reads the URL, sets up an AsyncImageLoader and starts the download. The loader's
 * callback later either scales the bitmap and puts it in the custom image view or, when no bitmap
 * arrives, shows a toast. The back key clears that view's drawing cache before the activity
 * finishes.
 */
package com.lanvirel.sibuhome_v3.expandable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.utils.AsyncImageLoader;
import com.lanvirel.sibuhome_v3.utils.MyMatrixImageView;

public class AsyLoadImageActivity extends Activity {
	private MyMatrixImageView jtgg_0;
	private int screenWidth;// 屏幕的宽
	private int screenHeigh;// 屏幕的高
	private static Bitmap.Config ARGB_8888;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asy_load_image);

		jtgg_0 = (MyMatrixImageView) this.findViewById(R.id.jtgg_0);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must supply the image URL as a string extra named "key".
		String imgUrl = bundle.getString("key");
		
		
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(getApplicationContext());

		asyncImageLoader.setCache2File(false);
		asyncImageLoader.setCachedDir(this.getCacheDir().getAbsolutePath());

		asyncImageLoader.downloadImage(imgUrl, false,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void onImageLoaded(Bitmap bitmap, String imageUrl) {
						// A null bitmap means the download gave no image; that branch shows a long
						// toast and leaves the view unchanged.
						if (bitmap != null) {
							
							int bw = bitmap.getWidth();
							int bh = bitmap.getHeight();

							WindowManager wm = AsyLoadImageActivity.this
									.getWindowManager();
							DisplayMetrics dm = new DisplayMetrics();
							wm.getDefaultDisplay().getMetrics(dm);
							screenWidth = dm.widthPixels;
							screenHeigh = dm.heightPixels;

							jtgg_0.setMaxHeight(screenHeigh); // 设置最大显示高度
							jtgg_0.setMaxWidth(screenWidth); // 设置最大显示宽度

							// Both branches give screenWidth, so md is the screen width whether
							// the image is wider or narrower.
							int md = ( bw > screenWidth) ? screenWidth
									: screenWidth;

							// 以下是设置图片为指定宽高
							BitmapFactory.Options opt = new BitmapFactory.Options();
							opt.inJustDecodeBounds = true;
							opt.inPurgeable = true;
							opt.inInputShareable = true;
							opt.inTempStorage = new byte[7 * 1024 * 1024];
							opt.inDither = false;
							Bitmap bmp = BitmapFactory.decodeFile("/mnt/sdcard/a.jpg", opt);

							// The width is set to the screen width and the height follows it, so
							// the aspect ratio stays. For example, a 400x600 image on a 1080-wide
							// screen becomes 1080x1620.
							bitmap = Bitmap.createScaledBitmap(bitmap, md, bh * md / bw, true);
							jtgg_0.setImageBitmap(bitmap);

						}else{
							Toast.makeText(getApplicationContext(), "网络不佳，下载图片失败", Toast.LENGTH_LONG).show();
						}
					}

					
				});

	}
    /**
     * 按返回键时清理绘图缓存并关闭页面.
     */

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first back event counts. Auto-repeats from holding the key, and every other
		// key, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			jtgg_0.destroyDrawingCache();
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		// Returning true marks the back press as consumed, so the default back handling does not
		// also run.
		return result;
	}


	
}
