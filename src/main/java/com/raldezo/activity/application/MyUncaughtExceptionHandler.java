/*
 * Installs a process-wide handler for uncaught exceptions that writes the crashing stack trace to
 * error.txt at the root of external storage, then calls exit on the application instance. init
 * must be called once with a Context before any crash, since it records the previously installed
 * handler and the context that collectDeviceInfo later reads package data from. On a crash,
 * handleException first fills the shared exceptionMsg field through collectDeviceInfo, and only
 * then does saveCrashInfo2File write that field out, so the two steps must keep that order.
 */
package com.raldezo.activity.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import com.lanvirel.mobilesibu.z_application.ExampleApplication;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;


public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	public static final String TAG = "CrashHandler";
	
	private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;
	/**
	 * Created eagerly; the private constructor makes getInstance the only way to reach it.
	 */
	private static MyUncaughtExceptionHandler INSTANCE = new MyUncaughtExceptionHandler();
	private Context mContext;
	/**
	 * Computed once when the singleton is built, and the file is overwritten rather than appended
	 * on each crash.
	 */
	private String err = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"error.txt";
	
	private Map<String, String> infos = new HashMap<String, String>();

	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	private String exceptionMsg;
	private String creator;
	private String sysType;
	private String model;
	private String apiVisionString;
	
	private MyUncaughtExceptionHandler() {}

	public static MyUncaughtExceptionHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		// Saved before replacing it, so it can still receive exceptions that handleException
		// declines.
		mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null exception, so the earlier handler is
		// reached just in that case; exit is called either way.
		if (!handleException(ex) && mDefaultExceptionHandler != null) {
			mDefaultExceptionHandler.uncaughtException(thread, ex);
		}
		ExampleApplication.getInstance().exit();
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		collectDeviceInfo(mContext,ex);
		saveCrashInfo2File(err);
		return true;
	}

	@SuppressWarnings("deprecation")
	public void collectDeviceInfo(Context ctx, Throwable ex) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			apiVisionString = pi.versionName;
			if (pi != null) {
				String versionNameStr = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionNameStr);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Fall back to the exception itself when it has no cause
		Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
		StackTraceElement[] exceptionString = cause.getStackTrace();
		exceptionMsg = "异常信息：";
		int size = exceptionString.length;
		// Appends every frame's text plus a newline after the fixed label; a trace with zero
		// frames leaves only the label.
		for(int i = 0; i<size;i++){
			exceptionMsg = exceptionMsg+exceptionString[i]+"\n";
		}
	}

	private void saveCrashInfo2File(String filepath) {
		try {
			FileOutputStream fosFileOutputStream = new FileOutputStream(
					filepath);
			// getBytes encodes with the platform default charset.
			fosFileOutputStream.write(exceptionMsg.getBytes());
			fosFileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
