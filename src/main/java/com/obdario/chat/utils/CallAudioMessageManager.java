/*
 * Records the lifecycle of a one-to-one voice call as a chat message and a recent-message entry in
 * the current user's local databases. setCallIntent must be called before startOutgoingCall or
 * startIncomingCall, because those methods return early without it; they create the call record,
 * its id and the recent entry. The ending handlers (busy, offline, unanswered, rejected,
 * cancelled, hang-up, do-not-disturb) then write a numeric state code to that record, and the
 * shared isFinished flag lets only the first of them do anything for a call. handleCallEnd runs
 * once per call through isHandled: it refreshes the unread count, posts the recent entry and, for
 * match calls with no earlier record, may delete a short call. The wrapper methods at the end
 * forward to these handlers under other names.
 */
package com.obdario.chat.utils;

import android.content.Intent;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.custom.RecentMessageManager;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 专门用于处理单对单语音聊天
 */

public class CallAudioMessageManager {
    private static final String LOG_TAG = "ChatCallAudioMessage";
    /**
     * Set through setCallIntent; while it is null, both start methods return at once and the
     * ending handlers skip the recent entry.
     */
    private AudioChatActivity.IntentBean callIntent;
    private ChatMessage callMessage;
    private RecentMessage recentMessage;
    /**
     * targetUserId and chatRoomId are set only by setTargetUser and are read only when
     * sendCallMessage sends a room message.
     */
    private String targetUserId, chatRoomId, currentUserId;
    /**
     * Message id of the current call record, built from the current user id followed by the
     * millisecond clock. For example, user "u1" at 1700 ms gives "u11700". The same id keys the
     * MessageTipsManager settings and room mapping.
     */
    private String callId;
    private boolean isCallOut;
    /**
     * 是否需要处理完成,已经处理完就不做后续操作了
     */
    private boolean isHandled = false;
    /**
     * Set by the first ending handler and cleared again by each start method, so repeated end
     * events for one call write only one final state.
     */
    private boolean isFinished = false;
    /**
     * Last state code written to the record: 6 for an incoming call, 12 for an outgoing one, then
     * one final code such as 13, 14, 15, 16, 17, 18, 19 or 21.
     */
    private int callState;
    public ChatMessageDao chatDao;
    private RecentMessageDao recentDao;
    /**
     * Computed by checkMatchRecord at call start; it controls whether clearDataForDuration may
     * delete the call.
     */
    private boolean isMatched = false;

    /**
     * Reads the logged-in user once, so the DAOs stay bound to that user for the life of this
     * manager.
     */
    public CallAudioMessageManager() {
        currentUserId = ApplicationBase.getUserInfo().getUserid();
        chatDao = ChatMessageDao.getInstance(currentUserId);
        recentDao = RecentMessageDao.getInstance(currentUserId);
    }

    /**
     * 已有与对方的最近消息记录时标记为 true
     */
    private void checkMatchRecord() {
        // A null peer id is looked up as an empty string.
        if (recentDao.findByUserid(StringUtils2.nullToEmpty(callIntent.getUserid())) != null) {
            isMatched = true;
        }
    }

    /**
     * 刷新消息记录
     *
     * @return 最近消息
     */
    public RecentMessage refreshRecentMessage() {
        if (recentMessage != null) {
            // The count comes from the DAO of the user id saved in shared preferences under
            // "userid", not from chatDao.
            int newCount = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getStringValue("userid")).getNewCountByUseridReal(recentMessage.getUserid());
            recentMessage.setNewNum(newCount);
            // 判断是否有新消息
            if (newCount > 0) {
                RecentMessageManager.getInstance().addMessage(recentMessage);
            }
            // The room flag is written with the count even when the count is 0.
            recentDao.setRoomFlag(recentMessage.getUserid(), newCount);
        }
        return recentMessage;
    }

    /**
     * 是否已有与对方的最近消息记录
     *
     * @return 结果
     */
    public boolean isMatched() {
        return isMatched;
    }

    /**
     * 对方设置勿扰
     */
    public void hangUpNotDisturb() {
        Logger2.debug(LOG_TAG, "notDisturb");
        if (isFinished) return;
        isFinished = true;
        // isFinished is already set at this point, so a later handler is ignored even when nothing
        // was written here.
        if (chatDao == null) return;
        // State code 21 is the do-not-disturb outcome.
        callState = 21;
        // Passes the call record id and the new state to the DAO.
        chatDao.hasUnreadByUserid(callId, callState);
        if (callIntent != null) {
            updateRecentState(callState);
        }
    }

    /**
     * 对方不在线
     */
    public void handleOffline() {
        Logger2.debug(LOG_TAG, "offline");
        if (isFinished) return;
        isFinished = true;
        if (chatDao == null) return;

        callState = 19;
        chatDao.hasUnreadByUserid(callId, callState);
        if (callIntent != null) {
            updateRecentState(callState);
        }
    }

    public void handleOnThePhone() {
        Logger2.debug(LOG_TAG, "onThePhone");
        if (chatDao == null) return;
        // Unlike the ending handlers, this neither checks nor sets isFinished, so a later hang-up
        // still runs. It saves "av_call_time" for the call id and the current AV room.
        MessageTipsManager.getInstance().saveSetting(callId, AVChatManager.getInstance().getRoomId(), "av_call_time");
        callState = 14;
        chatDao.hasUnreadByUserid(callId, callState);
        if (callIntent != null) {
            updateRecentState(callState);
        }
    }

    public void touchRecentMessage() {
        Logger2.debug(LOG_TAG, "refreshMsg");
        if (chatDao != null) {
            // Removes rows by the call id, then re-saves the recent entry with a fresh timestamp.
            chatDao.deleteByUserid(callId);
        }
        if (recentMessage != null && recentDao != null) {
            recentMessage.setCreateTime(System.currentTimeMillis());
            // An incoming-call state (6) is stored as 5 in the recent entry, the same mapping
            // updateRecentState uses.
            if (recentMessage.getState() == 6) {
                recentMessage.setState(5);
            }
            recentDao.saveRecentMessageAlt(recentMessage);
        }
    }

    /**
     * 对方无响应
     */
    public void handleUnanswered() {
        Logger2.debug(LOG_TAG, "unAnswer");
        if (isFinished) return;
        isFinished = true;
        if (chatDao == null) return;
        callState = 17;
        chatDao.hasUnreadByUserid(callId, callState);
        if (callIntent != null) {
            updateRecentState(callState);
        }
    }

    public void notifyCallEnded() {
        MessageTipsManager.getInstance().mapRoomMessage(callId, AVChatManager.getInstance().getRoomId());
    }


    public void sendCallMessage(String body, int type, String userExt, long time) {
        String nickname = ApplicationBase.getUserInfo().getNickname();
        String selfChatUserId = ApplicationBase.getUserInfo().getUserid();
        // Message id is the sender id plus the millisecond clock, the same scheme as callId.
        String msgId = selfChatUserId + String.valueOf(System.currentTimeMillis());
        // Only types 13 and 0 are sent; any other type builds and sends nothing.
        if (type == 13) {
            ChatMessage giftMessage = ChatMessageManager.createMessage(selfChatUserId, targetUserId, nickname,
                    msgId, body, type, userExt, time, 0, "send");
            sendRoomMessage(giftMessage);
        } else if (type == 0) {
            ChatMessage messageTmp = ChatMessageManager.createMessage(selfChatUserId, targetUserId, nickname,
                    msgId, body, type, userExt, time, 0, "send");
            sendRoomMessage(messageTmp);
        }
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * Does nothing when no recent entry exists; otherwise it stamps the current time and saves.
     */
    private void updateRecentState(int state) {
        if (recentMessage != null) {
            // 来电状态(6)在最近消息中记为 5
            recentMessage.setState(state == 6 ? 5 : state);
            recentMessage.setCreateTime(System.currentTimeMillis());
            recentDao.saveRecentMessageAlt(recentMessage);
        }
    }

    public void hangUp(String hangUpMsg) {
        Logger2.debug(LOG_TAG, "hangUp : " + hangUpMsg);
        if (isFinished) return;
        isFinished = true;
        // The hang-up needs callMessage from a start method; without it, only the isFinished flag
        // changes.
        if (chatDao == null || callMessage == null) return;
        callState = 16;
        ChatMessage message = chatDao.getMessageByMsgId(callId);
        // When the record is missing, the passed text becomes the fallback body.
        String temp = message != null ? message.getBody() : hangUpMsg;

        if (isCallOut) {
            // Both branches behave the same way. A placeholder body ("一对一语音", set at call start)
            // or a blank body is replaced by hangUpMsg; otherwise the stored body is kept and also
            // shown in the recent entry.
            if (message != null && ("一对一语音".equals(message.getBody()) || StringUtils2.isBlank(message.getBody()))) {
                chatDao.updateBody(callId, hangUpMsg);
            } else {
                hangUpMsg = temp;
            }
        } else {
            if (message != null && ("一对一语音".equals(message.getBody()) || StringUtils2.isBlank(message.getBody()))) {
                chatDao.updateBody(callId, hangUpMsg);
            } else {
                hangUpMsg = temp;
            }
        }

        // Duration is whole seconds since the record's create time. For example, created at 10000
        // ms and ended at 75500 ms gives 65500 / 1000 = 65.
        chatDao.updateStateAndFileLength(callId, callState, (System.currentTimeMillis() - callMessage.getCreateTime()) / 1000);
        if (callIntent != null && recentMessage != null) {
            recentMessage.setState(callState == 6 ? 5 : callState);
            recentMessage.setMessage(hangUpMsg);
            recentMessage.setCreateTime(System.currentTimeMillis());
            recentDao.saveRecentMessageAlt(recentMessage);
        }
    }

    /**
     * 聊天时长清聊天记录(后台设置)
     */
    public boolean clearDataForDuration(int timeSecond) {
        if (chatDao == null
                || recentDao == null) {
            // Without both DAOs, nothing is deleted and the result is false.
            return false;
        }
        // Only calls with no earlier recent record can be cleared. For example, with
        // match_duration 30 a 12-second call deletes the call record and the peer's recent entry
        // and returns true, while a 45-second call returns false.
        if (!isMatched) {
            int match_duration = StringUtil.parseInt(ApplicationBase.getAfterBean().getMatch_duration());
            if (timeSecond < match_duration) {
                if (!StringUtils2.isBlank(callId)) {
                    chatDao.deleteByMsgId(callId);
                }
                if (callIntent != null) {
                    recentDao.delete(StringUtils2.nullToEmpty(callIntent.getUserid()));
                }
                Logger2.debug(LOG_TAG, "clearData_match_duration==" + match_duration +
                        " timeSecond==" + timeSecond + " " + true);
                return true;
            }
        }
        Logger2.debug(LOG_TAG, "clearData_timeSecond==" + timeSecond + " " + false);
        return false;
    }

    public void handleCallEnd(AudioChatActivity.IntentBean intentBean) {
        // Guarded by isHandled, which the start methods reset, so both onCallViewClosed and
        // release can call this while the work runs once per call.
        if (isHandled)
            return;
        RecentMessage message = refreshRecentMessage();
        if (message != null) {
            RecentMessagePoster.postRecentMessage(message);
            // The unread-count broadcast is sent only when the intent is not marked as calling.
            if (intentBean != null && !intentBean.isCalling()) {
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
            }
        }
        if (intentBean != null
                && !StringUtils2.isBlank(intentBean.getUserid())
                && intentBean.isFromMatch()) {
            if (!isMatched()) {
                clearDataForDuration(intentBean.getTime());
                // Looks the peer up again after a possible deletion, using the UserSession user
                // id. EVENT_CODE_0059 carries the peer id only when no recent record remains.
                RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(UserSession.getInstance().getUserId());
                if (recentMessageDao.findByUserid(intentBean.getUserid()) == null)
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0059", intentBean.getUserid()));
            }
        }
        isHandled = true;
    }

    /**
     * 对方主动来电
     */
    public void startIncomingCall() {
        Logger2.debug(LOG_TAG, "callIn");
        if (callIntent == null) return;
        checkMatchRecord();
        isCallOut = false;
        isHandled = false;
        isFinished = false;
        // Each start makes a fresh callId, so the ending handlers act on the newest record.
        callId = currentUserId + String.valueOf(System.currentTimeMillis());
        callState = 6;
        // Incoming record: sent from the peer to self, commType 3, state 6, direction "receiver",
        // with the placeholder body that hangUp may replace.
        callMessage = ChatMessageManager.createMessage(callIntent.getUserid(),
                currentUserId, callIntent.getNickname(), callId, "一对一语音",
                3, "", 0L, callState, "receiver");
        chatDao.insertMessage(callMessage);
        recentMessage = CommonUtils.toRecentMessage(callMessage, false);

        // Incoming calls save an "av_call" setting and also map the call to the AV room; outgoing
        // calls only map it.
        MessageTipsManager.getInstance().saveSetting(callId, AVChatManager.getInstance().getRoomId(), "av_call");
        MessageTipsManager.getInstance().mapRoomMessage(callId, AVChatManager.getInstance().getRoomId());
    }

    /**
     * 自己主动拨打
     */
    public void startOutgoingCall() {
        Logger2.debug(LOG_TAG, "callOut");
        if (callIntent == null) return;
        checkMatchRecord();
        isCallOut = true;
        isHandled = false;
        isFinished = false;
        callId = currentUserId + String.valueOf(System.currentTimeMillis());
        callState = 12;
        // Outgoing record: sender and receiver are the reverse of an incoming call, with state 12
        // and direction "send".
        callMessage = ChatMessageManager.createMessage(currentUserId,
                callIntent.getUserid(), callIntent.getNickname(), callId, "一对一语音",
                3, "", 0L, callState, "send");
        chatDao.insertMessage(callMessage);
        recentMessage = CommonUtils.toRecentMessage(callMessage, false);

        MessageTipsManager.getInstance().mapRoomMessage(callId, AVChatManager.getInstance().getRoomId());
    }

    public void setRecentMessage(RecentMessage recentMessage) {
        this.recentMessage = recentMessage;
    }

    public void setCallIntent(AudioChatActivity.IntentBean callIntent) {
        this.callIntent = callIntent;
    }

    public void setTargetUser(String fromUserId) {
        this.targetUserId = fromUserId;
        // Room id joins the peer id and the login user id; for example, peer "a" and user "b" give
        // "roomchat_a_b".
        chatRoomId = "roomchat_" + fromUserId + "_" + ApplicationBase.getUserLoginInfo().getUserid();
    }

    private void sendRoomMessage(ChatMessage chatMessage) {
        // commType 13 goes out as a "join_room" message and 0 as "Text"; other types are not sent.
        if (chatMessage.getCommType() == 13) {
            ChatMessageManager.sendMessageByType("join_room", ChatMessageManager.buildJoinRoomMsg(chatMessage, "1", "", "", "", null, null, null), chatRoomId);
        } else if (chatMessage.getCommType() == 0) {
            ChatMessageManager.sendMessageByType("Text", ChatMessageManager.buildAirDropMsg(chatMessage, "Text", "", "", null, null, null, null), chatRoomId);
        }
    }

    /**
     * 取消呼出
     */
    public void cancelCallOut(boolean isRejected) {
        Logger2.debug(LOG_TAG, "cancelCallOut : " + isRejected);
        if (isFinished) return;
        isFinished = true;
        if (chatDao == null) return;
        // A rejection is written as 17, the same code handleUnanswered uses; a plain cancel is
        // written as 13.
        callState = isRejected ? 17 : 13;
        chatDao.hasUnreadByUserid(callId, callState);
        if (callIntent != null && recentMessage != null) {
            updateRecentState(callState);
        }
    }

    /**
     * 拒接
     *
     * @param isCancel 为 true 时记为未应答
     */
    public void rejectCall(boolean isCancel) {
        Logger2.debug(LOG_TAG, "rejiect : " + isCancel);
        if (isFinished) return;
        isFinished = true;
        if (chatDao == null) return;
        // A cancel is stored as state 5 and the body is replaced with the unanswered text;
        // otherwise the state is 15 and the body is kept.
        if (isCancel) {
            callState = 5;
            chatDao.updateBody(callId, "未应答");
            chatDao.hasUnreadByUserid(callId, callState);
        } else {
            callState = 15;
            chatDao.hasUnreadByUserid(callId, callState);
        }
        if (callIntent != null) {
            updateRecentState(callState);
        }
    }

    /**
     * 对方忙
     */
    public void handleBusy() {
        Logger2.debug(LOG_TAG, "busy");
        if (isFinished) return;
        isFinished = true;
        if (chatDao == null) return;
        // State code 18 is the busy outcome.
        callState = 18;
        chatDao.hasUnreadByUserid(callId, callState);
        if (callIntent != null) {
            updateRecentState(callState);
        }
    }


    /** The peer's phone rings: the call record made by startOutgoingCall stays as it is. */
    public void handleCallWaiting() {
        Logger2.debug(LOG_TAG, "waiting");
    }

    /* The handlers above under the names the call screens and services use. */

    public String getMsgID() {
        // Returns the current call record id, which is null before any call starts.
        return getCallId();
    }

    /**
     * Both onCallViewClosed and release end in handleCallEnd, whose isHandled guard keeps the
     * second call from doing anything.
     */
    public void onCallViewClosed(AudioChatActivity.IntentBean intentBean) {
        handleCallEnd(intentBean);
    }

    public void release(AudioChatActivity.IntentBean intentBean) {
        handleCallEnd(intentBean);
    }

    /**
     * The timeout flag becomes isRejected, so a timed-out cancel is stored as 17 and a manual
     * cancel as 13.
     */
    public void onCancelled(boolean isTimeout) {
        cancelCallOut(isTimeout);
    }

    public void finishOutgoingCall(boolean isTimeout) {
        cancelCallOut(isTimeout);
    }

    /**
     * The text given here becomes the call body only when the stored body is the placeholder or
     * blank.
     */
    public void onHangup(String timeStr) {
        hangUp(timeStr);
    }

    public void finishConnectedCall(String timeStr) {
        hangUp(timeStr);
    }

    /**
     * The timeout flag becomes isCancel, so a timeout stores state 5 and replaces the body.
     */
    public void onRejected(boolean isTimeout) {
        rejectCall(isTimeout);
    }

    public void finishIncomingCall(boolean isTimeout) {
        rejectCall(isTimeout);
    }
}
