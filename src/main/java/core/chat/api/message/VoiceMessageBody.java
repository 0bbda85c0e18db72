/*
 * Holds a voice message's file paths (kept by the parent) and its duration as an int. The duration
 * is written to a Parcel after the parent's fields and read back in the same order, and the body
 * is rendered as JSON tagged VOICE.
 */
package core.chat.api.message;

import android.os.Parcel;
import android.os.Parcelable;

import core.chat.api.SL;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMessageBody extends FileMessageBody {


    /**
     * 语音消息体
     */

    private int voiceLength; //声音时长


    public int getVoiceLength() {
        return voiceLength;
    }

    public String getVoiceLengthShow() {
        // Appends a quote-mark suffix, e.g. 12 becomes 12 followed by that mark.
        return voiceLength + "”";
    }


    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public VoiceMessageBody(String localPath, String serverPath) {
        super(localPath, serverPath);
    }


    public static final Parcelable.Creator<VoiceMessageBody> CREATOR = new Parcelable.Creator<VoiceMessageBody>() {
        public VoiceMessageBody createFromParcel(Parcel source) {
            return new VoiceMessageBody(source);
        }

        public VoiceMessageBody[] newArray(int size) {
            return new VoiceMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        SL.e("readFromParcel");

    }

    public VoiceMessageBody(Parcel source) {
        super(source);
        // Read after the parent's fields, matching writeToParcel, which writes the int last.
        voiceLength = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(voiceLength);
        SL.e("writeToParcel");
    }

    @Override
    public String toString() {
        // Because voiceLength is an int, it always appears in the JSON, as 0 if it was never set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serverUrl", getServerUrl());
            jsonObject.put("localUrl", getLocalUrl());
            jsonObject.put("voiceLength", voiceLength);
            jsonObject.put("TYPE", "VOICE");// sptye VOICE VIDEO
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
