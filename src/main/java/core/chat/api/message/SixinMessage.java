/*
 * Models one chat message with public fields and passes it between components as a Parcelable.
 * Every constructor sets the same defaults: status CREATE, dealStatus DEALFAIL, not acked, not
 * delivered, and unread. createSendMessage and createReceiveMessage build on the Type constructor
 * and fill in the direction, a random id and the peer ids. writeToParcel and readFromParcel share
 * one field order and carry the four enums by name. isAcked, isDelivered and unread are not in
 * that stream, so a rebuilt message comes back with false, false and true.
 */
package core.chat.api.message;

import android.os.Parcel;
import android.os.Parcelable;

import core.chat.api.imevent.IM_LoginEvent;

import de.greenrobot.event.EventBus;

import java.util.UUID;

/**
 * 消息
 */
public class SixinMessage implements Parcelable, Cloneable {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, ORDER
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE;
    }

    public enum DealStatus {
        DEALING, DEALOK, DEALFAIL
    }

    public enum Direct {
        SEND, RECEIVE;
    }

    /**
     * 消息类型
     */
    public Type type;

    /**
     * 消息方向
     */
    public Direct direct;

    /**
     * 消息ID
     */
    public String msgId;

    /**
     * 消息时间戳
     */
    public long msgTime;

    /**
     * 消息发送方
     */
    public String from_id;

    /**
     * 消息接收方
     */
    public String to_id;

    /**
     * 群角色时有对应whosayid
     */
    public String whosayId;

    /**
     * 消息体
     */
    public MessageBody body;

    /**
     * 消息状态
     */
    public Status status;

    // 메세지 처리 상태
    public DealStatus dealStatus;

    /**
     * 是否已读
     */
    public boolean isAcked;

    /**
     * 是否已发送
     */
    public boolean isDelivered;

    /**
     * Starts true in every constructor. SixinConversation counts this flag and clears it.
     */
    public boolean unread;
    public static final Parcelable.Creator<SixinMessage> CREATOR = new Parcelable.Creator<SixinMessage>() {

        @Override
        public SixinMessage createFromParcel(Parcel source) {

            return new SixinMessage(source);
        }

        @Override
        public SixinMessage[] newArray(int size) {

            return new SixinMessage[size];
        }

    };

    public SixinMessage() {
        status = Status.CREATE;
        dealStatus = DealStatus.DEALFAIL;
        isAcked = false;
        isDelivered = false;
        this.unread = true;
    }

    /**
     * Applies the defaults first so that the fields readFromParcel does not touch keep them.
     */
    public SixinMessage(Parcel parcel) {
        status = Status.CREATE;
        dealStatus = DealStatus.DEALFAIL;
        isAcked = false;
        isDelivered = false;
        this.unread = true;
        readFromParcel(parcel);
    }

    public SixinMessage(Type type) {
        status = Status.CREATE;
        dealStatus = DealStatus.DEALFAIL;
        isAcked = false;
        isDelivered = false;
        this.unread = true;
        this.type = type;
        // Stamps the creation time in milliseconds, which the no-arg and Parcel constructors do
        // not do.
        msgTime = System.currentTimeMillis();
    }

    /**
     * type, direct, status and dealStatus must all be non-null here, because name() is called on
     * each. The no-arg constructor leaves type and direct null, so such a message cannot be
     * parcelled until both are set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(direct.name());
        dest.writeString(msgId);
        dest.writeLong(msgTime);
        dest.writeString(from_id);
        dest.writeString(to_id);
        dest.writeString(whosayId);
        // writeParcelable records the body's class name, which lets readParcelable recreate it
        // using MessageBody's class loader.
        dest.writeParcelable(body, flags);
        dest.writeString(status.name());
        dest.writeString(dealStatus.name());
    }

    /**
     * 构建一条消息
     *
     * @param to 消息接收者
     * @return 生成的消息
     */
    public static SixinMessage createSendMessage(SixinMessage.Type type, String to) {
        SixinMessage message = new SixinMessage(type);
        message.direct = SixinMessage.Direct.SEND;
        // Overwrites the time set by the Type constructor with a fresh reading taken a moment
        // later.
        message.msgTime = System.currentTimeMillis();
        message.msgId = getUniqueMessageId();
        message.from_id = "0";
        message.to_id = to;
        return message;
    }

    /**
     * 构建一条接收消息
     *
     * @param type
     * @return
     */
    public static SixinMessage createReceiveMessage(SixinMessage.Type type) {
        SixinMessage message = new SixinMessage(type);
        message.direct = Direct.RECEIVE;
        // If a sticky login event has been posted, its id becomes the recipient; otherwise to_id
        // stays null. from_id is not set here.
        IM_LoginEvent ime = EventBus.getDefault().getStickyEvent(IM_LoginEvent.class);
        if (ime != null && ime.id != null) {
            message.to_id = ime.id;
        }
        message.msgId = getUniqueMessageId();
        // Received messages start with status FAIL rather than CREATE.
        message.status = SixinMessage.Status.FAIL;
        return message;
    }

    /**
     * A random UUID in its 36-character text form, so ids are unique without any counter or shared
     * state.
     */
    public static String getUniqueMessageId() {
        return UUID.randomUUID().toString();
    }

    @Override
    public int hashCode() {
        // Uses Object's identity hash. Since equals is not overridden either, two messages with
        // the same msgId are still different keys in a HashSet or HashMap.
        return super.hashCode();
    }

    /**
     * Lists the same fields as toString; the only differences are the square brackets and that
     * strings are not quoted.
     */
    public String toLog() {
        StringBuilder sb = new StringBuilder();
        sb.append("SixinMessage [");
        sb.append("type=").append(type);
        sb.append(", direct=").append(direct);
        sb.append(", msgId=").append(msgId);
        sb.append(", msgTime=").append(msgTime);
        sb.append(", from_id=").append(from_id);
        sb.append(", to_id=").append(to_id);
        sb.append(", whosayId=").append(whosayId);
        sb.append(", body=").append(body);
        sb.append(", status=").append(status);
        sb.append(", dealStatus=").append(dealStatus);
        sb.append(", isAcked=").append(isAcked);
        sb.append(", isDelivered=").append(isDelivered);
        sb.append(", unread=").append(unread);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SixinMessage{");
        sb.append("type=").append(type);
        sb.append(", direct=").append(direct);
        sb.append(", msgId='").append(msgId).append('\'');
        sb.append(", msgTime=").append(msgTime);
        sb.append(", from_id='").append(from_id).append('\'');
        sb.append(", to_id='").append(to_id).append('\'');
        sb.append(", whosayId='").append(whosayId).append('\'');
        sb.append(", body=").append(body);
        sb.append(", status=").append(status);
        sb.append(", dealStatus=").append(dealStatus);
        sb.append(", isAcked=").append(isAcked);
        sb.append(", isDelivered=").append(isDelivered);
        sb.append(", unread=").append(unread);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Reads in the same order writeToParcel writes. An unknown or null enum name makes valueOf
     * throw, which stops the read.
     */
    public void readFromParcel(Parcel parcel) {
        type = Type.valueOf(parcel.readString());
        direct = Direct.valueOf(parcel.readString());
        msgId = parcel.readString();
        msgTime = parcel.readLong();
        from_id = parcel.readString();
        to_id = parcel.readString();
        whosayId = parcel.readString();
        body = (MessageBody) parcel.readParcelable(MessageBody.class.getClassLoader());
        status = Status.valueOf(parcel.readString());
        dealStatus = DealStatus.valueOf(parcel.readString());
    }

}
