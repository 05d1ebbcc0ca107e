/*
 * Holds a smaller set of the fields a chat message carries as a Serializable bean: ids, direction,
 * body, type code, sender and receiver, file info, nickname, state and the UserExt extension. It
 * has plain accessors and no logic of its own. All fields start at Java defaults (null or 0) until
 * set.
 */
package com.obdario.chat.entity;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;

public class ChatMessageSampleEntity implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = -4314957247630823065L;

    /**
     * 消息发送类型
     */
    private String      msgSendType;

    /**
     * 消息id
     */
    private String      msgID;

    /**
     * 房间ID
     */
    private String      roomID;

    /**
     * 文字内容
     */
    private String      body;
    /**
     * 创建时间
     */
    private long        createTime;

    /**
     * 消息通讯类型[0文字/1图片/2语音/3位置/4提醒/5红包/6网友/7自定义/8通知]
     */
    private int          commType;

    /**
     * 消息来源
     */
    private String       fromUserid;

    /**
     * 消息去处
     */
    private String       toUserid;

    /**
     * 语音大小
     */
    private long        fileLength;

    /**
     * 文件保存到手机上的名称
     */
    private String      localFileName;

    /**
     * 昵称
     */
    private String      showName;

    /**
     * 消息状态[0未读/1已读/2发送中/3发送成功/4失败/5点击重试发送/6未发送/7赠送礼物未领取]
     */
    private int         state;

    /**
     * 扩展信息
     */
    private UserExt     userExt;


    public String getBody() {
        return body;
    }

    public int getCommType() {
        return commType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public String getMsgID() {
        return msgID;
    }

    /**
     * Same role as ChatMessage's msgSendType, whose code tests this kind of value against "send"
     * and "receiver".
     */
    public String getMsgSendType() {
        return msgSendType;
    }

    public String getRoomID() {
        return roomID;
    }


    public String getShowName() {
        return showName;
    }

    public int getState() {
        return state;
    }

    public String getToUserid() {
        return toUserid;
    }

    /**
     * Null until set. It is written along with this entity, so serialization succeeds only when
     * the stored UserExt is itself serializable.
     */
    public UserExt getUserExt() {
        return userExt;
    }



    public void setBody(String body) {
        this.body = body;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Any int is stored as given; the codes are the ones listed in the field's doc, and 0 is the
     * default.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

}
