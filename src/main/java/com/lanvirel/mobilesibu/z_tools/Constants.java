/*
 * Holds one public, non-final static app id string shared app-wide.
 */
package com.lanvirel.mobilesibu.z_tools;

public final class Constants {
	/**
	 * 微信
	 */
	public static String APP_ID = "YOUR_WECHAT_APP_ID";
}
