/*
 * Holds one record made of 29 values: identifiers for the message, room and sender, display
 * fields, counters, flags and several String markers. It can be built in one call through the
 * 29-argument constructor, which assigns every field. It can also be built through the no-argument
 * constructor followed by setters, in which case five fields start from declared defaults. Getters
 * and setters read and write fields directly, with no validation.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class RechentMessageEntity extends DBEntity {
    /**
     * isatme is a String, not a boolean. Its "0" default applies only after the no-argument
     * constructor, and checks must use equals rather than ==, because values set from elsewhere
     * may be distinct String objects.
     */
    private String isatme = "0";
    /**
     * A default of 0 is what Java gives an int anyway; the full constructor replaces it with
     * whatever is passed.
     */
    private int top = 0;

    /**
     * Parameters map one-to-one and in order onto fields. Many neighbours share a type: top and
     * weight are both int, and showName and gender are both String. A shifted argument therefore
     * compiles and corrupts fields without error. The defaults declared on isatme, top, commType,
     * giftCancled and flag are all overwritten here, because initializers run before this body.
     */
    public RechentMessageEntity(Long _id, String msgID, String roomID,
            String isatme, int top, int weight, String showName,
            String gender, int newNum, String message, int state,
            String distance, int commType, String createTime, String userid, String msgSendType, String localFileName,
            String accostText, String giftCancled, String fromUserid, int flag, String userExt, long fileLength,
            String mwStatus, String saccost_girl_replay, String saccost_boy_replay, String system_accost_tag,
            String is_red_name_list, String chatRoomType) {
        super();
        this._id = _id;
        this.msgID = msgID;
        this.roomID = roomID;
        this.isatme = isatme;
        this.top = top;
        this.weight = weight;
        this.showName = showName;
        this.gender = gender;
        this.newNum = newNum;
        this.message = message;
        this.state = state;
        this.distance = distance;
        this.commType = commType;
        this.createTime = createTime;
        this.userid = userid;
        this.msgSendType = msgSendType;
        this.localFileName = localFileName;
        this.accostText = accostText;
        this.giftCancled = giftCancled;
        this.fromUserid = fromUserid;
        this.flag = flag;
        this.userExt = userExt;
        this.fileLength = fileLength;
        this.mwStatus = mwStatus;
        this.saccost_girl_replay = saccost_girl_replay;
        this.saccost_boy_replay = saccost_boy_replay;
        this.system_accost_tag = system_accost_tag;
        this.is_red_name_list = is_red_name_list;
        this.chatRoomType = chatRoomType;
    }

    private int weight;

    private String showName;
    private String gender;
    private int newNum;
    private String message;
    private int state;
    private String distance;

    private int commType = 0;
    /**
     * createTime is kept as a String here, while RoomMessageEntity stores its createTime as a
     * long, so values cannot move between the two without conversion.
     */
    private String createTime;

    private String userid;
    private String msgSendType;
    private String localFileName;
    private String accostText;
    /**
     * A String flag with a "0" default, the same pattern as isatme; only the no-argument
     * constructor keeps that default.
     */
    private String giftCancled = "0";
    private String fromUserid;
    /**
     * Defaults to 0. In the constructor's parameter list the long fileLength follows two
     * parameters later, and an int passed into that slot widens to long silently.
     */
    private int flag = 0;
    private String userExt;
    /**
     * fileLength is a primitive long, so it reads 0 rather than null when never set, and
     * setFileLength accepts int arguments through widening.
     */
    private long fileLength;
    private String mwStatus;
    private String saccost_girl_replay;
    private String saccost_boy_replay;
    private String system_accost_tag;
    private String is_red_name_list;
    /**
     * chatRoomType is the constructor's last parameter. Like every String field without an
     * initializer, it is null after the no-argument constructor.
     */
    private String chatRoomType;

    public String getAccostText() {
        return accostText;
    }

    public String getChatRoomType() {
        return chatRoomType;
    }

    public int getCommType() {
        return commType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistance() {
        return distance;
    }

    public long getFileLength() {
        return fileLength;
    }

    public int getFlag() {
        return flag;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public String getGender() {
        return gender;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public String getIsatme() {
        return isatme;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public String getMwStatus() {
        return mwStatus;
    }

    public int getNewNum() {
        return newNum;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public String getShowName() {
        return showName;
    }

    public int getState() {
        return state;
    }

    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    public int getTop() {
        return top;
    }

    public String getUserExt() {
        return userExt;
    }

    public String getUserid() {
        return userid;
    }

    public int getWeight() {
        return weight;
    }

    public Long get_id() {
        return _id;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public void setChatRoomType(String chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public void setMwStatus(String mwStatus) {
        this.mwStatus = mwStatus;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Gives isatme and giftCancled "0", top, commType and flag 0, every other String and _id null,
     * and the remaining numbers 0.
     */
    public RechentMessageEntity() {
        super();
    }

    /**
     * _id, msgID and roomID are declared after the methods, but field position has no effect in
     * Java: the constructor and accessors reach them just like the fields above.
     */
    private Long _id;

    private String msgID;
    private String roomID;
}
