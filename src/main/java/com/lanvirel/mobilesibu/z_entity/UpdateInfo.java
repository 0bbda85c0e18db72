package com.lanvirel.mobilesibu.z_entity;

/**
 * 更新信息
 */
public class UpdateInfo {
	/**
	 * version_code打包数字(版号判断)
	 */
	public String versionCode;

	/**
	 * 版本说明
	 */
	public String versionContent;

	/**
	 * 版本号
	 */
	public String versionName;
	/**
	 * apk地址
	 */
	public String versionUrl;
}
