/*
 * Carries a chat message's text so it can travel as a Parcelable and be stored as a JSON string.
 * The Parcel constructor reads back the one string that writeToParcel writes, so the two must stay
 * in the same order.
 */
package core.chat.api.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息体
 */
public class TextMessageBody extends MessageBody {

    /**
     * May be null; JSONObject.put removes the key for a null value, so toString then produces JSON
     * without "content".
     */
    private String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public TextMessageBody(Parcel source) {
        message = source.readString();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TextMessageBody> CREATOR = new Parcelable.Creator<TextMessageBody>() {
        public TextMessageBody createFromParcel(Parcel source) {
            return new TextMessageBody(source);
        }

        public TextMessageBody[] newArray(int size) {
            return new TextMessageBody[size];
        }
    };

    /**
     * The JSON stored in the message table; ChatMessagesDB reads "TYPE" and "content" back.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", message);
            jsonObject.put("TYPE", "TXT");
        } catch (JSONException e) {
            // A put that fails is only printed, and the JSON built so far is still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
