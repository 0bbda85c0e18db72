/*
 * Holds a video message's local and server file paths (kept by the parent), its length text and
 * its thumbnail locations. The body is carried across processes as a Parcel and rendered as JSON
 * text. The Parcel constructor must read fields in exactly the order writeToParcel writes them,
 * with the parent's fields first. sendVideo builds a body from a local file, wraps it in an
 * outgoing VIDEO message and appends it to the current chat's conversation.
 */
package core.chat.api.message;

import android.os.Parcel;
import android.os.Parcelable;

import core.chat.api.SixinChatAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频消息体
 */
public class VideoMessageBody extends FileMessageBody {

    /**
     * Kept as text, not a number, so it is written and shown exactly as given; it stays null
     * unless set.
     */
    private String videoLength;
    private String thumbnailUrl;// 缩略图url
    private String thumbnailLocalPath;// 缩略图本地位置

    public VideoMessageBody(String localPath, String serverPath) {
        super(localPath, serverPath);
    }

    @Override
    public String toString() {
        // Serialises the five fields plus a fixed TYPE tag; JSONObject.put with a null value
        // removes the key, so unset fields are simply absent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("thumbnailUrl", thumbnailUrl);
            jsonObject.put("thumbnailLocalPath", thumbnailLocalPath);
            jsonObject.put("serverUrl", getServerUrl());
            jsonObject.put("localUrl", getLocalUrl());
            jsonObject.put("videoLength", videoLength);
            jsonObject.put("TYPE", "VIDEO");// sptye VOICE VIDEO
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public VideoMessageBody(Parcel source) {
        super(source);
        // Order mirrors writeToParcel: length, thumbnail URL, thumbnail path; changing either side
        // alone would swap the values.
        videoLength = source.readString();
        thumbnailUrl = source.readString();
        thumbnailLocalPath = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(videoLength);
        dest.writeString(thumbnailUrl);
        dest.writeString(thumbnailLocalPath);

    }

    public static final Parcelable.Creator<VideoMessageBody> CREATOR = new Parcelable.Creator<VideoMessageBody>() {
        public VideoMessageBody createFromParcel(Parcel source) {
            return new VideoMessageBody(source);
        }

        public VideoMessageBody[] newArray(int size) {
            return new VideoMessageBody[size];
        }
    };

    public String getVideoLengthShow() {
        // Appends a quote-mark suffix; a null length shows as the text null followed by that mark.
        return videoLength + "“";
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }


    public static void sendVideo(String videoLocalpath, String mp4Time) {
        if (videoLocalpath != null) {
            // Starts with only the local path; the server path is left null here, and nothing is
            // sent when the path itself is null.
            VideoMessageBody body = new VideoMessageBody(videoLocalpath, null);
            if (mp4Time != null)
                body.setVideoLength(mp4Time);
            // Addressed to mCurrentToChatId, so the video goes to whichever chat is current at the
            // moment of the call.
            SixinMessage mess = SixinMessage.createSendMessage(SixinMessage.Type.VIDEO, SixinChatAPI.getInstance().mCurrentToChatId);
            mess.body = body;
            SixinChatAPI.getInstance().getConversation(SixinChatAPI.getInstance().mCurrentToChatId).addMessage(mess);
        }
    }
}
