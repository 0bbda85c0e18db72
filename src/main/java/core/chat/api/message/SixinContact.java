/*
 * Describes one chat party, a single user or a group, as a row of the table sixincontact_list
 * keyed by userid, and as an Android Parcelable that can be passed between components. The Parcel
 * constructor reads values in exactly the order writeToParcel writes them, so the two must always
 * change together: groupMembers goes first, then the scalar fields, ending with version. The
 * fields strGroupMemebers, isSixinUser, isfriends and isadd are not part of that stream, so a copy
 * rebuilt from a Parcel holds null for each of them. CREATOR gives Android the Parcel constructor,
 * and SixinGroup reuses the same stream by appending its own field after it.
 */
package core.chat.api.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "sixincontact_list")
public class SixinContact implements Parcelable {

    /**
     * Group members kept as one text value under the column groupmembers, separate from the
     * groupMembers list. Nothing in this class derives either field from the other, and this one
     * is not written to the Parcel.
     */
    @Column(column = "groupmembers")
    private String strGroupMemebers;

    //region attr
    private List<String> groupMembers = new ArrayList<String>();
    //end region

    //region group attr
    @Column(column = "maxUsers")
    private int maxUsers = 0;

    //信息推送
    @Column(column = "notifytypes")
    private int notifyType = 0;

    /**
     * An int flag stored under membersname that starts at 0. It travels in the Parcel right after
     * notifyType and before chatBgUrl.
     */
    @Column(column = "membersname")
    private int isShowMembersName = 0;

    /**
     * Defaults to the wall-clock time in milliseconds at the moment the object is built, so the
     * no-arg and (username, userid) constructors both stamp it. The Parcel constructor then
     * overwrites it with the value that writeToParcel sent.
     */
    @Column(column = "lastrequestTime")
    private long lastRequestTime = System.currentTimeMillis();

    /**
     * This is the primary key, so two objects with the same userid refer to the same stored row.
     */
    @Id(column = "userid")
    private String userid;

    /**
     * Set by the two-argument constructor. SixinGroup passes null for it.
     */
    @Column(column = "username")
    private String username;

    @Column(column = "usernick")
    private String usernick;

    @Column(column = "touxiangUrl")
    private String touxiangUrl;

    //1:单聊 3:群聊
    @Column(column = "chatType")
    private int chatType;

    @Column(column = "clientStatus")
    private String clientStatus;

    //android,iphone
    @Column(column = "clientType")
    private String clientType;

    //1如果你是对方的黑名单成员将不能加入对方的群
    @Column(column = "blackType")
    private String blackType;

    @Column(column = "serverName")
    private String serverName;

    //非空则只是秀信通知用户
    @Column(column = "mobile")
    private String mobile;

    //单聊时是别名，群时是群名称
    @Column(column = "noteName")
    private String noteName;

    //不让他看自己
    @Column(column = "noseeshe")
    private String noseeshe;

    //不看他
    @Column(column = "noseeme")
    private String noseeme;

    //需要验证
    @Column(column = "openverify")
    private String openverify;

    @Column(column = "email")
    private String email;

    @Column(column = "age")
    private String age;

    //1:男，2：女
    @Column(column = "sex")
    private String sex;

    @Column(column = "sixinNum")
    private String sixinNum;

    @Column(column = "showWord")
    private String showWord;

    @Column(column = "area")
    private String area;

    @Column(column = "distance")
    private String distance;

    /**
     * A double stored in column la and sent with writeDouble, so its exact value survives the
     * Parcel round trip. It is written right after distance and before LO.
     */
    @Column(column = "la")
    private double LA;

    @Column(column = "lo")
    private double LO;
    //end region

    //群主的userid
    @Column(column = "owner")
    private String owner;

    /**
     * Kept as text rather than as an int, unlike maxUsers. This class never parses it.
     */
    @Column(column = "usercount")
    private String usercount;

    //0:不是公开群，1表示公开群
    @Column(column = "isPublic")
    private int isPublic;

    //0:群成员都可以邀请入群1：只有群主可以邀请
    @Column(column = "allowInvites")
    private int allowInvites;

    //0:为接收并提醒,1为接收并不提醒,2为屏蔽
    @Column(column = "isMsgBlocked")
    private int isMsgBlocked;

    //请求加我的人
    @Column(column = "applyid")
    private String applyid;
    /**
     * Text like handletime; nothing in this class parses or formats it.
     */
    @Column(column = "createtime")
    private String createtime;
    //0:没有审核,1:已经审核，2：已提交
    @Column(column = "status")
    private int status;
    @Column(column = "handletime")
    private String handletime;
    //0:请求加好友,1:申请入群
    @Column(column = "identify")
    private String identify;
    @Column(column = "refusemsg")
    private String refusemsg;

    //群组背景链接
    @Column(column = "chagbgurl")
    private String chatBgUrl;

    /**
     * Last value in the Parcel stream. A new field must be added at the same position in both
     * writeToParcel and the Parcel constructor, or every value read after that point shifts.
     */
    @Column(column = "version")
    private String version;

    /**
     * Leaves every field at its default: null strings, zero numbers, an empty groupMembers list,
     * and the current time in lastRequestTime.
     */
    public SixinContact() {
    }

    /**
     * Rebuilds a contact from a Parcel produced by writeToParcel. A Parcel holds no field names,
     * so each read must match the type and position of its write. One shifted read would mix up
     * every value after it, for example reading chatType as a string.
     */
    public SixinContact(Parcel parcel) {
        // readArrayList builds a new ArrayList that replaces the default empty list, with the
        // written elements in their original order.
        this.groupMembers = parcel.readArrayList(List.class.getClassLoader());
        this.userid = parcel.readString();
        this.username = parcel.readString();
        this.usernick = parcel.readString();
        this.touxiangUrl = parcel.readString();
        this.chatType = parcel.readInt();
        this.clientStatus = parcel.readString();
        this.clientType = parcel.readString();
        this.blackType = parcel.readString();
        this.serverName = parcel.readString();
        this.mobile = parcel.readString();
        this.noteName = parcel.readString();
        this.noseeshe = parcel.readString();
        this.noseeme = parcel.readString();
        this.openverify = parcel.readString();
        this.email = parcel.readString();
        this.age = parcel.readString();
        this.sex = parcel.readString();
        this.sixinNum = parcel.readString();
        this.showWord = parcel.readString();
        this.area = parcel.readString();
        this.distance = parcel.readString();
        // readDouble twice, matching the two writeDouble calls for LA and LO.
        this.LA = parcel.readDouble();
        this.LO = parcel.readDouble();
        this.owner = parcel.readString();
        this.usercount = parcel.readString();
        this.isPublic = parcel.readInt();
        this.allowInvites = parcel.readInt();
        this.maxUsers = parcel.readInt();
        this.isMsgBlocked = parcel.readInt();
        this.applyid = parcel.readString();
        this.createtime = parcel.readString();
        this.status = parcel.readInt();
        this.handletime = parcel.readString();
        this.identify = parcel.readString();
        this.refusemsg = parcel.readString();
        this.notifyType = parcel.readInt();
        this.isShowMembersName = parcel.readInt();
        this.chatBgUrl = parcel.readString();
        // Replaces the time the field initializer set with the value that was sent, because field
        // initializers run before this constructor body.
        this.lastRequestTime = parcel.readLong();
        this.version = parcel.readString();
    }

    /**
     * Takes username before userid. Passing them the other way round would store the name as the
     * primary key. Every other field keeps its default.
     */
    public SixinContact(String username, String userid) {
        super();
        this.username = username;
        this.userid = userid;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is accepted but not used by any of the writes below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records each element together with its type, which is why the reader passes a
        // class loader to readArrayList.
        dest.writeList(this.groupMembers);
        dest.writeString(this.userid);
        dest.writeString(this.username);
        dest.writeString(this.usernick);
        dest.writeString(this.touxiangUrl);
        dest.writeInt(this.chatType);
        dest.writeString(this.clientStatus);
        dest.writeString(this.clientType);
        dest.writeString(this.blackType);
        dest.writeString(this.serverName);
        dest.writeString(this.mobile);
        dest.writeString(this.noteName);
        dest.writeString(this.noseeshe);
        dest.writeString(this.noseeme);
        dest.writeString(this.openverify);
        dest.writeString(this.email);
        dest.writeString(this.age);
        dest.writeString(this.sex);
        dest.writeString(this.sixinNum);
        dest.writeString(this.showWord);
        dest.writeString(this.area);
        dest.writeString(this.distance);
        dest.writeDouble(LA);
        dest.writeDouble(LO);
        dest.writeString(this.owner);
        dest.writeString(this.usercount);
        dest.writeInt(this.isPublic);
        dest.writeInt(this.allowInvites);
        dest.writeInt(this.maxUsers);
        dest.writeInt(this.isMsgBlocked);
        dest.writeString(this.applyid);
        dest.writeString(this.createtime);
        dest.writeInt(this.status);
        dest.writeString(this.handletime);
        dest.writeString(this.identify);
        dest.writeString(this.refusemsg);
        dest.writeInt(this.notifyType);
        dest.writeInt(this.isShowMembersName);
        dest.writeString(this.chatBgUrl);
        // Written as a long so the full millisecond value is kept.
        dest.writeLong(this.lastRequestTime);
        dest.writeString(this.version);
    }

    //region attr setter/getter

    public String getTouxiangUrl() {
        return touxiangUrl;
    }

    public void setTouxiangUrl(String touxiangUrl) {
        this.touxiangUrl = touxiangUrl;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsernick() {
        return usernick;
    }

    public void setUsernick(String usernick) {
        this.usernick = usernick;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getBlackType() {
        return blackType;
    }

    public void setBlackType(String blackType) {
        this.blackType = blackType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getNoseeshe() {
        return noseeshe;
    }

    public void setNoseeshe(String noseeshe) {
        this.noseeshe = noseeshe;
    }

    public String getNoseeme() {
        return noseeme;
    }

    public void setNoseeme(String noseeme) {
        this.noseeme = noseeme;
    }

    public String getOpenverify() {
        return openverify;
    }

    public void setOpenverify(String openverify) {
        this.openverify = openverify;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSixinNum() {
        return sixinNum;
    }

    public void setSixinNum(String sixinNum) {
        this.sixinNum = sixinNum;
    }

    public String getShowWord() {
        return showWord;
    }

    public void setShowWord(String showWord) {
        this.showWord = showWord;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getLA() {
        return LA;
    }

    public void setLA(double LA) {
        this.LA = LA;
    }

    public double getLO() {
        return LO;
    }

    public void setLO(double LO) {
        this.LO = LO;
    }
    //end region

    //region group setter/getter

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUsercount() {
        return usercount;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }

    public int getIsPublic() {
        return isPublic;
    }

    /**
     * 0:不是公开群，1表示公开群
     *
     * @param isPublic
     */
    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getAllowInvites() {
        return allowInvites;
    }

    public void setAllowInvites(int allowInvites) {
        this.allowInvites = allowInvites;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    /**
     * 0:为接收并提醒,1为接收并不提醒,2为屏蔽
     *
     * @return
     */
    public int getIsMsgBlocked() {
        return isMsgBlocked;
    }

    public void setIsMsgBlocked(int isMsgBlocked) {
        this.isMsgBlocked = isMsgBlocked;
    }

    /**
     * Returns the live list, not a copy. Changes a caller makes alter this contact and what
     * writeToParcel later sends.
     */
    public List<String> getGroupMembers() {
        return groupMembers;
    }

    /**
     * Keeps the caller's list itself, so later changes made through that reference show up here.
     */
    public void setGroupMembers(List<String> groupMembers) {
        this.groupMembers = groupMembers;
    }
    //end region

    //region constant
    public static final int CHATTYPE_SINGLE = 1;
    /**
     * chatType is meant to hold CHATTYPE_SINGLE or CHATTYPE_GROUP. This class stores whatever int
     * it is given and checks neither value.
     */
    public static final int CHATTYPE_GROUP = 3;
    //endregion

    // 1:认识，2：不认识，3：未验证
    private String isSixinUser;
    private String isfriends;

    public String getIsSixinUser() {
        return isSixinUser;
    }

    public void setIsSixinUser(String isSixinUser) {
        this.isSixinUser = isSixinUser;
    }

    public String getIsfriends() {
        return isfriends;
    }

    public void setIsfriends(String isfriends) {
        this.isfriends = isfriends;
    }

    public String getIsadd() {
        return isadd;
    }

    public void setIsadd(String isadd) {
        this.isadd = isadd;
    }

    /**
     * Declared after its accessors. Source order has no effect on the Parcel, because
     * writeToParcel names each field explicitly.
     */
    private String isadd;

    public String getStrGroupMemebers() {
        return strGroupMemebers;
    }

    public void setStrGroupMemebers(String strGroupMemebers) {
        this.strGroupMemebers = strGroupMemebers;
    }

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHandletime() {
        return handletime;
    }

    public void setHandletime(String handletime) {
        this.handletime = handletime;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getRefusemsg() {
        return refusemsg;
    }

    public void setRefusemsg(String refusemsg) {
        this.refusemsg = refusemsg;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Prints every field, including the four that writeToParcel leaves out. The output can
     * therefore show values that a parcelled copy would not keep.
     */
    @Override
    public String toString() {
        return "SixinContact{" +
                "groupMembers=" + groupMembers +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", usernick='" + usernick + '\'' +
                ", touxiangUrl='" + touxiangUrl + '\'' +
                ", chatType=" + chatType +
                ", clientStatus='" + clientStatus + '\'' +
                ", clientType='" + clientType + '\'' +
                ", blackType='" + blackType + '\'' +
                ", serverName='" + serverName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", noteName='" + noteName + '\'' +
                ", noseeshe='" + noseeshe + '\'' +
                ", noseeme='" + noseeme + '\'' +
                ", openverify='" + openverify + '\'' +
                ", email='" + email + '\'' +
                ", age='" + age + '\'' +
                ", sex='" + sex + '\'' +
                ", sixinNum='" + sixinNum + '\'' +
                ", showWord='" + showWord + '\'' +
                ", area='" + area + '\'' +
                ", distance='" + distance + '\'' +
                ", LA=" + LA +
                ", LO=" + LO +
                ", isSixinUser='" + isSixinUser + '\'' +
                ", isfriends='" + isfriends + '\'' +
                ", isadd='" + isadd + '\'' +
                ", owner='" + owner + '\'' +
                ", usercount='" + usercount + '\'' +
                ", isPublic=" + isPublic +
                ", allowInvites=" + allowInvites +
                ", maxUsers=" + maxUsers +
                ", isMsgBlocked=" + isMsgBlocked +
                ", applyid='" + applyid + '\'' +
                ", createtime='" + createtime + '\'' +
                ", status=" + status +
                ", handletime='" + handletime + '\'' +
                ", identify='" + identify + '\'' +
                ", refusemsg='" + refusemsg + '\'' +
                ", notifyType=" + notifyType +
                ", isShowMembersName=" + isShowMembersName +
                ", chatBgUrl='" + chatBgUrl + '\'' +
                ", lastRequestTime=" + lastRequestTime +
                ", version='" + version + '\'' +
                ", strGroupMemebers='" + strGroupMemebers + '\'' +
                '}';
    }

    /**
     * Android looks up this static field to rebuild contacts. createFromParcel forwards to the
     * Parcel constructor, and newArray returns an array filled with nulls.
     */
    public static final Creator<SixinContact> CREATOR = new Creator<SixinContact>() {
        @Override
        public SixinContact createFromParcel(Parcel source) {
            return new SixinContact(source);
        }

        @Override
        public SixinContact[] newArray(int size) {
            return new SixinContact[size];
        }
    };

    /**
     * notifyType starts at 0 and is parcelled as an int just before isShowMembersName.
     */
    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public int getIsShowMembersName() {
        return isShowMembersName;
    }

    public void setIsShowMembersName(int isShowMembersName) {
        this.isShowMembersName = isShowMembersName;
    }

    public String getChatBgUrl() {
        return chatBgUrl;
    }

    public void setChatBgUrl(String chatBgUrl) {
        this.chatBgUrl = chatBgUrl;
    }
}
