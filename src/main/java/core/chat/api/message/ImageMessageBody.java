/*
 * An image message body. It reuses the file body's Parcel layout, serializes itself to JSON tagged
 * "IMAGE", and offers a helper that queues a local image as an outgoing message in the current
 * conversation.
 */
package core.chat.api.message;

import android.os.Parcel;
import android.os.Parcelable;

import core.chat.api.SixinChatAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息体
 */
public class ImageMessageBody extends FileMessageBody {

    public ImageMessageBody(String localPath, String serverPath) {
        super(localPath, serverPath);
    }

    public ImageMessageBody(Parcel source) {
        super(source);
    }

    /**
     * The CREATOR that Parcelable requires. It rebuilds a body through the Parcel constructor,
     * which reads localUrl then serverUrl.
     */
    public static final Parcelable.Creator<ImageMessageBody> CREATOR = new Parcelable.Creator<ImageMessageBody>() {
        public ImageMessageBody createFromParcel(Parcel source) {
            return new ImageMessageBody(source);
        }

        public ImageMessageBody[] newArray(int size) {
            return new ImageMessageBody[size];
        }
    };

    /**
     * The JSON stored in the message table; ChatMessagesDB reads "TYPE", "localUrl" and
     * "serverUrl" back.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("localUrl", getLocalUrl());
            jsonObject.put("serverUrl", getServerUrl());
            jsonObject.put("TYPE", "IMAGE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // org.json drops a key whose value is null, so before upload the text holds only localUrl
        // and TYPE.
        return jsonObject.toString();
    }

    /**
     * 把本地图片作为一条发送消息加入当前聊天对象的会话；上传和发送由聊天列表完成
     */
    public static void sendImageToCurrentContact(String imageLocalPath) {
        // A null path adds nothing.
        if (imageLocalPath != null) {
            // The target is whichever chat SixinChatAPI holds as current at call time.
            String toChatId = SixinChatAPI.getInstance().mCurrentToChatId;
            SixinMessage mess = SixinMessage.createSendMessage(SixinMessage.Type.IMAGE, toChatId);
            // The server URL starts as null and is filled once the upload finishes.
            mess.body = new ImageMessageBody(imageLocalPath, null);
            SixinChatAPI.getInstance().getConversation(toChatId).addMessage(mess);
        }
    }
}
