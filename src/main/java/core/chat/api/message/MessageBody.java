package core.chat.api.message;

import android.os.Parcelable;

/**
 * message body base class
 * 
 */
public abstract class MessageBody implements Parcelable {

    /**
     * Holds no state; each subclass must provide the Parcelable methods itself.
     */
    protected MessageBody() {
    }

}
