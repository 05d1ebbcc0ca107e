package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/***************************************************
 * * @Description | greenDao的实体表对象.
 ***************************************************/
public class ChatMessageEntity extends DBEntity {
    /****. 表字段. ****/
    @Id(autoincrement = true)
    private Long _id;
    @Property
    private String msgID;// 	消息的唯一Id  (本地数据库的唯一ID)
    @Property
    private String roomID;// 房间号
    @Property
    private String isatme = "0";// 1 表示艾特我 0 表示默认
    @Property
    private String showName;// 显示姓名，主要针对于主播来说
    @Property
    private int state;// 表示消息的状态 ERROR = -1 ,DEFAULT=0, SENDING=1,SUCCESS=2
    @Property
    private int commType = 0;// 1 点赞 2.开麦 3关麦 4走后台 5回前台  和静音  0表示正常的类型
    @Property
    private String body;// 		消息内容
    @Property
    private long createTime;// 会话创建时间,用于排序
    @Property
    private long retractTime;// 撤回消息的时间
    @Property
    private String msgSendType;// 	发送消息类型 C2C 代表 私聊消息 （Channel to channel ） ROOM  代表 房间消息
    @Property
    private String localFileName;// 	视频本地名称
    @Property
    private long fileLength;// 	语音文件时长，以秒为单位
    @Property
    private String userExt;// 	用户的基本信息
    @Property
    private String accostText;// 	约聊的回复属性，当你操作约聊的时候出现的文字，存在本地
    @Property
    private String giftCancled = "0";// 红包口令是否取消，0代表未取消，1代表取消
    @Property
    private int flowerNumber = 0;// 送花的朵数,如果是0朵就代表没有送花
    @Property
    private String fromUserid;
    @Property
    private String toUserid;
    @Property
    private int ack;//是否读取管理员的私信，ack=1表示开启了ack
    @Property
    private long ackTime;//一对一聊天页，用户发送私聊，离开该页面，仍能收到对方信息，但为了保证体验，目标用户在收到该信息后却未得到成功发送回执的话，再发私信给该目标用户就提示拉黑
    // 表示 0 代表没有发过 1、 2代表发过文字消息，3图片消息，4语音消息
    @Property
    private int gameState;
    @Property
    private int realRead;//收到一条消息后，0代表红点数+1，1代表未读数不加1
    @Property
    private String serverId = ""; //服务器消息ID

    @Generated(hash = 1733552135)
    public ChatMessageEntity(Long _id, String msgID, String roomID, String isatme,
                             String showName, int state, int commType, String body,
                             long createTime, long retractTime, String msgSendType,
                             String localFileName, long fileLength, String userExt,
                             String accostText, String giftCancled, int flowerNumber, String fromUserid,
                             String toUserid, int ack, long ackTime, int gameState, int realRead, String serverId) {
        this._id = _id;
        this.msgID = msgID;
        this.roomID = roomID;
        this.isatme = isatme;
        this.showName = showName;
        this.state = state;
        this.commType = commType;
        this.body = body;
        this.createTime = createTime;
        this.retractTime = retractTime;
        this.msgSendType = msgSendType;
        this.localFileName = localFileName;
        this.fileLength = fileLength;
        this.userExt = userExt;
        this.accostText = accostText;
        this.giftCancled = giftCancled;
        this.flowerNumber = flowerNumber;
        this.fromUserid = fromUserid;
        this.toUserid = toUserid;
        this.ack = ack;
        this.ackTime = ackTime;
        this.gameState = gameState;
        this.realRead = realRead;
        this.serverId = serverId;
    }

    @Generated(hash = 554995616)
    public ChatMessageEntity() {
    }

    public String getAccostText() {
        return this.accostText;
    }

    public int getAck() {
        return this.ack;
    }

    public long getAckTime() {
        return this.ackTime;
    }

    public String getBody() {
        return this.body;
    }

    public int getCommType() {
        return this.commType;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public int getFlowerNumber() {
        return this.flowerNumber;
    }

    public String getFromUserid() {
        return this.fromUserid;
    }

    public int getGameState() {
        return this.gameState;
    }

    public String getGiftCancled() {
        return this.giftCancled;
    }

    public String getIsatme() {
        return this.isatme;
    }

    public String getLocalFileName() {
        return this.localFileName;
    }

    public String getMsgID() {
        return this.msgID;
    }

    public String getMsgSendType() {
        return this.msgSendType;
    }

    public int getRealRead() {
        return this.realRead;
    }

    public long getRetractTime() {
        return this.retractTime;
    }

    public String getRoomID() {
        return this.roomID;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getShowName() {
        return this.showName;
    }

    public int getState() {
        return this.state;
    }

    public String getToUserid() {
        return this.toUserid;
    }

    public String getUserExt() {
        return this.userExt;
    }

    public Long get_id() {
        return this._id;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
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

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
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

    public void setRealRead(int realRead) {
        this.realRead = realRead;
    }

    public void setRetractTime(long retractTime) {
        this.retractTime = retractTime;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
