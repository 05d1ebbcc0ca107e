/*
 * Keeps the local chat and conversation records for one one-to-one video call in step with the
 * call's progress. callIn or callOut first builds a chat message keyed by a callId, stores it, and
 * derives a conversation (recent) entry from it. Later event handlers write a numeric state code
 * to that chat row through chatMessageDao, and through updateState to the conversation entry. Most
 * end-of-call handlers share the finished flag, so only the first outcome is written. A peer id
 * must be set through setPeerInfo or setPeerId before callIn or callOut, otherwise both return
 * without creating anything. clearData can remove both records for short calls, and the room and
 * camera-status senders go through ChatMessageManager.
 */
package com.obdario.chat.utils;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.custom.RecentMessageManager;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONException;
import org.json.JSONObject;

public class CallVideoMessage {

    private static final String TAG = "ChatCallVideoMessage";
    /**
     * Bound to the logged-in user's id in the constructor, so every read and write here goes to
     * that user's message store.
     */
    public ChatMessageDao chatMessageDao;
    private RecentMessageDao recentMessageDao;
    private RecentMessage recentMessage;//会话实体类
    private ChatMessage chatMessage;//聊天实体类
    /**
     * When this is empty, callIn and callOut do nothing and state changes skip the conversation
     * entry; only the chat row is updated.
     */
    private String peerId;
    private boolean outgoing;//是否呼出
    /**
     * Built as the user id followed by the current millis, e.g. user "42" at 1000 ms gives
     * "421000". It is the msgId of the chat row and the key for tip settings and room mapping.
     */
    private String callId;
    private int callState;
    /**
     * Set by the first terminal handler; every later handler that checks it returns at once, so a
     * late busy or hang-up cannot overwrite the first outcome.
     */
    private boolean finished = false;
    /**
     * Only ever set to true, by checkHasRecord, and never reset; clearData keeps the records when
     * it is true.
     */
    private boolean hasRecord = false;//本次通话前本地是否已有会话记录
    private String myUserId;
    private String peerNickname;
    private String roomId;
    /**
     * Target id for room messages; stays null until setRoomId runs, so sendRoomMessage needs
     * setRoomId first.
     */
    private String roomChatId;

    public CallVideoMessage() {
        // Requires a logged-in user, because the DAOs are scoped to this id.
        myUserId = ApplicationBase.getUserInfo().getUserid();
        chatMessageDao = ChatMessageDao.getInstance(myUserId);
        recentMessageDao = RecentMessageDao.getInstance(myUserId);
    }

    /**
     * 查询本地是否已有会话记录,判断记录标示
     */
    private void checkHasRecord() {
        // A null peerId is looked up as an empty id rather than skipped.
        RecentMessage checkMsg = recentMessageDao.findByUserid(StringUtils2.nullToEmpty(peerId));
        if(checkMsg != null) {
            hasRecord = true;
        }
    }

    public void setPeerInfo(UserInfo user) {
        // A null user, or one with an empty id, leaves peerId and peerNickname as they were.
        if (user == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(user.getUserid())) {
            peerId = user.getUserid();
            peerNickname = user.getNickname();
        }
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        // Uses the login info's user id, e.g. roomId "7" and user "42" give "roomchat_7_42".
        roomChatId = "roomchat_"+roomId+"_"+ApplicationBase.getUserLoginInfo().getUserid();
    }

    public void reconnect() {
        Logger2.info(TAG, "connect");
        // Only outgoing calls re-save the "av_call_time" setting, linking callId to the room id
        // the AV manager holds now.
        if (outgoing) {
            MessageTipsManager.getInstance().saveSetting(callId, AVChatManager.getInstance().getRoomId(), "av_call_time");
        }
    }

    public String getCallId() {
        return callId;
    }

    /**
     * 获取新消息数量
     */
    public RecentMessage getRecentMessage() {
        if(recentMessage != null) {
            // The unread count comes from a DAO chosen by the user id kept in shared preferences,
            // not from the constructor's myUserId.
            ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            int count = chatMessageDao.getNewCountByUseridReal(recentMessage.getUserid());
            recentMessage.setNewNum(count);
            Logger2.debug(TAG,"getmRecentMessage : " + count);
            // The entry is handed back to RecentMessageManager only when it has unread messages,
            // but the room flag is always written with the count, including 0.
            if (count > 0) {
                RecentMessageManager.getInstance().addMessage(recentMessage);
            }
            recentMessageDao.setRoomFlag(recentMessage.getUserid(), count);
        }
        // Null until callIn, callOut or setRecentMessage has run.
        return recentMessage;
    }

    /**
     * 此次通话之前是否有过会话记录
     */
    public boolean hasRecord(){
        return hasRecord;
    }

    /**
     * 免打扰
     */
    /** onNotDisturb under the name the call screen uses. */
    public void onDoNotDisturb() {
        onNotDisturb();
    }

    public void onNotDisturb() {
        Logger2.info(TAG,"notDisturb");
        // A second end event is ignored, so the stored state stays the first one written.
        if (finished) {
            return;
        }
        finished = true;
        this.callState = 21;
        // The chat row is written even without a peer id; the conversation entry needs one.
        this.chatMessageDao.updateState(callId, this.callState);
        if (StringUtils2.isNotEmpty(peerId)) {
            updateState(callState);
        }
    }

    /**
     * 对方已离线
     */
    public void onOffline() {
        Logger2.info(TAG,"offline");
        if (finished) {
            return;
        }
        finished = true;
        this.callState = 19;
        this.chatMessageDao.updateState(callId, this.callState);
        if (StringUtils2.isNotEmpty(peerId)) {
            updateState(callState);
        }
    }

    /**
     * 连接成功、接通
     */
    public void onThePhone() {
        Logger2.info(TAG, "onThePhone");
        // This handler does not check finished, so it can overwrite a state set by an earlier end
        // event with code 14.
        if(chatMessageDao != null) {
            // Records the connect against callId and the current room under "av_call_time", the
            // same key reconnect uses.
            MessageTipsManager.getInstance().saveSetting(this.callId, AVChatManager.getInstance().getRoomId(), "av_call_time");
            this.callState = 14;
            chatMessageDao.updateState(callId, this.callState);
            if (StringUtils2.isNotEmpty(peerId)) {
                updateState(callState);
            }
        }
    }

    /**
     * 刷新最后一条消息
     */
    public void refreshMessage(){
        Logger2.info(TAG, "refreshMsg");
        if(chatMessageDao != null) {
            // deleteByUserid is passed callId here, not a peer id.
            chatMessageDao.deleteByUserid(callId);
        }
        if(recentMessage != null && recentMessageDao != null) {
            // Code 6 is stored as 5 in the conversation entry, matching updateState's rule; the
            // time is refreshed so the entry sorts as newest.
            if (recentMessage.getState() == 6) {
                recentMessage.setState(5);
            }
            recentMessage.setCreateTime(System.currentTimeMillis());
            recentMessageDao.saveRecentMessageAlt(recentMessage);
        }
    }
    // 未应答
    public void onUnAnswer() {
        Logger2.info(TAG, "unAnswer");
        if (finished) {
            return;
        }
        finished = true;
        // Same code 17 that cancelCallOut writes on timeout.
        this.callState = 17;
        this.chatMessageDao.updateState(callId, this.callState);
        if (StringUtils2.isNotEmpty(peerId)) {
            updateState(callState);
        }
    }

    public void sendCallSignal() {
        // Links callId to the AV manager's current room id, as callIn and callOut already do.
        MessageTipsManager.getInstance().mapRoomMessage(callId, AVChatManager.getInstance().getRoomId());
    }

    public void callIn() {
        Logger2.info(TAG,"callIn");
        if(StringUtils2.isBlank(peerId)) {
            return;
        }
        // A second callIn on the same object is ignored once a message exists; callOut has no such
        // check and makes a new callId and row on each call.
        if (chatMessage != null) {
            return;
        }
        checkHasRecord();//查询本地是否已有会话记录

        outgoing = false;
        // A new id on each call, so the row inserted below is separate from any earlier call with
        // this peer.
        callId = myUserId + String.valueOf(System.currentTimeMillis());
        callState = 6;
        chatMessage = ChatMessageManager.createMessage(peerId, myUserId,
                StringUtils2.nullToEmpty(peerNickname), callId,
                "一对一视频", 16,"", 0L,
                callState, "receiver");

        // The row is inserted before the conversation entry is derived, so later updateState calls
        // on callId have a row to update.
        chatMessageDao.insertMessage(chatMessage);
        recentMessage = CommonUtils.toRecentMessage(chatMessage, false);

        // Incoming calls also save the "av_call" setting before mapping the room; outgoing calls
        // only map it.
        MessageTipsManager.getInstance().saveSetting(callId, AVChatManager.getInstance().getRoomId(), "av_call");
        MessageTipsManager.getInstance().mapRoomMessage(callId, AVChatManager.getInstance().getRoomId());

    }

    public void callOut() {
        Logger2.info(TAG,"callOut");
        if(StringUtils2.isBlank(peerId)) {
            return;
        }
        checkHasRecord();//查询本地是否已有会话记录

        outgoing = true;
        callId = myUserId + String.valueOf(System.currentTimeMillis());
        callState = 12;
        chatMessage = ChatMessageManager.createMessage(myUserId, peerId,
                StringUtils2.nullToEmpty(peerNickname), callId,
                "一对一视频", 16,"", 0L,
                callState, "send");
        chatMessageDao.insertMessage(chatMessage);
        recentMessage = CommonUtils.toRecentMessage(chatMessage, false);
        MessageTipsManager.getInstance().mapRoomMessage(callId, AVChatManager.getInstance().getRoomId());
    }

    public void setRecentMessage(RecentMessage message) {
        recentMessage = message;
    }
    // 发送房间消息
    public void sendRoomMessage(String uniqueName, int commType, String body, long length) {
        String nickName = ApplicationBase.getUserInfo().getNickname();
        String userid = ApplicationBase.getUserInfo().getUserid();
        String msgId = userid + String.valueOf(System.currentTimeMillis());
        // Only comm types 13 and 0 build a message; any other type sends nothing.
        if (commType == 13) {
            ChatMessage message = ChatMessageManager.createMessage(userid, roomId, nickName, msgId, uniqueName, commType, body, length, 0, "send");
            sendToRoom(message);
        } else if (commType == 0) {
            ChatMessage message = ChatMessageManager.createMessage(userid, roomId, nickName, msgId, uniqueName, commType, body, length, 0, "send");
            sendToRoom(message);
        }
    }

    // 发送房间消息
    private void sendToRoom(ChatMessage message) {
        // Type 13 goes out as a "join_room" payload, type 0 as a "Text" payload, both to
        // roomChatId.
        if(message.getCommType() == 13 ){
            ChatMessageManager.sendMessage("join_room", ChatMessageManager.buildJoinRoomMsg(message, "1", "", "", "", null, null, null), roomChatId);
        }else if (message.getCommType() == 0) {
            ChatMessageManager.sendMessage("Text", ChatMessageManager.buildAirDropMsg(message, "Text", "", "", null, null, null, null), roomChatId);
        }
    }

    private void updateState(int state) {
        Logger2.info(TAG, "updateState : " + state);
        if (recentMessage != null) {
            // Code 6 is written as 5 and every other code as it is; the time is refreshed before
            // saving.
            recentMessage.setState(state == 6 ? 5 : state);
            recentMessage.setCreateTime(System.currentTimeMillis());
            recentMessageDao.saveRecentMessageAlt(recentMessage);
        }
    }

    // 取消请求挂断音视频通话
    public void cancelCallOut(boolean isTimeOut){
        Logger2.info(TAG, "cancelCallOut : " + isTimeOut);
        if (finished) {
            return;
        }
        finished = true;

        // A timeout gives 17, the same code as onUnAnswer; a user cancel gives 13.
        this.callState = isTimeOut ? 17 : 13;
        chatMessageDao.updateState(callId, callState);
        if (StringUtils2.isNotEmpty(peerId)) {
            updateState(callState);
        }
    }

    // 拒接音视频通话
    public void rejectCall(boolean isUnanswered) {
        Logger2.info(TAG,"rejiect");
        if (finished) {
            return;
        }
        finished = true;
        // The unanswered branch also rewrites the row body to a fixed text before setting code 5;
        // a plain reject only sets 15.
        if (isUnanswered) {
            this.callState = 5;
            chatMessageDao.updateBody(callId, "未应答");
            chatMessageDao.updateState(callId, callState);
        } else {
            this.callState = 15;
            chatMessageDao.updateState(callId, callState);
        }

        if (StringUtils2.isNotEmpty(peerId)) {
            updateState(callState);
        }
    }

    public void onBusy() {
        Logger2.info(TAG,"busy");
        if (finished) {
            return;
        }
        finished = true;
        this.callState = 18;
        chatMessageDao.updateState(callId, callState);
        if (StringUtils2.isNotEmpty(peerId)) {
            updateState(callState);
        }
    }

    public void hangUp(String msgBody) {
        Logger2.info(TAG,"hangUp : " + msgBody);
        if (finished) {
            return;
        }
        finished = true;
        this.callState = 16;
        // The stored row decides the final body: if its body is still the fixed call title or
        // blank, the passed msgBody replaces it; otherwise the stored body is kept for the
        // conversation entry.
        ChatMessage lastMessage = chatMessageDao.getMessageByMsgId(callId);
        // With no stored row, temp equals msgBody, so the else branches leave msgBody unchanged.
        String temp = lastMessage != null ? lastMessage.getBody() : msgBody;
        // Both branches do the same thing, so the direction of the call does not change the
        // result.
        if (outgoing) {
            if (lastMessage != null && (("一对一视频".equals(lastMessage.getBody()) || StringUtils2.isBlank(lastMessage.getBody())))) {
                chatMessageDao.updateBody(callId, msgBody);
            }else{
                msgBody = temp ;
            }
        }else{
            if(lastMessage != null && (("一对一视频".equals(lastMessage.getBody()) || StringUtils2.isBlank(lastMessage.getBody())))){
                chatMessageDao.updateBody(callId, msgBody);
            }else{
                msgBody = temp ;
            }
        }
        // The duration is in whole seconds from message creation, e.g. 95400 ms gives 95;
        // the row is only updated when callIn or callOut created the message.
        if (chatMessage != null) {
            chatMessageDao.updateStateAndFileLength(this.callId, callState, (System.currentTimeMillis()-chatMessage.getCreateTime()) / 1000);
        }
        // The conversation entry needs both a peer id and an entry from callIn or callOut; it
        // takes the chosen body and the code 16.
        if (StringUtils2.isNotEmpty(peerId) && recentMessage != null) {
            recentMessage.setState(callState == 6 ? 5 : callState);
            recentMessage.setMessage(msgBody);
            recentMessage.setCreateTime(System.currentTimeMillis());
            this.recentMessageDao.saveRecentMessageAlt(recentMessage);
        }
    }

    /**
     * 清除本次通话的记录
     * @return 是否已清除
     */
    public boolean clearData(int timeSecond) {
        // Returns false, deleting nothing, when either DAO is missing.
        if(chatMessageDao == null || recentMessageDao == null) {
            return false;
        }
        // Records are only removed when no conversation with this peer existed before the call.
        if(!hasRecord) {
            int match = com.obdario.common.util.StringUtils2.parseInt(ApplicationBase.getAfterBean().getMatch_duration());
            // Example: a match_duration of 10 with timeSecond 8 deletes the call row and the
            // conversation and returns true; timeSecond 10 keeps both and returns false.
            if (timeSecond < match) {//以秒为单位，通话时长小于配置的匹配时长时清除本次通话相关记录
                if(!StringUtils2.isBlank(callId)) {
                    chatMessageDao.deleteByMsgId(callId);
                }
                if(StringUtils2.isNotEmpty(peerId)) {
                    recentMessageDao.delete(StringUtils2.nullToEmpty(peerId));
                }
                Logger2.debug(TAG, "clearData_match_duration==" + match + " timeSecond==" + timeSecond + " true");
                return true;
            }
        }
        Logger2.debug(TAG, "clearData_timeSecond==" + timeSecond + " false");
        return false;
    }

    /**
     * 发送摄像头状态
     */
    public void sendCameraStatus(String status, String roomId) {
        // The message id comes from the module manager, not from the callId scheme.
        String msgId = ChatModuleManager.getInstance().generateMessageId();
        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put("cmd", "video_camera_status");
            messageJson.put("MsgID", msgId);
            JSONObject data = new JSONObject();
            data.put("room_id", roomId);
            data.put("camera_status", status);
            messageJson.put("data", data);
            // Sent to peerId, with the roomId parameter (not the field) as room_id; a
            // JSONException is only printed, and nothing is sent.
            ChatMessageManager.sendMessage("video_camera_status", messageJson.toString(), peerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
