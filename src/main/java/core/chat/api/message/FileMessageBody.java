/*
 * The base for message bodies that carry a file. It holds the local path and the server address
 * and writes both to a Parcel. Subclasses reuse the Parcel constructor so the read order matches
 * writeToParcel.
 */
package core.chat.api.message;

import android.os.Parcel;

/**
 * 带文件的消息体：本地路径和上传后的服务器地址
 */
public abstract class FileMessageBody extends MessageBody {

    private String localUrl;
    private String serverUrl;

    /**
     * serverPath may be null before upload. setServerUrl fills it in afterwards.
     */
    public FileMessageBody(String localPath, String serverPath) {
        this.localUrl = localPath;
        this.serverUrl = serverPath;
    }

    /**
     * Reads localUrl then serverUrl, the order writeToParcel writes them.
     */
    public FileMessageBody(Parcel source) {
        localUrl = source.readString();
        serverUrl = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses that add fields must write them after these two strings and read them in the
        // same order.
        dest.writeString(localUrl);
        dest.writeString(serverUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
