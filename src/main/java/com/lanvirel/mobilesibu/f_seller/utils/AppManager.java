/*
 * Keeps one process-wide stack of the seller module's activities so they can all be finished at
 * once. Activities are pushed with addActivity and taken off with removeActivity.
 * finishAllActivity finishes every one not already finishing, then empties the stack.
 */
package com.lanvirel.mobilesibu.f_seller.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 商家模块界面栈管理
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 添加Activity到栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 从栈中移除Activity */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 结束栈中所有Activity */
	public void finishAllActivity() {
		// 复制一份再结束，onDestroy 会回调 removeActivity
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
