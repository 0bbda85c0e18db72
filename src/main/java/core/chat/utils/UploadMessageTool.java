/*
 * Uploads the image or voice file of a chat message and records the outcome on the message itself.
 * uploadMessage starts getKey, which marks the message DEALING and requests an upload key. On a
 * valid key, uploadFile reads the file path from the message body and posts it as multipart form
 * data. On a good reply it stores the returned path as the body's server URL. The message is
 * looked up by id from SixinChatAPI at each step rather than held. Each outcome sets dealStatus
 * and publishes the message on the default EventBus so subscribers can refresh it.
 */
package core.chat.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.VoiceMessageBody;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadMessageTool {

	/**
	 * There is no callback here: results reach callers only as posted SixinMessage events.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();

	public static String keyUrl = "https://resources.example/auth";

	public static String fileServerUrl = "https://resources.example/upload/file/save?uptype=0&key=";

	public static String TAG = "UploadFile999Tool";

	public static void uploadMessage(String msgId) {
		getKey(msgId);
	}

	/**
	 * Used when getting the key fails; only dealStatus changes, and status keeps its value.
	 */
	private static void postFailure(String msgId) {
		SixinMessage message = SixinChatAPI.getInstance().getMessage(msgId);
		message.dealStatus = SixinMessage.DealStatus.DEALFAIL;
		EventBus.getDefault().post(message);
	}

	/**
	 * Only IMAGE and VOICE messages have a file. Any other type, or a missing file, returns here
	 * with the message marked FAIL and posted.
	 */
	private static void uploadFile(String key, final String msgId) {
		// The two type checks are independent ifs, and each casts body to the matching class, so
		// an IMAGE message must carry an ImageMessageBody and a VOICE message a VoiceMessageBody.
		SixinMessage message = SixinChatAPI.getInstance().getMessage(msgId);
		File myFile = null;
		if (message.type == SixinMessage.Type.IMAGE) {
			ImageMessageBody imgBody = (ImageMessageBody) message.body;
			myFile = new File(imgBody.getLocalUrl());
		}
		if (message.type == SixinMessage.Type.VOICE) {
			VoiceMessageBody vBody = (VoiceMessageBody) message.body;
			myFile = new File(vBody.getLocalUrl());
		}
		if (myFile == null || !myFile.exists()) {
			SL.e(TAG, "uploadFile--要上传的文件不存在！！！");
			message.status = SixinMessage.Status.FAIL;
			// A missing file ends processing rather than failing it: status becomes FAIL while
			// dealStatus is DEALOK.
			message.dealStatus = SixinMessage.DealStatus.DEALOK;
			EventBus.getDefault().post(message);
			return;
		}
		RequestParams params = new RequestParams();
		try {
			String url = fileServerUrl + key;
			SL.e("url=" + fileServerUrl);
			// The form name comes from the message's own msgId field, so message 42 is sent as
			// chat_msgid_42.
			String uploadFileName = String.format("chat_msgid_%s", message.msgId);
			params.put("uploadFileName", uploadFileName);
			params.put("uploadFile", myFile);
			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					SL.e(TAG, statusCode + "onFailure=" + throwable);
					SixinMessage message = SixinChatAPI.getInstance().getMessage(msgId);
					message.dealStatus = SixinMessage.DealStatus.DEALFAIL;
					EventBus.getDefault().post(message);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String response = new String(responseBody);
					SL.e(TAG, "uploadFile--" + statusCode + "onSuccess=" + headers + "response=" + response);
					// The message is fetched again by msgId because the instance from uploadFile
					// is not kept across the asynchronous request.
					SixinMessage message = SixinChatAPI.getInstance().getMessage(msgId);
					try {
						UploadFileBean uploadFileBean = JSON.parseObject(response, UploadFileBean.class);
						if (uploadFileBean != null) {
							UploadFileDataBean dataBean = uploadFileBean.data;
							if (dataBean != null) {
								// Only the body matching the message's type gets data.path as its
								// server URL; the message becomes DEALOK even if path is null.
								if (message.type == SixinMessage.Type.IMAGE) {
									ImageMessageBody imgBody = (ImageMessageBody) message.body;
									imgBody.setServerUrl(dataBean.path);
								}
								if (message.type == SixinMessage.Type.VOICE) {
									VoiceMessageBody vBody = (VoiceMessageBody) message.body;
									vBody.setServerUrl(dataBean.path);
								}

								message.dealStatus = SixinMessage.DealStatus.DEALOK;
							} else {
								message.dealStatus = SixinMessage.DealStatus.DEALFAIL;
							}
						} else {
							message.dealStatus = SixinMessage.DealStatus.DEALFAIL;
						}
						// Posted on every parsed outcome, so subscribers get DEALOK or DEALFAIL
						// for each upload reply.
						EventBus.getDefault().post(message);
					} catch (Exception e) {
						e.printStackTrace();
						// This branch sets DEALFAIL and posts the message.
						message.dealStatus = SixinMessage.DealStatus.DEALFAIL;
						EventBus.getDefault().post(message);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void getKey(final String msgId) {
		SixinMessage message = SixinChatAPI.getInstance().getMessage(msgId);
		// DEALING is set on the looked-up instance but not posted; subscribers first see the
		// upload when it finishes.
		message.dealStatus = SixinMessage.DealStatus.DEALING;
		client.get(keyUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				// the response carries the upload key, so it is not logged
				Log.e(TAG, "getKey--onSuccess=" + statusCode);
				if (response != null) {
					try {
						JSONObject sObj = new JSONObject(response);
						// A missing code, success or key makes these getters throw JSONException,
						// which the catch turns into postFailure.
						int code = sObj.getInt("code");
						boolean success = sObj.getBoolean("success");
						String key = sObj.getString("key");
						SL.e(TAG, "getKey--code=" + code + " success=" + success);
						// If success is false or parsing throws, the message is marked DEALFAIL
						// and posted.
						if (success && key != null) {
							uploadFile(key, msgId);
						} else {
							postFailure(msgId);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						postFailure(msgId);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				String response = responseBody != null ? new String(responseBody) : null;
				SL.e(TAG, "getKey--onSuccess=" + statusCode + " response=" + response);
				// A failed key request marks DEALFAIL and posts the message.
				postFailure(msgId);
			}
		});

	}

	/**
	 * Same reply shape as UploadFileTool's bean, kept as its own nested class; only data.path is
	 * read.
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
