/*
 * Downloads a plugin APK into a temporary cache file in the plugin directory and, once it
 * completes, renames it to the final apkName file. The same PluginBean is posted on EventBus in
 * every outcome. Only a completed rename sets pluginPath, which is how listeners tell success from
 * failure.
 */
package com.lanvirel.sibuhome_v3.util;

import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import core.bean.PluginBean;
import core.dl.utils.DL;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.http.Header;

public class DownApkManager {

	private static String TAG="DownApkManager";
	private static AsyncHttpClient client = new AsyncHttpClient();

	// 下载文件进度
	public static void downApk(final PluginBean pluginBean, final String pluginDir, final ProgressBar progressBar) {
		// For apkName "x.apk" the download goes to "x.apk.cache", so an unfinished file never
		// occupies the name the plugin is loaded from.
		String apkCachePath = new File(pluginDir, pluginBean.apkName+".cache").getAbsolutePath();
		final File apkFile = new File(apkCachePath);
		DL.e(TAG,"即将下载的File2=" + apkFile);
		client.get(pluginBean.url, new FileAsyncHttpResponseHandler(apkFile, true) {
			// 当发生不可恢复的IO异常时，被执行
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				DL.e(TAG, "downApk-onFailure="+ file);
				if (file.exists()) {
					file.delete();// 删除下载失败的File
				}
				EventBus.getDefault().post(pluginBean);
			}

			// 当服务器下载完毕时被执行
			@Override
			public void onSuccess(int i, Header[] headers, File file) {
				DL.e("downApk-onSuccess="+file.getAbsolutePath());
				File pluginApkFile = new File(pluginDir, pluginBean.apkName);
				if (pluginApkFile.exists()&&pluginApkFile.isFile()) {
					// Deletes the old plugin first so that renameTo does not have to overwrite an
					// existing file.
					pluginApkFile.delete();
				}
				boolean success= file.renameTo(pluginApkFile);
				if (pluginApkFile.exists()) {
					pluginBean.pluginPath=pluginApkFile.getAbsolutePath();
					DL.e("downApk-onSuccess="+success+"   "+pluginBean.pluginPath);
					// After a successful rename the source path no longer exists, so this only
					// clears a cache file left behind.
					if (file.exists()&&file.isFile()) {
						file.delete();
					}
				}
				EventBus.getDefault().post(pluginBean);
			}
			//该方法会被反复执行，每次下载比例增长时,并记录当前的总下载大小和进度
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (totalSize != 0 && progressBar!=null) {
					progressBar.setProgress(bytesWritten * 100 / totalSize);
				}

			}
		});
	}




}
