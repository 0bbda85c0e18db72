/*
 * Passes the APK path from the "installCatalog" extra to the system installer with an ACTION_VIEW
 * intent and the package-archive MIME type, then finishes at once so the activity itself never
 * stays on screen.
 */
package com.lanvirel.mobilesibu.j_homepage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

public class FileMgrActivity extends Activity {
	private Intent intent;
	private File apk;
	private String apkUrl;
	private String isCompleted;
	private boolean binded;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Log.e("TAG", "---FileMgrActivity---");

		// This value is only logged; the install starts whatever it holds.
		isCompleted = getIntent().getStringExtra("completed");
		apkUrl = getIntent().getStringExtra("installCatalog");
		Log.e("TAG", "---isCompleted---"+isCompleted);
		Log.e("TAG", "---apkUrl---"+apkUrl);

		// 打开系统安装界面安装下载好的apk
		apk = new File(apkUrl);
		intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		startActivity(intent);
		finish();

	}
}
