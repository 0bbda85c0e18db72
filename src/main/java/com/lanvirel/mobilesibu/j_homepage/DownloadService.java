/*
 * Checks a remote XML descriptor for a newer version code and, if the server's code is higher than
 * the installed package's, downloads the APK while showing its progress in a notification. It runs
 * on creation and on each DownloadBinder.start(), and it always posts the initial notification
 * first. The version check and the download run one after the other on a single worker thread. The
 * download loop reports progress to a Handler in about 5-percent steps. That handler redraws the
 * custom progress layout, and at 100 it swaps in a completion notification that opens
 * FileMgrActivity with the file path, then stops the service. The cancelled flag is shared by the
 * binder, onDestroy and the download loop; when set, it ends the loop early and leads to a cancel
 * message that removes the notification.
 */
package com.lanvirel.mobilesibu.j_homepage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.widget.RemoteViews;

import com.lanvirel.mobilesibu.z_entity.UpdateInfo;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;

/**
 * 服务类，用与执行下载更新
 * 
 */
public class DownloadService extends Service {
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private Context mContext = this;
	/**
	 * The progress updates and the cancel also use this id, so they replace or remove the same
	 * notification entry.
	 */
	private static final int NOTIFY_ID = 0;// Notify的Id不可更改
	private File apk;// 下载的文件路径
	/**
	 * The download loop reads this before every chunk, and startDownload sets it back to false
	 * when a new download begins.
	 */
	private boolean cancelled = false;// 判断是否取消下载
	/**
	 * Holds the last whole percent that was reported to the handler; getProgress reads it.
	 */
	private int progress;
	private DownloadBinder binder = new DownloadBinder();
	/**
	 * True while a check thread is alive, so a repeated start() or onCreate does not launch a
	 * second check or download at the same time.
	 */
	private final AtomicBoolean updating = new AtomicBoolean(false);

	/**
	 * This default is replaced by the "urlStr" extra whenever onStartCommand receives a non-null
	 * intent.
	 */
	private String urlStr = "http://downloads.example/android/MobileApp.apk";

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	// 通过DownloadBinder使service跟activity给绑定起来，activity里面可以拿到service的数据
	public class DownloadBinder extends Binder {
		// 开始下载文件
		public void start() {
			// If a check is already running, checkUpdate returns at once and only the notification
			// is posted again.
			setUpNotification();
			checkUpdate();
		}

		// 获取下载进度
		public int getProgress() {
			return progress;
		}

		// 取消下载
		public void cancel() {
			// Only sets the flag; the loop stops after its current read and then posts MSG_CANCEL.
			cancelled = true;
		}

		// 判断是否取消下载
		public boolean isCancelled() {
			return cancelled;
		}

		public void testService(String str) {
			Log.e("TAG", str);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The system can pass a null intent when it restarts the service; urlStr then keeps its
		// previous value.
		if (intent != null) {
			L.e("服务中下载apk路径：" + intent.getStringExtra("urlStr"));
			urlStr = intent.getStringExtra("urlStr");
		} else {
			L.e("服务中intent=" + intent);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The manager must exist before setUpNotification, which posts through it.
		mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		setUpNotification();
		checkUpdate();

	}

	/***
	 * 初始状态下的notification
	 */
	private void setUpNotification() {

		// 1.实例化一个通知，指定图标、概要、时间
		int icon = R.drawable.sibugroup;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);

		// Plain assignment, so FLAG_ONGOING_EVENT replaces any earlier flags.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;// 让通知左右滑的时候是不能取消通知
		// 2.1 setNotificationLayout
		RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.download_notification_layout);
		rv.setTextViewText(R.id.fileName, "手机商城");
		// Later progress messages change this same RemoteViews through mNotification.contentView
		// and post it again.
		mNotification.contentView = rv;// 2.2 setNotificationContentView

		Intent appIntent = new Intent(this, FileMgrActivity.class);
		PendingIntent.getActivity(mContext, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// 3.发送通知请求
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		// Resets the flag so that an earlier cancel does not stop this new download.
		cancelled = false;
		int preRate = 0;
		URL url;
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			// 判断返回码
			if (connection.getResponseCode() == 200) {
				is = connection.getInputStream();
				// getContentLength returns -1 when the server does not send a length; the rate
				// then stays 0 for the whole transfer.
				int fileLength = connection.getContentLength();
				// / 判断sd卡是否存在
				if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
					Log.v("TAG", "sd卡下载--->");
					// /获取sd卡的目录
					String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/apks/";
					File file = new File(dir);
					int count = 0;
					if (!file.exists()) {
						file.mkdir();
					}
					// The file is always named new.apk, and the FileOutputStream opened below
					// truncates it, so each download overwrites the previous one.
					apk = new File(dir + "new.apk");
					Log.v("TAG", "apk路径是--->" + apk);
					if (!apk.exists()) {
						apk.createNewFile();
					}
					fos = new FileOutputStream(apk);
					int len = 0;
					byte[] buffer = new byte[1000 * 1024];
					while (!cancelled && (len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						count += len;
						// For example, a 3,000,000-byte file gives a rate of 10.0 after 300,000
						// bytes.
						double rate = fileLength > 0 ? count * 100.0 / fileLength : 0;
						// 更新界面显示的进度
						if (preRate == 0 || rate - 5 >= preRate) {
							preRate += 5;
							progress = (int) rate;
							fos.flush();
							// The rate is boxed as a Double, which the handler casts msg.obj back
							// to.
							Message msg = handler.obtainMessage(MSG_PROGRESS, rate);
							handler.sendMessage(msg);
						}
					}
					fos.close();
					is.close();
				} else {
					Log.e("TAG", "内部存储下载--->");
					// /获取内部存储的目录
					String dir = "/data/data/" + getPackageName() + "/apks/";
					File file = new File(dir);
					int count = 0;
					if (!file.exists()) {
						file.mkdir();
					}
					apk = new File(dir + "new.apk");
					if (!apk.exists()) {
						apk.createNewFile();
					}
					fos = new FileOutputStream(apk);
					int len = 0;
					byte[] buffer = new byte[1000 * 1024];
					while (!cancelled && (len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						count += len;
						double rate = fileLength > 0 ? count * 100.0 / fileLength : 0;
						// 更新界面显示的进度
						if (preRate == 0 || rate - 5 >= preRate) {
							preRate += 5;
							progress = (int) rate;
							fos.flush();
							Message msg = handler.obtainMessage(MSG_PROGRESS, rate);
							handler.sendMessage(msg);
						}
					}
					fos.close();
					is.close();
				}
				// With an unknown length the rate never reaches 100, so a completed, uncancelled
				// loop sends 100 here to trigger the completion notification.
				if (!cancelled && fileLength <= 0) {
					handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, 100.0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure removes the progress notification and asks the service to stop.
			handler.sendEmptyMessage(MSG_CANCEL);
			stopSelf();
		} finally {
			// These close the streams on the exception path, where the explicit closes inside the
			// branches were skipped.
			IOUtils.closeQuietly(fos);
			IOUtils.closeQuietly(is);
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (cancelled) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_CANCEL;
			handler.sendMessage(msg);
		}
	}

	// 更新通知栏信息的消息类型
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_CANCEL = 0;

	/**
	 * The Handler has no Looper argument, so it binds to the thread that constructs the service.
	 * handleMessage therefore runs there, even though the messages come from the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int notificationId;
			switch (msg.what) {

			case MSG_PROGRESS:
				notificationId = NOTIFY_ID;
				try {

					double progress = (Double) msg.obj;
					// Below 100, only the text and the bar in the existing layout change, and the
					// same notification object is posted again.
					if (progress < 100) {
						RemoteViews rv = mNotification.contentView;
						rv.setTextViewText(R.id.rate, (int) progress + "%");
						rv.setProgressBar(R.id.progress, 100, (int) progress, false);
					} else {

						/**
						 * 当progress大于或等于100时，下载完成
						 */
						mNotification.contentView = null;
						mNotification.flags = Notification.FLAG_AUTO_CANCEL;
						mNotification.icon = R.drawable.sibugroup;
						mNotification.tickerText = "顶部提示文字";
						mNotification.when = System.currentTimeMillis();
						mNotification.defaults = Notification.DEFAULT_SOUND;
						Intent intent = new Intent(mContext, FileMgrActivity.class);
						intent.putExtra("completed", "yes");
						intent.putExtra("installCatalog", apk.getAbsolutePath());
						Log.e("TAG", "apk相对路径" + apk.getAbsolutePath());
						// FileMgrActivity reads the "completed" and "installCatalog" extras.
						PendingIntent contentIntent = PendingIntent.getActivity(mContext, notificationId, intent,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						// The newly built notification replaces the object in mNotification, so
						// the one posted below has no custom layout and is removed when tapped.
						mNotification = new Notification.Builder(mContext).setSmallIcon(R.drawable.sibugroup)
								.setTicker("顶部提示文字").setWhen(System.currentTimeMillis())
								.setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true)
								.setContentTitle("下载完成").setContentText("文件已下载完毕")
								.setContentIntent(contentIntent).build();
						// stopSelf only requests the stop, so the notify call below still posts
						// the completion notification under the same id.
						stopSelf();// 停掉服务自身
					}
					// 更新状态栏上的下载进度信息
					mNotificationManager.notify(notificationId, mNotification);
				} catch (Exception e) {
					Log.v("TAG", "捕捉到的异常--->" + e);
					e.printStackTrace();
				}
				break;
			case MSG_CANCEL:
				notificationId = NOTIFY_ID;
				mNotificationManager.cancel(notificationId);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.e("===fuwu onDestroy===");
		// If a download is still running, its loop exits after the current read and then posts
		// MSG_CANCEL.
		cancelled = true;
	}

	private void checkUpdate() {
		// Only the caller that switches the flag from false to true goes on.
		if (!updating.compareAndSet(false, true)) {
			return;
		}
		new Thread() {
			public void run() {
				super.run();
				HttpURLConnection conection = null;
				InputStream is = null;
				try {

					URL url = new URL("http://downloads.example/android/update.xml");
					conection = (HttpURLConnection) url.openConnection();
					conection.setRequestMethod("GET");
					conection.setConnectTimeout(5000);
					if (conection.getResponseCode() == 200) {
						is = conection.getInputStream();
						XmlPullParser pullParseService = Xml.newPullParser();
						pullParseService.setInput(is, "UTF-8");
						int eventType = 0;
						UpdateInfo myUpdate = new UpdateInfo();
						// eventType starts at 0, which is XmlPullParser.START_DOCUMENT, so the
						// first pass skips the switch and just advances the parser.
						while (eventType != XmlPullParser.END_DOCUMENT) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								// nextText reads the text inside the element; if a tag appears
								// more than once, its last value wins.
								if ("versionCode".equals(pullParseService.getName())) {
									myUpdate.versionCode = pullParseService.nextText();
								} else if ("versionName".equals(pullParseService.getName())) {
									myUpdate.versionName = pullParseService.nextText();
								} else if ("versionContent".equals(pullParseService.getName())) {
									myUpdate.versionContent = pullParseService.nextText();
								} else if ("versionUrl".equals(pullParseService.getName())) {
									myUpdate.versionUrl = pullParseService.nextText();
								}
								break;
							}
							eventType = pullParseService.next();
						}
						// 取出服务器的versionCode;
						int serverCode = Integer.parseInt(myUpdate.versionCode);
						System.out.println("---serverCode---" + serverCode);
						// 获取手机本机的versionCode
						if (serverCode > getLocalVersionNumber()) {
							L.e("---需要更新---服务器：" + serverCode + "---本地：" + getLocalVersionNumber());
							// The download runs on this same worker thread, so updating stays true
							// until the download ends and the finally block runs.
							startDownload();
						} else {
							L.e("---不需要更新---");
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					IOUtils.closeQuietly(is);
					if (conection != null) {
						conection.disconnect();
					}
					// Cleared in finally so that a later start() can check again after either
					// success or failure.
					updating.set(false);
				}
			}
		}.start();

	}

	/***
	 * 获取当前版本号
	 * 
	 * @return
	 */
	public int getLocalVersionNumber() {
		// Stays 0 if the package lookup fails, so any server code above 0 would then count as
		// newer.
		int versionCodeNumber = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCodeNumber = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCodeNumber;
	}
}
