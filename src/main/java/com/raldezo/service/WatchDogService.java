/*
 * A started service that polls every 500 ms whether this app's process is in the foreground, on a
 * Handler bound to the thread that created the service. A foreground-to-background change while a
 * motion password is stored sets a lock. A background-to-foreground change while locked starts
 * EnterPwdActivity for this package. Only the stop-protect broadcast clears the lock, so each
 * return to the foreground shows the screen again until that broadcast arrives.
 */
package com.raldezo.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.raldezo.activity.EnterPwdActivity;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import java.util.List;

/**
 * 应用锁看门狗：设置了手势密码时，每当本应用从后台回到前台，就弹出 EnterPwdActivity 要求输入手势密码。
 * 密码输入正确后 EnterPwdActivity 发出广播 com.pritera.home.stopprotect，本次前台期间不再拦截，
 * 直到应用再次退到后台。
 */
public class WatchDogService extends Service {
	public static final String ACTION_STOP_PROTECT = "com.pritera.home.stopprotect";
	/**
	 * The polling period in milliseconds.
	 */
	private static final long CHECK_INTERVAL = 500;
	/** Signature permission from the manifest: below 33 only this app may send ACTION_STOP_PROTECT. */
	private static final String STOP_PROTECT_PERMISSION = "com.lanvirel.sibuhome_v3.permission.STOP_PROTECT";

	private final Handler mHandler = new Handler();
	/**
	 * Starts as true, so if the first check finds the app in the background, that counts as
	 * leaving and sets the lock.
	 */
	private boolean mWasForeground = true;
	private boolean mLocked = false;

	private final BroadcastReceiver mStopProtectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The lock is cleared only when the broadcast's packname extra names this package.
			if (getPackageName().equals(intent.getStringExtra("packname"))) {
				mLocked = false;
			}
		}
	};

	private final Runnable mCheckTask = new Runnable() {
		@Override
		public void run() {
			boolean foreground = isAppForeground();
			if (!foreground && mWasForeground && hasMotionPassword()) {
				// 退到后台：下次回到前台需要验证
				mLocked = true;
			} else if (foreground && !mWasForeground && mLocked && hasMotionPassword()) {
				Intent intent = new Intent(WatchDogService.this, EnterPwdActivity.class);
				intent.putExtra("packname", getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			mWasForeground = foreground;
			// The task reposts itself after every check, so polling continues until onDestroy
			// removes it.
			mHandler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(ACTION_STOP_PROTECT);
		// From API 33 the receiver is registered as not exported, so only broadcasts from inside
		// the app reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mStopProtectReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mStopProtectReceiver, filter, STOP_PROTECT_PERMISSION, null);
		}
		mHandler.post(mCheckTask);
	}

	@Override
	public void onDestroy() {
		// Polling is stopped before the receiver is unregistered, so no further check runs after
		// teardown.
		mHandler.removeCallbacks(mCheckTask);
		unregisterReceiver(mStopProtectReceiver);
		super.onDestroy();
	}

	private boolean hasMotionPassword() {
		String uid = SharedPreferencesUitls.getString(this, "uid", "");
		// The password key is "motion_password" joined with the stored uid, and any non-empty
		// value counts as set.
		return !TextUtils.isEmpty(SharedPreferencesUitls.getString(this, "motion_password" + uid, ""));
	}

	private boolean isAppForeground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A missing process list, or no entry for this pid, is treated as background.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == android.os.Process.myPid()) {
				// Only IMPORTANCE_FOREGROUND counts. Every other importance level counts as
				// background.
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
