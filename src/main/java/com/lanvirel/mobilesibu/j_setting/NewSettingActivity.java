/*
 * Settings screen that sends each row's click to another screen, an update check, a cache clear or
 * the store rating page. The update path crosses threads: versionUpdate parses a remote XML
 * description into myUpdate on a worker thread, compares its versionCode with the installed one
 * and posts what 0 or 1 to handler. Choosing to update calls loadApk, which downloads to external
 * storage or to the app's data directory while moving progressDialog, then posts 2 or 3 so the
 * handler can offer an install. Before any install intent is sent, isOwnPackageArchive requires
 * the archive's package name and signatures to match the running app. Fields such as apk,
 * saveDir2, confirm, cancel and window carry state between these steps, so each step must set them
 * before a later one reads them.
 */
package com.lanvirel.mobilesibu.j_setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.z_entity.UpdateInfo;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.FeedBackActivity;
import com.lanvirel.sibuhome_v3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * 我的设置 1.检测更新 2.清除缓存 3.邀请好友 4.意见反馈 5.去评分 6.简介 7.多国语言
 */
public class NewSettingActivity extends Activity implements View.OnClickListener {

	private Context context;
	private LinearLayout multi_language, push_layout, update_layout,
			invite_layout, clear_cache, suggest_feedback, go_grade, team_synopsis; // 多国语言,推送设置,检测更新,邀请好友,清除缓存
	private TextView contactus_text, aboutsibu_text, CacheSize; // 联系我们,简介,缓存大小

	/**
	 * The parser in versionUpdate fills this one field at a time, and loadApk later reads
	 * versionUrl from it; a tag missing from the XML leaves that field as it was.
	 */
	private UpdateInfo myUpdate = new UpdateInfo(); // 更新app版本对象
	private Dialog dialogShow; // 更新对话框
	private Dialog dialog; // 清除缓存对话框
	private File apk;
	private File saveDir2;
	/**
	 * loadApk resets this to 0 at the start of each download and adds each chunk written, and the
	 * shown percentage is derived from it.
	 */
	private int currProgress = 0; // 已下载字节数
	private Window window;
	private String sdDir, phoneDir;
	/**
	 * customDialogLayout1 assigns these and the handler attaches listeners right afterward;
	 * clearcache and showClearedDialog use local views with the same names instead.
	 */
	private TextView confirm, cancel;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_setting);
		context = this;
		init();
	}

	/**
	 * 初始化控件,绑定监听器
	 */
	private void init() {
		multi_language = (LinearLayout) findViewById(R.id.multi_language);
		push_layout = (LinearLayout) findViewById(R.id.push_layout);
		update_layout = (LinearLayout) findViewById(R.id.update_layout);
		invite_layout = (LinearLayout) findViewById(R.id.invite_layout);
		clear_cache = (LinearLayout) findViewById(R.id.clear_cache);
		suggest_feedback = (LinearLayout) findViewById(R.id.suggest_feedback);
		go_grade = (LinearLayout) findViewById(R.id.go_grade);
		contactus_text = (TextView) findViewById(R.id.contactus_text);
		aboutsibu_text = (TextView) findViewById(R.id.aboutsibu_text);
		CacheSize = (TextView) findViewById(R.id.CacheSize);
		// The cache size is read once when the screen is built; after a clear it is blanked, not
		// recomputed.
		CacheSize.setText(ToolClass.getCacheSize(context));

		multi_language.setOnClickListener(this);
		push_layout.setOnClickListener(this);
		update_layout.setOnClickListener(this);
		invite_layout.setOnClickListener(this);
		clear_cache.setOnClickListener(this);
		suggest_feedback.setOnClickListener(this);
		go_grade.setOnClickListener(this);
		contactus_text.setOnClickListener(this);
		aboutsibu_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.multi_language: // 多国语言
			Intent intent0 = new Intent(context,
					Multi_LanguageActivity.class);
			startActivity(intent0);
			// The screen finishes here because Multi_LanguageActivity starts a new
			// NewSettingActivity when it closes, so this instance would otherwise stay underneath.
			finish();
			break;

		case R.id.push_layout: // 查看消息推送
			Intent intent1 = new Intent(context, PushInformationActivity.class);
			startActivity(intent1);
			break;
		case R.id.update_layout: // 检测更新
			((NewSettingActivity) context).versionUpdate();
			break;
		case R.id.invite_layout: // 邀请好友
			Intent intent3 = new Intent(context, InvitingFriendsActivity.class);
			startActivity(intent3);
			break;
		case R.id.clear_cache: // 清除缓存
			 ((NewSettingActivity) context).clearcache();
			break;
		case R.id.suggest_feedback: // 意见反馈
			Intent intent5 = new Intent(context, FeedBackActivity.class);
			startActivity(intent5);
			break;
		case R.id.go_grade: // 去评分
			try {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "亲，在手机上没有搜索到软件应用平台，无法评分！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.contactus_text: // 联系我们
			Intent intent8 = new Intent(context, ContactUsActivity.class);
			startActivity(intent8);
			break;
		case R.id.aboutsibu_text: // 简介
			Intent intent9 = new Intent(context, SibuIntroductionActivity.class);
			startActivity(intent9);
			break;
		default:
			break;
		}
	}

	/**
	 * 检测更新
	 */
	public void versionUpdate() {
		// Network work runs off the main thread, and results reach the UI only through handler
		// messages.
		new Thread() {
			public void run() {
				super.run();
				try {
					String urlStr = "http://img.example/android/update.xml";
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					// Only a connect timeout is set. A non-200 response or any exception ends the
					// thread without posting a message, so no toast or dialog appears.
					conn.setConnectTimeout(5000);
					if (conn.getResponseCode() == 200) {
						InputStream inputStream = conn.getInputStream();
						XmlPullParser parser = Xml.newPullParser();
						parser.setInput(inputStream, "UTF-8");
						int eventType = parser.getEventType();
						// The loop visits every parser event but only reads start tags with the
						// four known names. nextText leaves the parser on the matching end tag, so
						// the next() call below continues after it.
						while (eventType != XmlPullParser.END_DOCUMENT) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								if ("versionCode".equals(parser.getName())) {
									myUpdate.versionCode = parser.nextText();
								} else if ("versionName".equals(parser
										.getName())) {
									myUpdate.versionName = parser.nextText();
								} else if ("versionContent".equals(parser
										.getName())) {
									myUpdate.versionContent = parser.nextText();
								} else if ("versionUrl".equals(parser.getName())) {
									myUpdate.versionUrl = parser.nextText();
								}
								break;

							}
							eventType = parser.next();
						}
						// A versionCode that is not an integer makes parseInt throw, and the catch
						// absorbs it. Example: server 12 against installed 11 posts what 1, and 11
						// against 11 posts what 0.
						int serverCode = Integer.parseInt(myUpdate.versionCode);
						System.out.println("---serverCode---" + serverCode);
						// 比较服务器版本号码
						if (serverCode > getLocalVersionNumber()) {
							Message message = handler.obtainMessage();
							message.what = 1;
							handler.sendMessage(message);
						} else {
							Message message = handler.obtainMessage();
							message.what = 0;
							handler.sendMessage(message);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		}.start();
	}

	/**
	 * 返回当前版本号
	 */
	public int getLocalVersionNumber() {
		// This stays 0 if the lookup fails, so any positive server code then counts as newer.
		int localVersionNumber = 0;

		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			localVersionNumber = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return localVersionNumber;
	}

	/**
	 * 校验安装包与当前应用的包名和签名是否一致
	 */
	private boolean isOwnPackageArchive(File file) {
		try {
			PackageManager manager = getPackageManager();
			PackageInfo archive = manager.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// A null result means the file could not be read as a package. A different package
			// name is rejected before any signature is compared.
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = manager.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] archiveSignatures = archive.signatures;
			// Arrays.equals compares both signature arrays element by element, in order. An
			// archive with no signatures fails even if the installed list is also empty.
			return archiveSignatures != null && archiveSignatures.length > 0
					&& Arrays.equals(archiveSignatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there, where toasts and dialogs can be shown.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				Toast.makeText(context, "已是最新版本！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				((NewSettingActivity) context).customDialogLayout1();
				confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogShow.dismiss();
						loadApk();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogShow.dismiss();
					}
				});
				break;

			case 2:
				// The install prompt appears only when progress reads 100; loadApk sets 100 just
				// before posting, so a finished download always passes.
				if (progressDialog.getProgress() >= 100) {
					progressDialog.dismiss();
					sdCardInstall();
				}
				break;
			case 3:
				if (progressDialog.getProgress() >= 100) {
					progressDialog.dismiss();
					phoneInstall();
				}
				break;

			case 5:
				Toast.makeText(getBaseContext(), "清除成功", Toast.LENGTH_SHORT)
						.show();
				dialog.dismiss();
				break;

			default:
				break;

			}
		}
	};

	public void loadApk() {

		// A new dialog on a 0–100 scale is created for each download, and the worker thread below
		// updates it as a percentage.
		progressDialog = new ProgressDialog(this);
		currProgress = 0;
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setTitle(R.string.loading_title_text);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		new Thread() {
			public void run() {
				super.run();
				try {
					URL url = new URL(myUpdate.versionUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					// A read that stalls for 5 seconds throws, and the catch at the end absorbs
					// it.
					conn.setReadTimeout(5000);
					if (conn.getResponseCode() == 200) {
						// 有SD卡的时候
						if ("mounted".equals(Environment
								.getExternalStorageState())) {
							InputStream input = conn.getInputStream();
							String saveDir = Environment
									.getExternalStorageDirectory()
									.getAbsolutePath() + "/apks/";
							File dir = new File(saveDir);
							if (!dir.exists()) {
								// mkdir creates only the last directory level.
								dir.mkdir();
							}
							sdDir = saveDir + "new.apk";
							// The same fixed name is used on every download, and the
							// FileOutputStream below overwrites any earlier file.
							apk = new File(saveDir + "new.apk");
							if (!apk.exists()) {
								apk.createNewFile();
							}
							// 保存路径
							FileOutputStream out = new FileOutputStream(apk);
							try {
								byte[] buffer = new byte[1024];
								int len;
								// getContentLength returns -1 when the server sends no length,
								// which is why the percentage below checks max > 0.
								int max = conn.getContentLength();
								while ((len = input.read(buffer)) != -1) {
									out.write(buffer, 0, len);
									currProgress += len;
									// Long math, so sizes above 21 MB do not overflow; an unknown
									// length shows 0 until the download ends.
									double percent = max > 0 ? currProgress * 100L / max : 0;
									// The integer quotient is truncated before the cast; for
									// example, 3,000,000 of 12,000,000 bytes gives 300,000,000 /
									// 12,000,000 = 25.
									progressDialog.setProgress((int) percent);

								}
								out.flush();
							} finally {
								// Both streams are closed here even when a read or write throws.
								out.close();
								input.close();
							}
							// Progress is forced to 100 so the handler's check passes even when
							// the length was unknown and the bar stayed at 0.
							progressDialog.setProgress(100);
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						} else {
							// 没有SD卡的时候
							saveDir2 = new File("/data/data/" + getPackageName()
									+ "/apks");
							if (!saveDir2.exists()) {
								saveDir2.createNewFile();
							}
							InputStream input = conn.getInputStream();
							FileOutputStream out = new FileOutputStream(saveDir2);
							byte[] buffer = new byte[1024];
							int len;
							int max = conn.getContentLength();
							while ((len = input.read(buffer)) != -1) {
								out.write(buffer, 0, len);
								currProgress += len;
								// The percentage is computed the same way as in the
								// external-storage branch.
								double percent = max > 0 ? currProgress * 100L / max : 0;
								progressDialog.setProgress((int) percent);
							}
							progressDialog.setProgress(100);
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
							out.flush();
							out.close();
							input.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * 安装sd卡apk安装包
	 */
	private void sdCardInstall() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.cd_title_text);
		builder.setMessage(R.string.cd_download_text);
		builder.setPositiveButton(R.string.cd_install_text,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The archive is checked when the user taps install, not when the download
						// finishes.
						if (!isOwnPackageArchive(apk)) {
							Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						// A file Uri with the package-archive MIME type asks the system installer
						// to open this file.
						intent.setDataAndType(Uri.fromFile(apk),
								"application/vnd.android.package-archive");
						startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.cd_cancel_text,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog installDialog = builder.create();
		installDialog.show();
	}

	/**
	 * 安装手机检测到安装包
	 */
	private void phoneInstall() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.phone_title_text);
		builder.setMessage(R.string.phone_download_text);
		builder.setPositiveButton(R.string.phone_install_text,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// This repeats the check and intent of sdCardInstall, but for the internal
						// file in saveDir2.
						if (!isOwnPackageArchive(saveDir2)) {
							Toast.makeText(context, "安装包校验失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setDataAndType(Uri.fromFile(saveDir2),
								"application/vnd.android.package-archive");
						startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.phone_cancel_text,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog installDialog = builder.create();
		installDialog.show();
	}

	/**
	 * 提示更新的Dialog
	 */
	private void customDialogLayout1() {
		// The hint layout is shared; clearcache inflates the same layout with different text.
		View view = View.inflate(context, R.layout.hint_update_dialog, null);
		view.findViewById(R.id.hint_icon).setBackgroundResource(R.drawable.face3);
		dialogShow = new Dialog(context, R.style.dialog_show_style);
		dialogShow.setContentView(view);
		dialogShow.setCanceledOnTouchOutside(false); // 设置点击外部取消事件.
		dialogShow.show();
		window = dialogShow.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.my_style);
		confirm = (TextView) view.findViewById(R.id.confirm);
		cancel = (TextView) view.findViewById(R.id.cancel);
		TextView hint_content = (TextView) view.findViewById(R.id.hint_content);
		hint_content.setText("是否需要更新到最新版本？");
	}

	/**
	 * 清除缓存功能
	 */
	private void clearcache() {
		View view = View.inflate(context, R.layout.hint_update_dialog, null);
		// This local dialog hides the dialogShow field, so the update dialog stored there is left
		// untouched.
		final Dialog dialogShow = new Dialog(context, R.style.dialog_show_style);
		dialogShow.setContentView(view);
		// The back key does not close it either, so only the two buttons dismiss it.
		dialogShow.setCancelable(false); // 设置点击外部取消事件.
		window = dialogShow.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.my_style);
		dialogShow.show();

		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView hint_content = (TextView) view.findViewById(R.id.hint_content);
		hint_content.setText("亲，您要清除缓存吗？");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If either clear step throws, this dialog stays open and no confirmation appears,
				// because dismiss and showClearedDialog come after them.
				try {
					ToolClass.clearCache(context);				// 清除缓存
					ToolClass.clearLoadingImage(context);		// 清除缓存图片
					dialogShow.dismiss();
					((NewSettingActivity) context).showClearedDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogShow.dismiss();
			}
		});
	}

	/**
	 * 清除缓存按钮的Dialog
	 */
	private void showClearedDialog() {

		View view2 = View.inflate(context, R.layout.already_empty_dialog, null);
		final Dialog dialogShow2 = new Dialog(context, R.style.dialog_show_style);
		dialogShow2.setContentView(view2);
		dialogShow2.setCancelable(false); // 设置点击外部取消事件.
		dialogShow2.show();
		window = dialogShow2.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.my_style);

		TextView confirm = (TextView) view2.findViewById(R.id.confirm);
		TextView hint_content = (TextView) view2.findViewById(R.id.hint_content);
		hint_content.setText("亲，您已清除缓存。");
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogShow2.dismiss();
				// The size label is set to empty instead of showing a new size.
				CacheSize.setText("");
			}
		});
	}
}
