package com.lanvirel.sibuhome_v3.damain;

/**
 * 更新的信息类
 */
public class UpdateInfo {

	// 更新版本的名称
	public String versionName;

	// 更新版本的id
	public String versionCode;

	// 更新版本的描述信息
	public String versionContent;

	// 更新版本的下载地址
	public String versionUrl;

	
}
