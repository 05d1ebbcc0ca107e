/*
 * Gathers the chat module's shared logic behind one lazily created singleton. It builds
 * ChatMessage objects, parses server JSON into them, and stores them through the current user's
 * ChatMessageDao and RecentMessageDao. Sending goes through ChatMessageManager. Room unread
 * counts, prompt times and info cards live in in-memory maps guarded by the instance's
 * synchronized methods. Every DAO call looks up the logged-in user id at that moment.
 */
package com.obdario.chat.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.entity.RetractData;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.ring.entity.RingInfoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 聊天模块的统一入口：消息的生成、解析、保存与发送，房间未读数，以及聊天相关的开关配置。
 */
public class ChatModuleManager {

    /** 同一会话两次提示（资料卡等）之间的最小间隔。 */
    private static final long INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Created on first use inside the synchronized getInstance, so concurrent first calls share
     * one instance.
     */
    private static ChatModuleManager instance;

    /**
     * Unread counts per room id, kept in memory only; RecentMessageDao keeps its own stored copy.
     */
    private final Map<String, Integer> roomUnread = new HashMap<>();
    /**
     * The time each user last passed isIntervalPassed, in milliseconds.
     */
    private final Map<String, Long> lastPromptTime = new HashMap<>();
    /**
     * The latest info card per chat user id, read back by buildInfoCardMessage.
     */
    private final Map<String, UserExt> infoCards = new HashMap<>();
    private final Gson gson = new Gson();
    private boolean enabled = true;
    private boolean showChatSquare = true;
    private boolean showFamilyList = true;
    private boolean showIntimacy = true;
    private boolean showRawTags = false;
    private String chatRedPacket = "0";
    private String chatTipsType = "";

    public static synchronized ChatModuleManager getInstance() {
        if (instance == null) {
            instance = new ChatModuleManager();
        }
        return instance;
    }

    /**
     * Read on every call, so after the logged-in user changes, the DAOs used here switch to the
     * new user.
     */
    private static String myUserId() {
        return UserSession.getInstance().getUserId();
    }

    private static ChatMessageDao messageDao() {
        return ChatMessageDao.getInstance(myUserId());
    }

    /**
     * A random UUID without its dashes, which gives 32 hex characters.
     */
    public String generateMessageId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 动态表情（gif）是否可用。 */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowChatSquare() {
        return showChatSquare;
    }

    public boolean isShowFamilyList() {
        return showFamilyList;
    }

    /** 亲密的人入口：服务器配置（AfterBean）下发了 intimacy_list 时才显示。 */
    public boolean isShowIntimacy() {
        // Both the local flag and a non-null intimacy_list in the app config are required.
        return showIntimacy && com.obdario.control.init.ApplicationBase.getConfig().getIntimacy_list() != null;
    }

    public boolean isShowRawTags() {
        return showRawTags;
    }

    public String getChatRedPacket() {
        return chatRedPacket;
    }

    public void setChatRedPacket(String chatRedPacket) {
        this.chatRedPacket = chatRedPacket;
    }

    public void setChatTipsType(String chatTipsType) {
        this.chatTipsType = chatTipsType;
    }

    // ---------------- 房间 ----------------

    public boolean hasRoom() {
        return !TextUtils.isEmpty(ChatRoomManager.getInstance().getRoomId());
    }

    public boolean isCurrentRoom(String roomID) {
        // Returns false for null instead of matching a missing room id.
        return roomID != null && roomID.equals(ChatRoomManager.getInstance().getRoomId());
    }

    public boolean isInFamilyRoom() {
        return !TextUtils.isEmpty(ApplicationBase.getFamilyRoomId());
    }

    /**
     * A new FamilyInfo on each call, with only the room id filled in.
     */
    public FamilyInfo getRoomInfo() {
        FamilyInfo info = new FamilyInfo();
        info.setMessageroomid(ChatRoomManager.getInstance().getRoomId());
        return info;
    }

    public FamilyInfo getFamilyInfo() {
        FamilyInfo info = new FamilyInfo();
        info.setMessageroomid(ApplicationBase.getFamilyRoomId());
        return info;
    }

    public synchronized int getRoomUnread(String roomId) {
        // A null room id returns 0 without a lookup; a room with no entry also returns 0.
        Integer n = roomId == null ? null : roomUnread.get(roomId);
        return n == null ? 0 : n;
    }

    public int getUnreadCount(String roomId) {
        return getRoomUnread(roomId);
    }

    public synchronized void resetUnread(String roomId) {
        // Removing the entry makes the next read return 0.
        roomUnread.remove(roomId);
    }

    /**
     * Clears both the in-memory count and the stored one; a null DAO skips the stored part.
     */
    public void clearRoomUnread(String roomId) {
        resetUnread(roomId);
        RecentMessageDao dao = RecentMessageDao.getInstance(myUserId());
        if (dao != null) {
            dao.clearRoomUnread(roomId);
        }
    }

    /**
     * Holds the same monitor as getRoomUnread, so the read and the increment happen as one step;
     * for example, 2 becomes 3.
     */
    private synchronized void addRoomUnread(String roomId) {
        roomUnread.put(roomId, getRoomUnread(roomId) + 1);
    }

    /** 撤回了@我的房间消息：对应的未读@提示一并减掉。 */
    public synchronized void handleAtMeRetract(RetractData retractData) {
        // Works on the room currently open in ChatRoomManager; retractData is only checked for
        // null. A count of 0 is left as it is, so it never goes negative.
        if (retractData == null) {
            return;
        }
        String roomId = ChatRoomManager.getInstance().getRoomId();
        int n = getRoomUnread(roomId);
        if (n > 0) {
            roomUnread.put(roomId, n - 1);
        }
    }

    // ---------------- 解析 ----------------

    /**
     * 把服务端下发的消息数组解析成 ChatMessage；解析不了的条目跳过。
     */
    public List<ChatMessage> parseMessages(JSONArray messages, int offset) {
        List<ChatMessage> list = new ArrayList<>();
        if (messages == null) {
            return list;
        }
        // A negative offset counts as 0. For example, offset 2 over five items parses indexes 2 to
        // 4, and an offset at or past the end returns an empty list.
        for (int i = Math.max(offset, 0); i < messages.length(); i++) {
            JSONObject item = messages.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // The sender is read from FromUserID, then from fromUserid, and is an empty string
            // when neither key exists.
            String from = item.optString("FromUserID", item.optString("fromUserid", ""));
            ChatMessage message = ChatMessageManager.parseMessage(item.toString(), from);
            if (message != null) {
                list.add(message);
            }
        }
        return list;
    }

    public List<ChatMessage> parseHistoryMessages(JSONArray jsonArr, int offset) {
        return parseMessages(jsonArr, offset);
    }

    // ---------------- 保存 ----------------

    /** 保存离线消息；返回这条消息是否未读（需要刷新会话列表）。 */
    public boolean saveOfflineMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }
        // The conversation's last message is updated only when the insert reports success, so a
        // rejected insert leaves the list as it was.
        boolean inserted = messageDao().insertMessage(message);
        if (inserted) {
            saveLastMessage(message);
        }
        return inserted;
    }

    /** 保存房间消息；返回是否是新的未读消息。 */
    public boolean saveRoomMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }
        boolean inserted = messageDao().insertMessage(message);
        // Only an inserted message with a room id raises that room's unread count; the
        // conversation list is not touched here.
        if (inserted && !TextUtils.isEmpty(message.getRoomID())) {
            addRoomUnread(message.getRoomID());
        }
        return inserted;
    }

    /**
     * Stored without updating the conversation's last message, so history loading does not reorder
     * the list.
     */
    public void saveHistoryMessage(ChatMessage message) {
        if (message != null) {
            messageDao().insertMessage(message);
        }
    }

    /** 把一条消息记为对应会话的最后一条（会话列表显示）。 */
    public void saveLastMessage(ChatMessage message) {
        RecentMessageDao dao = RecentMessageDao.getInstance(myUserId());
        if (message != null && dao != null) {
            dao.saveRecentMessageAlt(CommonUtils.toRecentMessage(message, false));
        }
    }

    /** 本地插入一条系统提示消息（对方发来）。 */
    public void saveSystemMessage(String userId, String body) {
        // newMessage marks the message as sent by me, so from and to are swapped afterwards to
        // make it appear to come from the peer.
        ChatMessage message = newMessage(userId, body, 0);
        message.setFromUserid(userId);
        message.setToUserid(myUserId());
        messageDao().insertMessage(message);
        saveLastMessage(message);
    }

    /** 会话列表首条重新按最后一条消息刷新。 */
    public void refreshFirstMessage(String loginUserId, String userId) {
        // Passes Long.MAX_VALUE as the time bound and 1 as the count. Only the first returned
        // message is saved, and an empty or null result changes nothing.
        List<ChatMessage> last = ChatMessageDao.getInstance(loginUserId).getChatMessageBeforeList(userId, Long.MAX_VALUE, 1, false);
        if (last != null && !last.isEmpty()) {
            saveLastMessage(last.get(0));
        }
    }

    /**
     * A null user id or card is ignored, and a later card replaces an earlier one.
     */
    public synchronized void saveInfoCard(String chatUserId, UserExt userExt) {
        if (chatUserId != null && userExt != null) {
            infoCards.put(chatUserId, userExt);
        }
    }

    public void saveInfoCard(String chatUserId, Object cardInfo) {
        if (cardInfo instanceof UserExt) {
            saveInfoCard(chatUserId, (UserExt) cardInfo);
        } else if (cardInfo != null) {
            // Any other type is converted by a Gson round trip: it is written to JSON and read
            // back as UserExt, so only fields with matching names carry over.
            saveInfoCard(chatUserId, gson.fromJson(gson.toJson(cardInfo), UserExt.class));
        }
    }

    /** 资料卡消息：插在会话开头，时间取资料卡时间。 */
    public synchronized ChatMessage buildInfoCardMessage(String chatUserId, long infoCardTime) {
        // The userExt is null when no card was saved for this user.
        ChatMessage message = newMessage(chatUserId, "", 0);
        message.setMsgSendType("info_card");
        message.setFromUserid(chatUserId);
        message.setToUserid(myUserId());
        message.setCreateTime(infoCardTime);
        message.setUserExt(infoCards.get(chatUserId));
        return message;
    }

    /** 距上次对该用户的提示已超过间隔；通过时记下本次时间。 */
    public synchronized boolean isIntervalPassed(String toUserId) {
        // The first check for a user passes. After that, a pass at hour 0 blocks until hour 24.
        // Only a pass records the time, so failed checks do not push the window back.
        long now = System.currentTimeMillis();
        Long last = lastPromptTime.get(toUserId);
        if (last != null && now - last < INTERVAL_MILLIS) {
            return false;
        }
        lastPromptTime.put(toUserId, now);
        return true;
    }

    /** 会话列表、推送里显示的消息摘要。 */
    public String getMessageSummary(int msgType, String msg, UserExt userExt) {
        // Non-text types map to fixed labels; any other type shows the message itself, with null
        // as an empty string.
        switch (msgType) {
            case 1:
                return "[图片]";
            case 2:
                return "[语音]";
            case 3:
                return "[语音通话]";
            case 6:
                return "[礼物]";
            case 10:
                return "[视频]";
            case 16:
                return "[视频通话]";
            default:
                return msg == null ? "" : msg;
        }
    }

    // ---------------- 发送 ----------------

    private ChatMessage newMessage(String toUserId, String body, int commType) {
        // Every locally built message starts as text type 0, sent from me, stamped with the
        // current time and given a fresh id.
        ChatMessage message = new ChatMessage();
        message.setMsgID(generateMessageId());
        message.setFromUserid(myUserId());
        message.setToUserid(toUserId);
        message.setBody(body);
        message.setCommType(commType);
        message.setCreateTime(System.currentTimeMillis());
        return message;
    }

    /** 存入本地并经 IM 通道发给对方。 */
    public void sendMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        // A message without an id gets one here before it is stored, so the local row and the sent
        // copy share the same id.
        if (TextUtils.isEmpty(message.getMsgID())) {
            message.setMsgID(generateMessageId());
        }
        // Stored locally and set as the conversation's last message before the IM send, so the
        // list shows it even if sending fails later.
        messageDao().insertMessage(message);
        saveLastMessage(message);
        // A message without a send type goes out as text.
        String type = TextUtils.isEmpty(message.getMsgSendType()) ? "text" : message.getMsgSendType();
        ChatMessageManager.sendMessage("ClientMsg", ChatMessageManager.buildClientMsg(message, type, "", null), message.getToUserid());
    }

    public void sendTextMessage(String toUserId, String text, String msgId) {
        ChatMessage message = newMessage(toUserId, text, 0);
        // A non-empty caller id replaces the generated one, letting the caller keep its own id for
        // the message.
        if (!TextUtils.isEmpty(msgId)) {
            message.setMsgID(msgId);
        }
        sendMessage(message);
    }

    private void sendTyped(String toUserId, String body, String type, Object ext) {
        ChatMessage message = newMessage(toUserId, body, 0);
        message.setMsgSendType(type);
        if (ext != null) {
            // The extra data becomes a UserExt through a Gson round trip, so only fields with
            // matching names carry over.
            message.setUserExt(gson.fromJson(gson.toJson(ext), UserExt.class));
        }
        sendMessage(message);
    }

    /** 合婚结果消息（只存本地，由服务端另行下发给对方）。 */
    public void createHehunMessage(String chatUserId, String body) {
        // Stored and set as the last message without any IM send.
        ChatMessage message = newMessage(chatUserId, body, 0);
        message.setMsgSendType("hehun");
        messageDao().insertMessage(message);
        saveLastMessage(message);
    }

    public void sendRingMessage(String userId, String lowVersionText, RingInfoBean bean) {
        sendTyped(userId, lowVersionText, "ring", bean);
    }

    /** 私聊拍一拍；返回发出的提示文字。 */
    public String sendPatMessage(String userId, String patId, Object realData, String extra) {
        // The send type is pat_ followed by the id, so patId 3 gives pat_3. The extra text is both
        // the body and the return value.
        sendTyped(userId, extra, "pat_" + patId, realData);
        return extra;
    }

    public boolean updateMessageState(String msgId, int state) {
        return messageDao().updateState(msgId, state);
    }

    public void sendInviteMessage(String dynamicId, Object inviteMessage) {
        // Anything that is not a ChatMessage is ignored.
        if (inviteMessage instanceof ChatMessage) {
            sendMessage((ChatMessage) inviteMessage);
        }
    }

    public void sendStarWishMessage(String userId, Object data) {
        sendTyped(userId, "", "star_wish", data);
    }

    public void sendSummonMessage(String summonerId, String body, String a2, String a3, String a4, String a5, Object ext, String a7, String a8) {
        sendTyped(summonerId, body, "summon", ext);
    }

    /** CP 邀请成功：服务端带回的邀请消息记入本地会话。 */
    public void onCpInviteSucceed(CpInviteSucceedResult result) {
        // Any missing level in the result skips the record.
        if (result == null || result.getData() == null || result.getData().getMessage_info() == null) {
            return;
        }
        CpInviteSucceedResult.MessageInfoBean info = result.getData().getMessage_info();
        ChatMessage message = new ChatMessage();
        // The server's msgid is kept when present, otherwise a new id is generated. The message is
        // only stored: no IM send and no last-message update.
        message.setMsgID(TextUtils.isEmpty(info.getMsgid()) ? generateMessageId() : info.getMsgid());
        message.setFromUserid(myUserId());
        message.setBody(info.getContent());
        message.setMsgSendType("cp_invite");
        message.setCreateTime(System.currentTimeMillis());
        messageDao().insertMessage(message);
    }
}
