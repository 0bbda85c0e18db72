/*
 * Stores the logged-in user as JSON in SPUtil storage along with a save timestamp, and treats the
 * login as valid for one week after it. Saving stamps the current time and hasLogin compares
 * against that stamp. getUserInfo parses the stored JSON only while that window is open, and clear
 * or resetToken set the stamp to zero to end it.
 */
package core.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import core.bean.LoadingCheckWheaterCodeEvent;

public class LoginDataUtils {

	// token有效期
	public static final long tokenEffectiveTime = 1000 * 60 * 60 * 24 * 7;// 一周

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 * @return
	 */
	public static LoadingCheckWheaterCodeEvent getUserInfo(Context context) {
		// The result is never null: an expired login, a parse exception or a null parse all fall
		// back to a user with empty token and uid.
		LoadingCheckWheaterCodeEvent userInfo = null;
		if (hasLogin(context)) {
			String userInfoStr = SPUtil.getString(context, "userInfo", "");
			try {
				userInfo = JSON.parseObject(userInfoStr, LoadingCheckWheaterCodeEvent.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null == userInfo) {
				userInfo = new LoadingCheckWheaterCodeEvent();
				userInfo.setToken("").setUid("");
			}
		} else {
			userInfo = new LoadingCheckWheaterCodeEvent();
			userInfo.setToken("").setUid("");
		}
		return userInfo;
	}

	/**
	 * 清除用户信息
	 * 
	 * @param context
	 */
	public static void clear(Context context) {
		SPUtil.saveLong(context, "token_time", 0);
		SPUtil.saveString(context, "userInfo", "");
	}

	/**
	 * 保存一个用户信息
	 * 
	 * @param context
	 * @param userInfoStr
	 */
	public static void saveUserInfo(Context context, String userInfoStr) {
		SPUtil.saveString(context, "userInfo", userInfoStr);
		SPUtil.saveLong(context, "token_time", System.currentTimeMillis());
	}
	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param userInfo
	 */
	public static void saveUserInfo(Context context, LoadingCheckWheaterCodeEvent userInfo) {
		SPUtil.saveString(context, "userInfo", JSON.toJSONString(userInfo));
		SPUtil.saveLong(context, "token_time", System.currentTimeMillis());
	}
	/**
	 * 判断用户是否已经登录
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasLogin(Context context) {
		long timeNow = System.currentTimeMillis();
		long saveTime = SPUtil.getLong(context, "token_time", 0);
		// Zero is the no-login marker written by clear and resetToken.
		if (saveTime == 0) {
			return false;
		} else {
			// The bound is inclusive: saved at time T, this stays true through T + 604,800,000 ms
			// and turns false one millisecond later.
			return timeNow - saveTime <= tokenEffectiveTime;
		}
	}

	/**
	 * token过期时清空token
	 * 
	 * @param context
	 *            token过期时调用
	 */
	public static void resetToken(Context context) {

		// If the login has already lapsed, this is the blank fallback user, so an empty record is
		// what gets stored.
		LoadingCheckWheaterCodeEvent request = getUserInfo(context);
		request.token = "";

		String userInfoStr = JSON.toJSONString(request);
		// Saving clears token_time, so hasLogin reports false afterwards.
		SPUtil.saveString(context, "userInfo", userInfoStr);
		SPUtil.saveLong(context, "token_time", 0);
	}
}
