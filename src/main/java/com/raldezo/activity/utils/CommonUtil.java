/*
 * Static helpers over stored preferences, the device and plain strings. Login, user-group and
 * approval checks read keys through SharedPreferencesUitls. Others format the current time, build
 * a User-Agent string, record the last successful request time, report the network type, and
 * validate or screen text. No state is kept between calls beyond what is written to preferences.
 */
package com.raldezo.activity.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 登录状态、权限、校验等公共方法
 */
public class CommonUtil {
	/** 登录状态消息，与 HomeActivity.LOGIN 等界面的常量相同，obj 为 Boolean */
	public static final int LOGIN = 2212121;

	/** 店铺名、微信名中不允许出现的词 */
	private static final String[] BLACK_LIST = { "官方", "旗舰", "总部", "厂家", "授权", "专卖" };

	/**
	 * 是否保存着登录信息（有 token 和 uid）。结果同时以 what=LOGIN、obj=Boolean 的消息发给 handler
	 */
	public static boolean takeIs(Context context, Handler handler) {
		// Both the token and the uid must be non-empty; either one alone counts as logged out.
		boolean login = !TextUtils.isEmpty(SharedPreferencesUitls.getString(context, ConfigKeyName.TOKEN, null))
				&& !TextUtils.isEmpty(SharedPreferencesUitls.getString(context, ConfigKeyName.UID, null));
		if (handler != null) {
			// dispatchMessage handles the message at once on the calling thread instead of
			// queueing it, so the handler runs before this method returns.
			handler.dispatchMessage(handler.obtainMessage(LOGIN, Boolean.valueOf(login)));
		}
		return login;
	}

	/** 登录用户的姓名 */
	public static String username(Context context) {
		return SharedPreferencesUitls.getString(context, ConfigKeyName.PHOTOUSERNAME, "");
	}

	/** 当前时间，如 2015-06-01 12:30:00 */
	public static String getStringDate() {
		// Formats in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 请求头 User-Agent：homeapp/版本名/1.0.0(机型;系统版本;宽*高) */
	public static String getUserAgentDate(Context context) {
		String versionName = "";
		try {
			// If the package lookup fails, the version part stays empty, giving
			// "homeapp//1.0.0(...)".
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return "homeapp/" + versionName + "/1.0.0(" + Build.MODEL + ";" + Build.VERSION.RELEASE + ";"
				+ dm.widthPixels + "*" + dm.heightPixels + ")";
	}

	/** 记下最近一次请求服务器成功的时间（SplashActivity 据此判断是否超过 7 天需重新登录） */
	public static void recordCurrentTime(Context context) {
		SharedPreferencesUitls.saveLong(context, ConfigKeyName.TOSERVERSUCCESSTIME, System.currentTimeMillis());
	}

	/** 两个时间之差（毫秒） */
	public static long intervalTime(long previousTime, long currentTime) {
		// Positive when currentTime is later; no absolute value is taken.
		return currentTime - previousTime;
	}

	/** str 是否整个匹配正则 regex */
	public static boolean regexMate(String regex, String str) {
		// The pattern is compiled on every call; null input returns false instead of throwing.
		return str != null && Pattern.compile(regex).matcher(str).matches();
	}

	/** 网络状态：0 无网络，1 WIFI，2 移动数据或其它 */
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connectivity service, no active network, or a network that is not connected all give
		// 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** 是否全是数字 */
	public static boolean isNumeric(String str) {
		// Needs one or more ASCII digits 0-9 and nothing else.
		return str != null && str.matches("\\d+");
	}

	/** 旺旺号：2-32 位汉字、字母、数字、下划线或减号 */
	public static boolean checkWangwang(String wangwang) {
		// The whole string must match, and length is counted in characters, so a single character
		// fails.
		return regexMate("[\u4e00-\u9fa5a-zA-Z0-9_\\-]{2,32}", wangwang);
	}

	/** 是否含有敏感词 */
	public static boolean checkBlackList(String str) {
		if (str == null) {
			return false;
		}
		for (String word : BLACK_LIST) {
			// Substring match, so a listed word anywhere in the text counts.
			if (str.contains(word)) {
				return true;
			}
		}
		return false;
	}

	/** 当前用户是否代理（groupid 8 总代至 13 五级） */
	public static boolean isAgent(Context context) {
		try {
			// A missing or non-numeric group id fails to parse and counts as not an agent; 8
			// through 13 inclusive pass.
			int group = Integer.parseInt(SharedPreferencesUitls.getString(context, ConfigKeyName.GROUPID, ""));
			return group >= 8 && group <= 13;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 当前用户是否已审核通过（userstatus 为 1），未通过的不能审核、暂停下级 */
	public static boolean checkAccess(Context context) {
		// Only the exact string "1" counts; a missing value gives false.
		return "1".equals(SharedPreferencesUitls.getString(context, ConfigKeyName.USERSTATUS, ""));
	}
}
