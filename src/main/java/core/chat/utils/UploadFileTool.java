/*
 * Uploads one local file to a file server in two asynchronous HTTP steps and reports the
 * server-side path through an UploadCallBack. uploadFile checks the file and starts a GET for an
 * upload key. The key handler then posts the file as multipart form data with that key. The upload
 * handler parses the JSON reply into UploadFileBean and passes data.path to onSuccess. Between the
 * steps the file is carried in the static fileToUpload field, which is set and read under the
 * class lock. Later failures reach onFailure with the raw response body or an exception string.
 */
package core.chat.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileTool {

	/**
	 * Shared by every upload; AsyncHttpClient runs both requests asynchronously, so uploadFile
	 * returns before any result arrives.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();

	public static String keyUrl = "https://resources.example/auth";

	public static String fileServerUrl = "https://resources.example/upload/file/save?uptype=0&key=";

	public static String TAG = "UploadFileTool2";

	/**
	 * Holds the file between uploadFile and the upload request; each key request restores its own
	 * file here before its upload reads it.
	 */
	private static File fileToUpload;

	private static String uploadFilePath;

	public interface UploadCallBack {
		void onSuccess(String mediaId);

		void onFailure(String errorMsg);
	}

	/**
	 * A null or non-existent file is only logged, and no request is made.
	 */
	public static void uploadFile(File uploadFile, UploadCallBack callBack) {
		if (uploadFile == null || !uploadFile.exists()) {
			Log.e(TAG, "要上传的文件是空的:" + uploadFile);
			return;
		}
		synchronized (UploadFileTool.class) {
			fileToUpload = uploadFile;
			getKey(callBack);
		}
	}

	private static void getKey(final UploadCallBack callBack) {
		// The file is captured in a final local before the asynchronous GET, because another
		// uploadFile call may replace fileToUpload before the key arrives.
		final File file = fileToUpload;

		client.get(keyUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				// the response carries the upload key, so it is not logged
				Log.e(TAG, "getKey--onSuccess=" + statusCode);
				if (response != null) {
					// getInt, getBoolean and getString throw JSONException when a field is
					// missing. That exception is caught below and ends in onFailure with the raw
					// response, so a reply without "key" fails the same way as success=false.
					try {
						JSONObject sObj = new JSONObject(response);
						int code = sObj.getInt("code");
						boolean success = sObj.getBoolean("success");
						String key = sObj.getString("key");
						Log.e(TAG, "getKey--code=" + code + " success=" + success);
						if (success) {
							if (key != null) {
								synchronized (UploadFileTool.class) {
									fileToUpload = file;
									// The captured file is written back and uploaded inside one
									// lock, so no other caller can swap fileToUpload in between.
									uploadFileToServer(key, callBack);
								}
								return;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				callBack.onFailure(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				String response = responseBody != null ? new String(responseBody) : null;
				Log.e(TAG, "getKey--onSuccess=" + statusCode + " response=" + response);
				callBack.onFailure(response);
			}
		});

	}

	private static void uploadFileToServer(String key, final UploadCallBack callBack) {
		if (fileToUpload == null || !fileToUpload.exists()) {
			Log.e(TAG, "uploadFile--要上传的文件不存在！！！");
			return;
		}
		RequestParams params = new RequestParams();
		try {
			// The key is appended after "key=" at the end of fileServerUrl; only the base URL is
			// logged below, which keeps the key out of the log.
			String url = fileServerUrl + key;
			Log.e(TAG, "url=" + fileServerUrl);
			// The form name is the local file name with a "face_test_" prefix, so a.jpg is sent as
			// face_test_a.jpg.
			String uploadFileName = String.format("face_test_%s", fileToUpload.getName());
			params.put("uploadFileName", uploadFileName);
			params.put("uploadFile", fileToUpload);
			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					Log.e(TAG, statusCode + "onFailure=" + throwable);
					callBack.onFailure(responseBody != null ? new String(responseBody) : null);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String response = new String(responseBody);
					Log.e(TAG, "uploadFile--" + statusCode + "onSuccess=" + headers + "response=" + response);
					try {
						// fastjson maps the reply's code, success and data fields onto
						// UploadFileBean. Only a non-null data object counts as success, whatever
						// code or success say.
						UploadFileBean uploadFileBean = JSON.parseObject(response, UploadFileBean.class);
						if (uploadFileBean != null) {
							UploadFileDataBean dataBean = uploadFileBean.data;
							if (dataBean != null) {
								String serverFilePath = dataBean.path;
								Log.e(TAG, "serverFilePath=" + serverFilePath);
								callBack.onSuccess(serverFilePath);
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					callBack.onFailure(response);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onFailure(e.toString());
		}
	}

	/**
	 * Reply model filled by fastjson through its public fields; data.path is the only value passed
	 * on.
	 */
	public static class UploadFileBean {
		public int code;
		public UploadFileDataBean data;
		public boolean success;

		@Override
		public String toString() {
			return "uploadFileBean{" + "code=" + code + ", data=" + data + ", success=" + success + '}';
		}
	}

	public static class UploadFileDataBean {
		public String title;
		public int type;
		public String url;
		public String path;
		public String suffix;
		public int size;

		@Override
		public String toString() {
			return "UploadFileDataBean{" + "title='" + title + '\'' + ", type=" + type + ", url='" + url + '\''
					+ ", path='" + path + '\'' + ", suffix='" + suffix + '\'' + ", size=" + size + '}';
		}
	}

}
