/*
 * Holds one chat message as a mutable bean that can be cloned, Java-serialized and used as a
 * multi-type list item. getItemType turns commType, the UserExt extension and msgSendType into a
 * row-type code whose low bits mark the direction. The two static helpers scan message lists, one
 * by server id and one for received messages whose ack is still 0. equals keys on the same server
 * id. Transient fields keep references to the views currently showing the message; serialization
 * skips them, but clones share them.
 */
package com.obdario.chat.entity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.DrawWaverView;
import com.obdario.live.entity.UserExt;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 聊天消息实体
 */
public class ChatMessage implements Cloneable, Serializable, MultiItemEntity {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to load
	 * into this class.
	 */
	private static final long serialVersionUID = 1L;
	@Deprecated
	private int _ID; // 数据库自增id
	/**
	 * Addresses the local database row through getDbLongId and setDbLongId; unlike the deprecated
	 * _ID it is a long.
	 */
	private long dbLongId; // 本地数据库主键(自增id)
	/**
	 * Server-side id: equals, getMessagebyId and the toString output all use this value.
	 */
	private String msgID; // 消息服务器id
	private String roomID = ""; // 房间id
	private String isatme = "0";//是否@我
	private String showName;
	private String giftReceiver = ""; //接收礼物
	/**
	 * 是否展示当前日期，默认false；
	 */
	private boolean showDate = false;
	/**
	 * 消息状态[0未读/1已读/2发送中/3发送成功/4失败/5点击重试发送/6未发送/7赠送礼物未领取/8礼物发送成功]
	 */
	private int state;
	/**
	 * 送花数量
	 */
	private int flowerNumber = 0;
	/**
	 * 消息通讯类型[0文字/1图片/2语音/3位置/4提醒/5红包/6网友/7自定义/8通知]
	 */
	private int commType = 0;
	private String body; // 文字内容
	private long createTime; // 发表时间
	/**
	 * Direction marker. getItemType checks for "send" and getMessagebyack checks for "receiver".
	 * getItemType treats any other value, null included, as not sent.
	 */
	private String msgSendType; // 消息发送类型
	private String localFileName = ""; // 文件保存到手机上的名称
	/**
	 * 文件大小
	 */
	private long fileLength;
	private String fromUserid = ""; // 消息发送者ID
	private String toUserid; // 消息接收者ID
	/**
	 * 用户的星星数(等级)
	 */
	private String pace;
	/**
	 * getMessagebyack selects only received messages whose value here is 0.
	 */
	private int ack; // ack?1:0
	/**
	 * 礼物是否取消
	 */
	private String giftCancled = "0";

	private long ackTime; // 消息到达肼用的时间
	private double lon; // 经度
	private double lat; // 纬度
	private String distance = "0";//距离
	/**
	 * Extension data that getItemType reads for commType 7, 1 and 6 to pick a finer row type; it
	 * may be null, and those branches handle null.
	 */
	private UserExt userExt;// 扩展字段
	/**
	 * Kept apart from msgID: neither equals nor the lookup helpers read it.
	 */
	private String serverId="";
	private long retractTime;   //撤回或阅后即焚时间
	private int isHistoryMsg; //是否是历史消息
	private long lastClickTime=0;
	private boolean playFlag = false;//语音播放标志位
	private int realRead;//真实阅读次数 ，用于阅后即焚次数入库更新

	private int gameState; // 猜拳的类型

	private String Tips = "";  // 地理位置消息Tips

	/**
	 * Transient, so Java serialization skips these view references and a deserialized message has
	 * them as null.
	 */
	private transient View headerLeft;
	private transient View headerRight;

	private boolean isTranslate = false;//是否翻译语音；
	private String soundTranslateContent = "";//语音翻译内容；
	private String tipContent = "";//超管主动搭讪显示活动信息
	private boolean notPlayWebp = false;//是否播放本地Webp；
	private String accostText = "";//超管主动搭讪；
	private String is_chatters = "0"; // 是否是联系人
	/**
	 * Created with every message and never reassigned in this class, so getChatSettingBean returns
	 * a non-null instance. A clone shares the same object.
	 */
	private ChatSettingBean chatSettingBean = new ChatSettingBean();//聊天页设置信息

	/**
	 * Transient view handles, like the header views: not serialized, and shared by reference with
	 * clones.
	 */
	private transient DrawWaverView drawWaverView;
	private transient TextView gameTimeView;

	private transient LinearLayout linearLayout;
	private transient RoundProgressBar curRoundProgressBar;//记录显示进度的控件

    /**
     * 根据消息id得到对象
     */
    public static ChatMessage getMessagebyId(
            ArrayList<ChatMessage> messagebyack, String string) {
        // Scans the list in order and returns the first message whose msgID equals string. It
        // returns null when nothing matches or the list is empty. string must be non-null because
        // equals is called on it; messages with a null msgID simply never match.
        ChatMessage msg = null;
        for (ChatMessage ca : messagebyack) {
            if (string.equals(ca.getMsgID())) {
                msg = ca;
                break;
            }
        }
        return msg;

    }

    /**
     * 得到接收类型且ack值为0的消息
     */
    public static ArrayList<ChatMessage> getMessagebyack(
            ArrayList<ChatMessage> messages) {
        // Builds a new list in input order and leaves the input unchanged. A message with a null
        // msgSendType is skipped rather than failing, because the constant is the receiver of
        // equals.
        ArrayList<ChatMessage> messagebyack = new ArrayList<ChatMessage>();
        for (ChatMessage cmessage : messages) {
            if ("receiver".equals(cmessage.getMsgSendType())
                    && cmessage.getAck() == 0) {
                messagebyack.add(cmessage);
            }
        }
        return messagebyack;

    }


    /**
     * Shallow copy through Object.clone: the copy shares userExt, chatSettingBean and the
     * transient view references with the original, so changing those through either object affects
     * both. The class implements Cloneable, so the catch is not expected to run; if it did, null
     * would be returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

	/**
	 * 判断msgId是否重复，msgId为空时视为相同
	 */
    @Override
	public boolean equals(Object ct) {
		if (ct instanceof ChatMessage) {
			if (ct != null) {
				// When this id is not empty, the two msgID strings are compared with
				// String.equals, e.g. "a1" against "a1" is true and "a1" against null is false.
				return StringUtils2.isEmptyValue(getMsgID()) || getMsgID().equals(((ChatMessage)ct).getMsgID());
			}
		}
		// Arguments that are not ChatMessage, null included, fall back to Object identity, so they
		// never equal this message.
		return super.equals(ct);
	}

	/**
	 * Leaves every field at its declared default, e.g. roomID "", isatme "0", distance "0",
	 * commType 0 and state 0.
	 */
	public ChatMessage() {

    }

	public String getAccostText() {
		return accostText;
	}

	public void setAccostText(String accostText) {
		this.accostText = accostText;
	}

	public int getAck() {
		return ack;
	}

	public long getAckTime() {
		return ackTime;
	}

	public String getBody() {
		return body;
	}

	public ChatSettingBean getChatSettingBean() {
		return chatSettingBean;
	}

	public int getCommType() {
		return commType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public RoundProgressBar getCurRoundProgressBar() {
		return curRoundProgressBar;
	}

	/**
	 * 用于更新数据库的一行数据
	 * @return 本地数据库主键id
	 */
	public long getDbLongId() {
		return dbLongId;
	}

	public String getDistance() {
		return distance;
	}

	public DrawWaverView getDrawWaverView() {
		return drawWaverView;
	}

	/**
	 * 文件大小
	 */
	public long getFileLength() {
		return fileLength;
	}

	public int getFlowerNumber() {
		return flowerNumber;
	}

	public String getFromUserid() {
		return fromUserid;
	}

	public int getGameState() {
		return gameState;
	}

	public TextView getGameTimeView() {
		return gameTimeView;
	}

	public String getGiftCancled() {
		return giftCancled;
	}

	public String getGiftReceiver() {
		return giftReceiver;
	}

    public View getHeaderLeft() {
        return headerLeft;
    }

    public View getHeaderRight() {
        return headerRight;
    }

	public int getIsHistoryMsg() {
		return isHistoryMsg;
	}

	public String getIs_chatters() {
		return is_chatters;
	}

	public String getIsatme() {
		return isatme;
	}

    @Override
    public int getItemType() {
        // The high nibble picks the row layout from commType and userExt, and the low nibble marks
        // direction. For commType 7: a reply in userExt gives 0x90, ext type "8" with position
        // info gives 0x70, image_type 1 gives 0x80, otherwise 0x10, and a missing ext gives 0x10.
        int type;
        if(commType == 7){
            UserExt ext = getUserExt();
            if(ext != null){
                if(ext.getReply() != null){
                    // A reply wins over the type "8" location check and over image_type.
                    type = 0x90;
                }else if("8".equals(ext.getType()) && ext.getPositionInfo() != null){
                    type = 0x70;
                }else{
                    if(ext.getImage_type() == 1){
                        type = 0x80;
                    }else {
                        type = 0x10;
                    }
                }
            }
            else {
                type = 0x10;
            }
            // Checked after the branches above, so an emoji-only message becomes 0xa0 even when it
            // would have been a reply or location row.
            if(MessageTypeUtils.isEmojiOnlyMessage(this)){
                type = 0xa0;
            }
        }else if(commType == 8){
            // Notification rows return early, so 0x53 gets no direction bit and is the same for
            // sent and received messages.
            return 0x53;
        }else if(commType == 2){
            type = 0x20;
        }else if(commType == 1){
            UserExt ext = getUserExt();
            // A missing extension counts as a plain image (0x30); any non-zero image_type switches
            // to 0x80.
            if(ext == null || ext.getImage_type() == 0){
                type = 0x30;
            }else {
                type = 0x80;
            }
        }else if(commType == 10){
            type = 0x40;
        }else if(commType == 3 || commType == 16){
            // Both commType 3 and 16 map to the 0x60 row.
            type = 0x60;
        }else if(commType == 6){
            UserExt ext = getUserExt();
            if(ext != null && ext.getImage_type() == 1){
                type = 0x80;
            }else {
                type = 0x10;
            }
        }else {
            // Every commType not listed above, 0 included, falls back to the 0x10 row.
            type = 0x10;
        }
        // 低位标记方向："send" 为 1，其余为 2
        if("send".equals(msgSendType)){
            type |= 0x01;
        }else {
            type |= 0x02;
        }
        return type;
    }

	public long getLastClickTime() {
		return lastClickTime;
	}

	public double getLat() {
		return lat;
	}

	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	public String getLocalFileName() {
		return localFileName;
	}

	public double getLon() {
		return lon;
	}

	/**
	 * 消息服务器id
	 */
	public String getMsgID() {
		return msgID;
	}

	public String getMsgSendType() {
		return msgSendType;
	}

	public String getPace() {
		return pace;
	}

	public int getRealRead() {
		return realRead;
	}

	public long getRetractTime() {
		return retractTime;
	}

	public String getRoomID() {
		return roomID;
	}

	public String getServerId() {
		return serverId;
	}

	public String getShowName() {
		return showName;
	}

	public String getSoundTranslateContent() {
		return soundTranslateContent;
	}

	public int getState() {
		return state;
	}

	public String getTipContent() {
		return tipContent;
	}

	public String getTips() {
		return Tips;
	}

	public String getToUserid() {
		return toUserid;
	}

	/**
	 * May be null; getItemType then falls back to the default row for each commType.
	 */
	public UserExt getUserExt() {
		return userExt;
	}

	public int get_ID() {
		return _ID;
	}

	public boolean isNotPlayWebp() {
		return notPlayWebp;
	}

	public boolean isPlayFlag() {
		return playFlag;
	}

	public boolean isShowDate() {
		return showDate;
	}

	public boolean isTranslate() {
		return isTranslate;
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

	public void setCurRoundProgressBar(RoundProgressBar curRoundProgressBar) {
		this.curRoundProgressBar = curRoundProgressBar;
	}

	public void setDbLongId(long dbLongId) {
		this.dbLongId = dbLongId;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setDrawWaverView(DrawWaverView drawWaverView) {
		this.drawWaverView = drawWaverView;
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

	public void setGameTimeView(TextView gameTimeView) {
		this.gameTimeView = gameTimeView;
	}

	public void setGiftCancled(String giftCancled) {
		this.giftCancled = giftCancled;
	}

	public void setGiftReceiver(String giftReceiver) {
		this.giftReceiver = giftReceiver;
	}

	public void setHeaderLeft(View headerLeft) {
        this.headerLeft = headerLeft;
    }

    public void setHeaderRight(View headerRight) {
        this.headerRight = headerRight;
    }

	public void setIsHistoryMsg(int isHistoryMsg) {
		this.isHistoryMsg = isHistoryMsg;
	}

	public void setIs_chatters(String is_chatters) {
		this.is_chatters = is_chatters;
	}

	public void setIsatme(String isatme) {
		this.isatme = isatme;
	}

	public void setLastClickTime(long lastClickTime) {
		this.lastClickTime = lastClickTime;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}

	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public void setMsgSendType(String msgSendType) {
		this.msgSendType = msgSendType;
	}

	public void setNotPlayWebp(boolean notPlayWebp) {
		this.notPlayWebp = notPlayWebp;
	}

	public void setPace(String pace) {
		this.pace = pace;
	}

	public void setPlayFlag(boolean playFlag) {
		this.playFlag = playFlag;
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

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setSoundTranslateContent(String soundTranslateContent) {
		this.soundTranslateContent = soundTranslateContent;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTipContent(String tipContent) {
		this.tipContent = tipContent;
	}

	public void setTips(String tips) {
		// Writes the capitalised Tips field that getTips returns.
		Tips = tips;
	}

	public void setToUserid(String toUserid) {
		this.toUserid = toUserid;
	}

	public void setTranslate(boolean translate) {
		isTranslate = translate;
	}

	public void setUserExt(UserExt userExt) {
		this.userExt = userExt;
	}

	public void set_ID(int _ID) {
		this._ID = _ID;
	}

	@Override
	public String toString() {
		// Prints the view references through their own toString. Fields such as serverId,
		// dbLongId, retractTime and roomID's neighbours after distance are listed only as far as
		// this string goes; serverId, dbLongId and retractTime do not appear.
		return "ChatMessage{" +
				"_ID=" + _ID +
				", msgID='" + msgID + '\'' +
				", roomID='" + roomID + '\'' +
				", isatme='" + isatme + '\'' +
				", showName='" + showName + '\'' +
				", giftReceiver='" + giftReceiver + '\'' +
				", showDate=" + showDate +
				", state=" + state +
				", flowerNumber=" + flowerNumber +
				", commType=" + commType +
				", body='" + body + '\'' +
				", createTime=" + createTime +
				", msgSendType='" + msgSendType + '\'' +
				", localFileName='" + localFileName + '\'' +
				", fileLength=" + fileLength +
				", fromUserid='" + fromUserid + '\'' +
				", toUserid='" + toUserid + '\'' +
				", pace='" + pace + '\'' +
				", ack=" + ack +
				", ackTime=" + ackTime +
				", lon=" + lon +
				", lat=" + lat +
				", distance='" + distance + '\'' +
				", userExt=" + userExt +
				", playFlag=" + playFlag +
				", tipContent='" + tipContent + '\'' +
				", curRoundProgressBar=" + curRoundProgressBar +
				", drawWaverView=" + drawWaverView +
				", linearLayout=" + linearLayout +
				'}';
	}
}
