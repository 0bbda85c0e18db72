/*
 * Extends the contact with a whosayid column and carries that value through the Parcel by
 * appending it after every field the parent writes. Reading must call super(parcel) first and then
 * read whosayid, mirroring the write order. Its own CREATOR returns SixinGroup instances.
 */
package core.chat.api.message;

import android.os.Parcel;

import com.lidroid.xutils.db.annotation.Column;

public class SixinGroup extends SixinContact {

    @Column(column = "whosayid")
    private String whosayid;

    public SixinGroup(Parcel parcel) {
        super(parcel);
        whosayid = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.whosayid);
    }

    public static final Creator<SixinGroup> CREATOR = new Creator<SixinGroup>() {
        @Override
        public SixinGroup createFromParcel(Parcel source) {
            return new SixinGroup(source);
        }

        @Override
        public SixinGroup[] newArray(int size) {
            return new SixinGroup[size];
        }
    };

    public String getWhosayid() {
        return whosayid;
    }

    public void setWhosayid(String whosayid) {
        this.whosayid = whosayid;
    }

    /**
     * Passes a null username to the parent and keeps userid as the key.
     */
    public SixinGroup(String whosayid, String userid) {
        super(null, userid);
        this.whosayid = whosayid;
    }

    @Override
    public String toString() {
        return "SixinGroup{" +
                "whosayid='" + whosayid + '\'' +
                "} " + super.toString();
    }
}
