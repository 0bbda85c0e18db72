/*
 * Static helpers used across screens, each standing alone: a device id with a stored fallback, the
 * app version name, image loading through the Universal Image Loader singleton, WebView setup,
 * sharing built on one common share builder, screenshots and screen metrics, view sizing, a
 * float-and-fade animation, a phone number check, network state, stream reading, dialog sizing,
 * clipboard copy, and cache size and clearing. The only state involved lives outside the class:
 * the loader singleton, the device preferences file and the cache directories.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.UUID;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 公共工具方法：设备信息、图片加载、网页、分享、对话框、网络、缓存等
 */
public class ToolClass {

	/**
	 * 设备唯一标识：ANDROID_ID，取不到时用首次生成并保存的 UUID
	 */
	@SuppressLint("HardwareIds")
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An empty or null ANDROID_ID falls back to a random UUID kept in the device preferences
		// file under uuid, so it stays the same until app data is cleared.
		if (TextUtils.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			id = sp.getString("uuid", null);
			if (id == null) {
				// Removing the hyphens leaves 32 hex characters.
				id = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("uuid", id).commit();
			}
		}
		return id;
	}

	/** 当前应用的版本名 */
	public static String getSystemVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string when the package lookup fails.
			return "";
		}
	}

	/**
	 * 异步加载网络图片，失败或地址为空时显示 failResId（为 0 时不显示）
	 */
	public static void loadingImage(Context context, ImageView imageView, String url, int failResId) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initializes the shared loader on first use with the default configuration, bound to the
		// application context.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
		// 0 means no resource, so the failure and empty-URL images are not set.
		if (failResId != 0) {
			builder.showImageOnFail(failResId).showImageForEmptyUri(failResId);
		}
		imageLoader.displayImage(url, imageView, builder.build());
	}

	/** 在 WebView 中打开网页，页内链接仍在该 WebView 中打开 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void loadHtml(Context context, WebView webView, String url) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
	}

	/** 一键分享：标题、内容、网络图片、点击跳转的链接 */
	public static void realizeShare(Context context, String title, String content, String imageUrl, String url) {
		OnekeyShare oks = newShare(context, title, content, url);
		if (!TextUtils.isEmpty(imageUrl)) {
			oks.setImageUrl(imageUrl);
		}
		oks.show(context);
	}

	/** 一键分享一张图片（如截图），图片先存到缓存目录 */
	public static void realizeShareIV(Context context, String title, String content, Bitmap bitmap) {
		OnekeyShare oks = newShare(context, title, content, null);
		if (bitmap != null) {
			// Uses the external cache when available, else the internal one; the fixed name means
			// each share overwrites the previous image.
			File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
					: context.getCacheDir(), "share_image.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				// The path is set only after writing succeeds; after an IOException the share
				// opens without an image.
				oks.setImagePath(file.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		oks.show(context);
	}

	private static OnekeyShare newShare(Context context, String title, String content, String url) {
		// The share SDK is initialized on every share call.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(content);
		oks.setUrl(url);
		// The site name is the app's label.
		oks.setSite(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
		oks.setSiteUrl(url);
		return oks;
	}

	/** 当前窗口截图 */
	public static Bitmap getScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// At least 1x1, because createBitmap rejects zero sizes, such as before the window is laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** 屏幕宽度 px */
	public static int getWindowWidth(Context context) {
		return metrics(context).widthPixels;
	}

	/** 屏幕高度 px */
	public static int getWindowHeight(Context context) {
		return metrics(context).heightPixels;
	}

	/** 状态栏高度 px */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// 0 when the platform resource is not found.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/** 测量控件的高度（未布局时也可用） */
	public static int getWidgetHeight(View view) {
		// UNSPECIFIED with size 0 lets the view take its wanted size regardless of any parent, so
		// this works before layout.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}

	/** 设置控件高度 */
	public static void setWidgetHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// New params get MATCH_PARENT width.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		params.height = height;
		view.setLayoutParams(params);
	}

	/** 点赞 +1 动画：向上飘出并淡出 */
	public static void support_animation1(View view, Context context) {
		// Direction -1 moves the view up by its own height.
		floatAnimation(view, -1);
	}

	/** 取消点赞 -1 动画：向下落下并淡出 */
	public static void support_animation2(View view, Context context) {
		floatAnimation(view, 1);
	}

	private static void floatAnimation(final View view, int direction) {
		view.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, direction));
		set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		set.setDuration(800);
		set.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Hidden at the end so the view disappears instead of snapping back to where it
				// started.
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(set);
	}

	/** 手机号格式 */
	public static boolean checkMobile(String mobile) {
		// Exactly 11 digits, a leading 1 followed by 3 to 9; null gives false.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager counts as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有可用网络 */
	public static boolean detect(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** 当前是否连着 WIFI */
	public static boolean isWifiOpen(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 当前是否连着移动数据 */
	public static boolean isGprsOpen(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** 读出流中的全部字节 */
	public static byte[] inputStreamToByte(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 4 KB chunks until read returns -1.
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Closes the caller's stream even when reading fails.
			inputStream.close();
		}
		return out.toByteArray();
	}

	/** 读出流中的全部文字（UTF-8） */
	public static String inputStreamToString(InputStream inputStream) throws IOException {
		return new String(inputStreamToByte(inputStream), "UTF-8");
	}

	/** 按所有行的高度设置 ListView 的高度（嵌在 ScrollView 中时用） */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with a null convertView and measured with unspecified specs.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: 3 rows of 40 px and a 2 px divider give 120
		// + 4 = 124; an empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/** 对话框铺满屏幕 */
	public static void setDialog(Context context, Dialog dialog) {
		setCustomDialog(context, dialog, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
	}

	/** 设置对话框的宽高 */
	public static void setCustomDialog(Context context, Dialog dialog, int width, int height) {
		Window window = dialog.getWindow();
		// The size change is applied by setting the window's attributes back.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;
		lp.height = height;
		window.setAttributes(lp);
	}

	/** 复制文字到剪贴板 */
	public static void copyFromTextView(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
		Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
	}

	/** 缓存大小，如 "1.25M" */
	public static String getCacheSize(Context context) {
		// Internal plus external cache; a null external directory counts as 0.
		long size = fileSize(context.getCacheDir()) + fileSize(context.getExternalCacheDir());
		DecimalFormat df = new DecimalFormat("0.00");
		// Below 1 MiB the size is shown in K: 512000 bytes gives 500.00K, while 1310720 bytes
		// gives 1.25M.
		if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "K";
		}
		return df.format(size / 1024.0 / 1024.0) + "M";
	}

	/** 清除缓存目录 */
	public static void clearCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	/** 清除图片加载器的内存和磁盘缓存 */
	public static void clearLoadingImage(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Both caches are cleared only when the loader was initialized.
		if (imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
		}
	}

	private static long fileSize(File file) {
		// A null or missing path counts as 0; a file counts its length.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles returns null on an I/O error, which then counts as 0.
		if (children != null) {
			for (File child : children) {
				size += fileSize(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		// Empties children depth-first, so each directory is emptied before its own delete; the
		// top directory itself is kept.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteContents(child);
			child.delete();
		}
	}
}
