/*
 * Uploads files in two steps. A GET to keyUrl returns JSON with success and key, and the key is
 * then sent with the file in a multipart POST to fileServerUrl. uploadMessage drives the chat
 * path: getKey marks the SixinMessage DEALING, the msgId overload of uploadFile stores the
 * returned path on the image or voice body, and the message is posted on EventBus with its final
 * dealStatus. uploadNormalFile drives the plain-file path through the File overload, which reports
 * results as sticky SaveImageEvents. Both paths share one static AsyncHttpClient.
 */
package com.chat.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pritera.healthscale.event.SaveImageEvent;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.VoiceMessageBody;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileTool {

    /**
     * One client serves every request of both paths, so any setting changed on it applies to all
     * uploads.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();
    public static String
            keyUrl = "https://resources.chatfiles.example/auth";
    public static String
            fileServerUrl = "https://resources.chatfiles.example/upload/file/saves";

    public static String TAG = "UploadFileTool";

    /**
     * Returns at once; the result arrives later as the SixinMessage for msgId, posted on EventBus.
     */
    public static void uploadMessage(final String msgId) {

        getKey(msgId);

    }

    /**
     * Marks the stored message DEALFAIL and posts it, so subscribers see the failed state.
     */
    private static void postFailure(String msgId) {
        SixinMessage message = SixinChatAPI.getInstance().getMessage(msgId);
        message.dealStatus = SixinMessage.DealStatus.DEALFAIL;
        EventBus.getDefault().post(message);
    }

    private static void uploadFile(String key, final String msgId) {

        SixinMessage message = SixinChatAPI.getInstance().getMessage(msgId);
        File myFile = null;
        // Only IMAGE and VOICE messages name a local file; for any other type myFile stays null
        // and the missing-file branch runs.
        if (message.type == SixinMessage.Type.IMAGE) {
            ImageMessageBody imgBody = (ImageMessageBody) message.body;
            myFile = new File(imgBody.getLocalUrl());
        }
        if (message.type == SixinMessage.Type.VOICE) {
            VoiceMessageBody vBody = (VoiceMessageBody) message.body;
            myFile = new File(vBody.getLocalUrl());
        }
        if (myFile != null && myFile.exists()) {
            RequestParams params = new RequestParams();
            try {
                params.put("key", key);
                // The server-side name comes from the message id, not the local file name: msgId
                // abc gives chat_msgid_abc.
                String uploadFileName = String.format("chat_msgid_%s", message.msgId);
                params.put("uploadFileName", uploadFileName);
                params.put("uploadFile", myFile);
                client.post(fileServerUrl, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        SL.e(TAG, statusCode + "onFailure=" + throwable);

                        // Any HTTP or network failure marks the message DEALFAIL and posts it.
                        SixinMessage message = SixinChatAPI.getInstance().getMessage(msgId);
                        message.dealStatus = SixinMessage.DealStatus.DEALFAIL;
                        EventBus.getDefault().post(message);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = new String(responseBody);
                        SL.e(TAG, "uploadFile--" + statusCode + "onSuccess=" + headers + "response=" + response);

                        SixinMessage message = SixinChatAPI.getInstance().getMessage(msgId);
                        try {
                            // The body is parsed by fastjson into UploadFileBean; a null bean, a
                            // null data list or a parse exception each end in DEALFAIL.
                            UploadFileBean uploadFileBean = JSON.parseObject(response, UploadFileBean.class);
                            if (uploadFileBean != null) {
                                if (uploadFileBean.data != null) {
                                    for (UploadFileDataBean dataBean : uploadFileBean.data) {
                                        if (dataBean != null) {
                                            // Each non-null entry writes its path onto the body
                                            // and sets DEALOK, while a null entry sets DEALFAIL;
                                            // with several entries the last one decides the final
                                            // status and server URL. An empty data list posts the
                                            // message without changing its dealStatus.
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

                                    }
                                    EventBus.getDefault().post(message);
                                } else {
                                    message.dealStatus = SixinMessage.DealStatus.DEALFAIL;
                                    EventBus.getDefault().post(message);
                                }

                            } else {
                                message.dealStatus = SixinMessage.DealStatus.DEALFAIL;
                                EventBus.getDefault().post(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            message.dealStatus = SixinMessage.DealStatus.DEALFAIL;
                            EventBus.getDefault().post(message);
                        }


                    }
                });
            } catch (Exception e) {
                // Exceptions while building the request, such as RequestParams.put rejecting the
                // file, are only printed, and no event is posted in that case.
                e.printStackTrace();
            }
        } else {
            SL.e(TAG, "uploadFile--要上传的文件不存在！！！");
            // A missing local file sets status FAIL together with dealStatus DEALOK, so the
            // message is marked as failed while its processing counts as finished, unlike the
            // DEALFAIL used for upload errors.
            message.status = SixinMessage.Status.FAIL;
            message.dealStatus = SixinMessage.DealStatus.DEALOK;
            EventBus.getDefault().post(message);
        }
    }

    private static void getKey(final String msgId) {
        SixinMessage message = SixinChatAPI.getInstance().getMessage(msgId);
        // The message stays DEALING from here until a later callback sets its final dealStatus.
        message.dealStatus = SixinMessage.DealStatus.DEALING;
        client.get(keyUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.e(TAG, "getKey--onSuccess=" + statusCode);
                if (response != null) {
                    try {
                        JSONObject sObj = new JSONObject(response);
                        // getInt, getBoolean and getString throw JSONException when a field is
                        // missing or has the wrong type, and the catch below then reports failure;
                        // code is read only for the log.
                        int code = sObj.getInt("code");
                        boolean success = sObj.getBoolean("success");
                        String key = sObj.getString("key");
                        SL.e(TAG, "getKey--code=" + code + " success=" + success);
                        // Only success true together with a key moves on to the upload; a body
                        // with success false posts DEALFAIL through postFailure.
                        if (success && key != null) {
                            uploadFile(key, msgId);
                        } else {
                            postFailure(msgId);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        postFailure(msgId);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                String response = responseBody != null ? new String(responseBody) : null;
                SL.e(TAG, "getKey--onSuccess=" + statusCode + " response=" + response);
                postFailure(msgId);
            }
        });
    }

    /**
     * Uploads a plain file under its own file name and reports results as sticky SaveImageEvents;
     * path stays unset on every failure branch.
     */
    private static void uploadFile(String key, File myFile) {
        if (myFile != null && myFile.exists()) {
            RequestParams params = new RequestParams();
            try {
                params.put("key", key);
                params.put("uploadFileName", myFile.getName());
                params.put("uploadFile", myFile);
                client.post(fileServerUrl, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        SaveImageEvent event = new SaveImageEvent();
                        // Sticky posting keeps the last event in EventBus, so a subscriber that
                        // registers after the upload ends still receives it.
                        EventBus.getDefault().postSticky(event);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = new String(responseBody);
                        SaveImageEvent event = new SaveImageEvent();
                        try {
                            UploadFileBean uploadFileBean = JSON.parseObject(response, UploadFileBean.class);
                            if (uploadFileBean != null) {
                                if (uploadFileBean.data != null) {
                                    // The same event object is posted once per entry in data; a
                                    // non-null entry first overwrites its path, and a null entry
                                    // posts it unchanged.
                                    for (UploadFileDataBean dataBean : uploadFileBean.data) {
                                        if (dataBean != null) {
                                            event.path = dataBean.path;
                                            EventBus.getDefault().postSticky(event);
                                        } else {
                                            EventBus.getDefault().postSticky(event);
                                        }

                                    }
                                } else {
                                    EventBus.getDefault().postSticky(event);
                                }

                            } else {
                                EventBus.getDefault().postSticky(event);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            EventBus.getDefault().postSticky(event);
                        }


                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                SaveImageEvent event = new SaveImageEvent();
                EventBus.getDefault().postSticky(event);
            }
        } else {
            SaveImageEvent event = new SaveImageEvent();
            EventBus.getDefault().postSticky(event);
            Log.e("TAG", "uploadFile--要上传的文件不存在！！！");
        }
    }

    /**
     * Fetches a key the same way getKey does, but reports failures as a sticky SaveImageEvent
     * without a path instead of changing a message.
     */
    public static void uploadNormalFile(final String filePath) {
        client.get(keyUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                SaveImageEvent event = new SaveImageEvent();
                if (response != null) {
                    try {
                        JSONObject sObj = new JSONObject(response);
                        // The value is discarded, but reading it means a missing code field raises
                        // JSONException and counts as failure.
                        sObj.getInt("code");
                        boolean success = sObj.getBoolean("success");
                        String key = sObj.getString("key");
                        if (success && key != null) {
                            uploadFile(key, new File(filePath));
                        } else {
                            EventBus.getDefault().postSticky(event);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        EventBus.getDefault().postSticky(event);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                SaveImageEvent event = new SaveImageEvent();
                EventBus.getDefault().postSticky(event);
            }
        });
    }


    /**
     * Upload response that fastjson fills by public field name; the callbacks read only data from
     * it.
     */
    public static class UploadFileBean {
        public int code;
        public List<UploadFileDataBean> data;
        public boolean success;

        @Override
        public String toString() {
            return "uploadFileBean{" +
                    "code=" + code +
                    ", data=" + data +
                    ", success=" + success +
                    '}';
        }
    }

    /**
     * One stored file in the response; only path is used, becoming the image or voice server URL
     * or the event's path.
     */
    public static class UploadFileDataBean {
        public String title;
        public int type;
        public String url;
        public String path;
        public int size;

        @Override
        public String toString() {
            return "uploadFileDataBean{" +
                    "title='" + title + '\'' +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    ", path='" + path + '\'' +
                    ", size=" + size +
                    '}';
        }
    }
}
