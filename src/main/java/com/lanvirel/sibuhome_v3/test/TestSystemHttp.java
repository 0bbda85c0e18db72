/*
 * Network side of the test startup: fetches a version description from a text file on the update
 * host and posts it as a sticky SystemVersionCheckEvent. It also downloads an app APK and reports
 * the result as a DownApkEvent. Every failure path of the check (no network, HTTP failure,
 * unparsable body) still posts an empty event, so a listener waiting for the answer always
 * receives one.
 */
package com.lanvirel.sibuhome_v3.test;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanvirel.sibuhome_v3.bean.DownApkEvent;
import com.lanvirel.sibuhome_v3.bean.SystemVersionCheckEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import core.chat.utils.netstate.XQNetWorkUtil;
import core.dl.utils.DL;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.http.Header;

public class TestSystemHttp {
	private static AsyncHttpClient client = new AsyncHttpClient();
	// The update host is a setting whose default is the given address.
	private static String ftpVersionUpdateURL="http://"+System.getProperty("sibu.update.host", "203.0.113.10")+"/upload/plugin/updateTestMain.txt";



	public static void systemVersionCheck(Context context) {
		if (XQNetWorkUtil.isNetworkAvailable(context)) {
			RequestParams params = new RequestParams();
			DL.e("检查更新服务器数据1111：");
			client.get(context, ftpVersionUpdateURL, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					DL.e("检查更新服务器数据：" + responseString);
					try {
						// Fastjson maps the response body onto the event fields; if this throws,
						// an empty event is posted instead.
						SystemVersionCheckEvent systemVersionCheckEvent = JSON.parseObject(responseString.toString(), SystemVersionCheckEvent.class);
						EventBus.getDefault().postSticky(systemVersionCheckEvent);
						DL.e("版本检测="+systemVersionCheckEvent);
					} catch (Exception e) {
						e.printStackTrace();
						EventBus.getDefault().postSticky(new SystemVersionCheckEvent());
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					DL.e("网络连接失败=" + responseString);
					EventBus.getDefault().postSticky(new SystemVersionCheckEvent());
				}
			});
		} else {
			Toast.makeText(context, "亲，网络请求失败，请检查网络连接之后再试", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().postSticky(new SystemVersionCheckEvent());
		}
	}

	// 下载文件进度
	public static void downApk(String url, String fileDir, final ProgressDialog progressBar) {
		// The file name is fixed, so every download in the same fileDir targets the same path.
		String apkCachePath = new File(fileDir, "SuperSibu.apk").getAbsolutePath();
		File apkFile = new File(apkCachePath);
		DL.e("tester","即将下载的File2=" + apkFile);
		client.get(url, new FileAsyncHttpResponseHandler(apkFile, true) {
			// 当发生不可恢复的IO异常时，被执行
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				DL.e("tester", "downApk-onFailure="+ file);
				// Removes the partial file so no broken APK stays at the fixed path; subscribers
				// then get a DownApkEvent with no localPath.
				if (file.exists()) {
					file.delete();// 删除下载失败的File
				}
				EventBus.getDefault().post(new DownApkEvent());
			}

			// 当服务器下载完毕时被执行
			@Override
			public void onSuccess(int i, Header[] headers, File file) {
				DL.e("downApk-onSuccess="+file.getAbsolutePath());
					DownApkEvent downApkEvent = new DownApkEvent();
					downApkEvent.localPath=file.getAbsolutePath();
					EventBus.getDefault().post(downApkEvent);
			}
			//该方法会被反复执行，每次下载比例增长时,并记录当前的总下载大小和进度
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if (totalSize != 0 && progressBar!=null) {
					// Multiplying as long avoids int overflow on large files: 1,500,000 of
					// 3,000,000 bytes gives 150,000,000 / 3,000,000 = 50 percent. A zero totalSize
					// is skipped to avoid division by zero.
					progressBar.setProgress((int) (bytesWritten * 100L / totalSize));
				}

			}
		});
	}




}
