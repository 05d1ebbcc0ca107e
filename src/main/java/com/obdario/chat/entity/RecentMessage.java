package com.obdario.chat.entity;

import android.text.TextUtils;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * 最近联系人
 */
public class RecentMessage implements Comparable<RecentMessage>, Serializable {
    /**
     * Local identifier, 0 until assigned.
     */
    private int localRecentMessageId = 0;
    private String msgID = "";        // 消息ID
    private String roomID = "";
    private String isatme = "0"; //是否有人@我
    private String message = "";        //最近消息的内容缩略
    private String userid = "";   // 对方的用户的ID 最近联系人唯一标识
    private String showName = "";//取值逻辑：有昵称取昵称，没有昵称取账号
    private String remark;
    private String gender = "";//用户性别
    private int commType = 0; //消息类型
    private int newNum = 0;      //最新消息的条数
    private long createTime = 0L;  //创建时间
    private double distance = 0.0d;  //两人的距离
    private int flag = 0;
    private int flag_top = 0;  //是否置顶 0否 1是
    private int state = -1;  // 在线状态
    private String realMsgID = "";        // 消息ID
    private String giftCancled = "0";
    private String msgSendType = "";  // 最后会话的类型 消息 送花 等
    private String accostText = "";// 跟用户聊天开场白
    private String fromUserid = "";// (最后一条消息来着谁)
    private String localFileName = "";

    /**
     * Public and mutable so list code can set it directly. Defaults to 1.
     */
    public int viewType =1;
    /**
     * Read only from the other entry in compareTo. An entry with this false is placed after
     * whichever entry it is compared against.
     */
    public boolean enableSort=true;  // 为false时不参与排序
    private String logoUrl="";
    /**
     * Not used by compareTo here. Ordering comes from flag_top, room, sort mode and userid.
     */
    public int topSortNumber = 0;
    private boolean showMask = false;  // 是否显示可疑用户蒙层

    private String mwStatus = "";
    private String is_red_name_list="";
    private String saccost_girl_replay;
    private String saccost_boy_replay;
    private UserExt userExt;
    private long fileLength;

    private String can_tag_saccost_boy_replay;
    private String system_accost_tag; // 系统开场白标记

    public RecentMessage() {
    }

    /**
     * Fields not passed here keep their defaults: flag_top 0, empty roomID, enableSort true.
     */
    public RecentMessage(String msgID, String message, String userid, String showName, int newNum, long createTime, int commType, double distance, int state, String gender) {
        this.msgID = msgID;
        this.message = message;
        this.userid = userid;
        this.showName = showName;
        this.newNum = newNum;
        this.createTime = createTime;
        this.commType = commType;
        this.distance = distance;
        this.state = state;
        this.gender = gender;
    }

    public int getLocalRecentMessageId() {
        return localRecentMessageId;
    }

    public void setLocalRecentMessageId(int localRecentMessageId) {
        this.localRecentMessageId = localRecentMessageId;
    }

    private UserInfo userInfo;
    private Gift gift;
    private ChatMessage chatMessage;
    private String chatRoomType;  //聊天室类型

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Has a side effect: when userInfo is set, the stored showName is overwritten. The nickname
     * wins, then the username. If both are empty, the stored value is kept.
     */
    public String getShowName() {
        if (null != userInfo) {
            if (!StringUtils2.isEmptyValue(userInfo.getNickname())) {
                showName = userInfo.getNickname();
            } else {
                if (!StringUtils2.isEmptyValue(userInfo.getUsername())) {
                    showName = userInfo.getUsername();
                }
            }
        }

        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getFlag_top() {
        return flag_top;
    }

    public void setFlag_top(int flag_top) {
        this.flag_top = flag_top;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getIsatme() {
        return isatme;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRealMsgID() {
        return realMsgID;
    }

    public void setRealMsgID(String realMsgID) {
        this.realMsgID = realMsgID;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    @Override
    public String toString() {
        return "RecentMessage{" +
                "msgID='" + msgID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", isatme='" + isatme + '\'' +
                ", message='" + message + '\'' +
                ", userid='" + userid + '\'' +
                ", showName='" + showName + '\'' +
                ", remark='" + remark + '\'' +
                ", gender='" + gender + '\'' +
                ", commType=" + commType +
                ", newNum=" + newNum +
                ", createTime=" + createTime +
                ", distance=" + distance +
                ", flag=" + flag +
                ", flag_top=" + flag_top +
                ", state=" + state +
                ", realMsgID='" + realMsgID + '\'' +
                ", giftCancled='" + giftCancled + '\'' +
                ", msgSendType='" + msgSendType + '\'' +
                ", accostText='" + accostText + '\'' +
                ", fromUserid='" + fromUserid + '\'' +
                ", localFileName='" + localFileName + '\'' +
                ", userExt=" + userExt +
                ", fileLength=" + fileLength +
                ", viewType=" + viewType +
                ", enableSort=" + enableSort +
                ", logoUrl='" + logoUrl + '\'' +
                ", topSortNumber=" + topSortNumber +
                ", showMask=" + showMask +
                ", mwStatus='" + mwStatus + '\'' +
                ", is_red_name_list='" + is_red_name_list + '\'' +
                ", saccost_girl_replay='" + saccost_girl_replay + '\'' +
                ", saccost_boy_replay='" + saccost_boy_replay + '\'' +
                ", system_accost_tag='" + system_accost_tag + '\'' +
                ", userInfo=" + userInfo +
                ", chatMessage=" + chatMessage +
                '}';
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public String getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(String chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    /**
     * Sorts newest and pinned entries toward the front. A negative result puts this entry first.
     */
    @Override
    public int compareTo(RecentMessage recentMessage) {
        // Only the argument's flag is checked, so this entry always sorts after a non-sortable
        // one, whatever else differs.
        if (!recentMessage.enableSort){
            return 1;
        }
        // Among two pinned entries, the one with a roomID comes first. This check runs before the
        // flag_top difference, which would be 0 here anyway.
        if (recentMessage.getFlag_top() == 1 && getFlag_top() == 1){
            if (!TextUtils.isEmpty(recentMessage.getRoomID()) && TextUtils.isEmpty(getRoomID())){
                return 1;
            }else if (!TextUtils.isEmpty(getRoomID()) && TextUtils.isEmpty(recentMessage.getRoomID())){
                return -1;
            }
        }
        // Descending by flag_top: pinned (1) minus unpinned (0) puts the pinned entry first.
        int compareResult = recentMessage.getFlag_top() - getFlag_top();  //置顶比较
        if (compareResult == 0){
            // The sort mode is read from the RecentMsgManager singleton on every comparison.
            // Changing it between comparisons within one sort would mix orderings.
            compareResult = NumberCompare(RecentMsgManager.getInstance().getSortMode(),recentMessage);

            if (compareResult == 0){
                // ID大的靠前
                compareResult = Long.compare(com.obdario.common.util.StringUtils2.parseLongOrZero(recentMessage.getUserid()), com.obdario.common.util.StringUtils2.parseLongOrZero(getUserid()));
            }
        }
        return compareResult;
    }

    /**
     * Returns a positive value when the argument should come first. Every mode falls back to newer
     * createTime first.
     */
    private int NumberCompare(int sortNumer, RecentMessage message) {
        int diff;
        switch (sortNumer) {
            case 1:
                diff = Long.compare(message.getCreateTime(), getCreateTime());
                break;
            case 3:
                // The friendly value is parsed as a float. It counts only for a non-room entry
                // whose userid passes isAboveTenThousand; every other entry scores 0.
                float giftsValue1 = message.getUserInfo() == null ? 0 : com.obdario.common.util.StringUtils2.parseFloat(message.getUserInfo().getFriendly());
                giftsValue1 = StringUtil.isNotEmpty(message.getRoomID()) ? 0 : CommonUtils.isAboveTenThousand(message.userid) ? giftsValue1 : 0;
                float giftsValue2 = getUserInfo() == null ? 0 : com.obdario.common.util.StringUtils2.parseFloat(getUserInfo().getFriendly());
                giftsValue2 = StringUtil.isNotEmpty(getRoomID()) ? 0 : CommonUtils.isAboveTenThousand(userid) ? giftsValue2 : 0;
                // Higher score first. Example: 12.5 vs 3 puts the 12.5 entry first, and 0 vs 0
                // falls through to time.
                diff = Float.compare(giftsValue1, giftsValue2);
                if (diff == 0) {
                    // 时间大的靠前
                    diff = Long.compare(message.getCreateTime(), getCreateTime());
                }
                break;
            case 6:
                // Only whether there are unread messages matters, not how many. An entry with 5
                // unread ties with one that has 1 unread, and time then decides.
                int localunread = getNewNum() > 0 ? 1 : 0 ;
                int othersUnread = message.getNewNum() > 0 ? 1 : 0 ;
                diff = Integer.compare(othersUnread, localunread);
                if (diff == 0) {
                    // 时间大的靠前
                    diff = Long.compare(message.getCreateTime(), getCreateTime());
                }
                break;
            default:
                // 时间大的靠前
                diff = Long.compare(message.getCreateTime(), getCreateTime());
                break;
        }
        return diff;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isShowMask() {
        return showMask;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public String getMwStatus() {
        return mwStatus;
    }

    public void setMwStatus(String mwStatus) {
        this.mwStatus = mwStatus;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * Two entries are equal when their userid matches, regardless of message or time. If this
     * userid is null, it falls back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof RecentMessage && userid != null){
            return userid.equals(((RecentMessage)obj).userid);
        }
        return super.equals(obj);
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public String getCan_tag_saccost_boy_replay() {
        return can_tag_saccost_boy_replay;
    }

    public void setCan_tag_saccost_boy_replay(String can_tag_saccost_boy_replay) {
        this.can_tag_saccost_boy_replay = can_tag_saccost_boy_replay;
    }

    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }
}
