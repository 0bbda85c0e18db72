/*
 * Gives each install a stable random identifier. The first call writes a random UUID string to a
 * file in the app's private files directory. Later calls read that file once and keep its text in
 * a static field.
 */
package com.lanvirel.sibuhome_v3.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 本次安装的唯一标识：第一次使用时生成UUID并保存在应用文件中
 */
public class InstallationId {

	private static final String INSTALLATION = "INSTALLATION";
	private static String sID;

	/**
	 * Synchronized, so two threads cannot both create the file; any IOException is rethrown
	 * unchecked.
	 */
	public synchronized static String id(Context context) {
		if (sID == null) {
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				if (!installation.exists()) {
					FileOutputStream out = new FileOutputStream(installation);
					out.write(UUID.randomUUID().toString().getBytes());
					out.close();
				}
				FileInputStream in = new FileInputStream(installation);
				byte[] bytes = new byte[(int) installation.length()];
				in.read(bytes);
				in.close();
				sID = new String(bytes);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return sID;
	}
}
