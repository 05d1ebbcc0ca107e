/*
 * Receives one-to-one chat traffic from the IM layer, as broadcast intents or message batches, and
 * fans it out. Each body is parsed into a ChatMessage, stored once per message id and mirrored
 * into the recent-conversation table, then passed to every registered listener, followed by a
 * chat-list refresh broadcast. Bodies that do not parse go to listeners as system events and, when
 * the sender is a room, may become a member-quit broadcast. The singleton also caches the
 * muted-user map and the user's notice settings, which reset drops, plus the static channel id
 * used for new notifications.
 */
package com.obdario.common.callback;

import android.content.Context;
import android.content.Intent;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.UserSettingsDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserSet;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 单聊消息的分发中心：IM / SIP 收到的消息（BroadcastActions.sipMessage）和发送状态
 * （BroadcastActions.sendSipMessageState）经 handleIntent / handleMessages / dispatch 进来，
 * 收到的消息存入本地库、更新最近会话，再交给登记的 ChatEventListener；房间里转来的退出房间（quit_room）
 * 以 BroadcastActions.userStatus 的 memberActionList 交给聊天室和直播间。
 * 另外保存通知相关的状态：免打扰用户 callbackMap、通知渠道 currentChannelId、当前用户的提醒设置。
 */
public class ChatCallbackRegistry {

    /**
     * 聊天事件的接收者。各页面按各自的方法名接收同一事件，分发时每种事件的各个名字都会调用一次，
     * 页面只覆盖其中一个。
     */
    public interface ChatEventListener {
        /**
         * Called for every send-state broadcast, including ones that lack a status or message id.
         */
        void onMessageStatus(String fromUserid, String toUserid, String msgId, int returnCode, int state, String info);

        void onReadMessage(String msgId);

        /**
         * For each newly stored message, onSipMessage calls all four of these names in this order.
         */
        default void onMessageReceived(ChatMessage message) {
        }

        default void onChatMessage(ChatMessage message) {
        }

        default void onChatMessageReceived(ChatMessage message) {
        }

        default void onMessage(ChatMessage message) {
        }

        default void onConnectionChanged(boolean connected) {
        }

        default void onStateChanged(boolean connected) {
        }

        default void onNetworkStateChanged(boolean connected) {
        }

        default void onNetworkChanged(boolean connected) {
        }

        default void onNetworkChange(boolean connected) {
        }

        /**
         * Each of these six names receives the raw body and sender of every message that
         * ChatMessageManager could not parse.
         */
        default void onSystemMessage(String message, String from) {
        }

        default void onUserStatusChanged(String message, String from) {
        }

        default void onStatusChanged(String message, String from) {
        }

        default void onRoomEvent(String message, String from) {
        }

        default void onStatusUpdate(String message, String from) {
        }

        default void onMessageSent(String message, String from) {
        }
    }

    /** 单聊页、通话页、最近会话等登记的接收者 */
    public static final List<ChatEventListener> listeners = new CopyOnWriteArrayList<>();
    /** 聊天室页面登记用的名字，与 listeners 为同一列表 */
    public static final List<ChatEventListener> callbacks = listeners;

    public static Object currentCallback;
    public static Object pendingCallback;
    /** 新建通知使用的渠道 */
    public static String currentChannelId = NotificationUtil.CHANNEL_MESSAGE_SERVICE;

    /**
     * Created eagerly, so every caller shares one map and one cached setting.
     */
    private static final ChatCallbackRegistry INSTANCE = new ChatCallbackRegistry();

    /** 免打扰（屏蔽提醒）的用户 id */
    public HashMap<String, Boolean> callbackMap = new HashMap<>();
    /**
     * Null means the next getNoticeSetting call reads it from UserSettingsDao; it stays cached
     * until reset or updateUserSet.
     */
    private UserSet noticeSetting;

    public static ChatCallbackRegistry getInstance() {
        return INSTANCE;
    }

    /** 从本地缓存重新读取屏蔽提醒的用户，提醒设置下次重新读取 */
    public void reset() {
        // Replaces the whole map, so ids that have left the local cache stop being muted.
        callbackMap = CommonUtils.getMaskUserIds();
        noticeSetting = null;
    }

    /** 恢复默认通知渠道 */
    public void clear() {
        // The field is static, so this affects every notification created afterwards.
        currentChannelId = NotificationUtil.CHANNEL_MESSAGE_SERVICE;
    }

    /** 当前用户的提醒设置（本地设置表），首次调用时读取 */
    public UserSet getNoticeSetting() {
        if (noticeSetting == null) {
            // Read for whichever user is logged in at the first call; after switching users, reset
            // must run or the previous user's settings stay cached.
            noticeSetting = UserSettingsDao.getUserSet(UserSession.getInstance().getUserId());
        }
        return noticeSetting;
    }

    public void updateUserSet(UserSet userSet) {
        noticeSetting = userSet;
    }

    /** 设置变化后让打开的聊天页重新读取 */
    public void refresh() {
        // Reset happens before the broadcast, so screens reloading on it see the fresh mute map.
        reset();
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
    }

    /** 清除本应用的全部通知 */
    public void cancelAll() {
        NotificationUtil.getNotificationManager(ApplicationBase.appContext).cancelAll();
    }

    public void disable() {
        cancelAll();
    }

    /** 读取免打扰用户，聊天页打开时调用 */
    public void register() {
        reset();
    }

    public void clearListeners() {
        // Also empties callbacks, since both names refer to this same list.
        listeners.clear();
    }

    public void dispatch(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    /** 批量收到的 IM 消息 */
    public void handleMessages(List<ObdaRioSipMessage> messages) {
        // A null batch is ignored and null entries are skipped, so one bad entry does not stop the
        // rest.
        if (messages == null) {
            return;
        }
        for (ObdaRioSipMessage message : messages) {
            if (message != null) {
                onSipMessage(message.getBody(), message.getFrom());
            }
        }
    }

    public void handleIntent(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(BroadcastActions.sipMessage)) {
            onSipMessage(intent.getStringExtra("sipMessage"), intent.getStringExtra("from"));
        } else if (action.equals(BroadcastActions.sendSipMessageState)) {
            String msgId = intent.getStringExtra("call_id");
            String to = intent.getStringExtra("to");
            // -1 marks a missing status; the message id comes from the "call_id" extra.
            int state = intent.getIntExtra("status", -1);
            int code = intent.getIntExtra("scode", 0);
            String info = intent.getStringExtra("resbody");
            // The stored state changes only when both status and id are present, but listeners
            // below are told in every case, with the logged-in user as sender.
            if (state != -1 && msgId != null) {
                ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).updateState(msgId, state);
            }
            // CopyOnWriteArrayList iterates a snapshot, so a listener that registers or
            // unregisters during dispatch does not disturb this loop.
            for (ChatEventListener l : listeners) {
                l.onMessageStatus(UserSession.getInstance().getUserId(), to, msgId, code, state, info);
            }
        }
    }

    /**
     * 房间成员退出房间：成员离开时发往 roomchat_<房间id>_<用户id> 的 quit_room（ChatMessageManager.buildQuitRoomMsg），
     * 房间转给其他成员时发送者仍是该 id；转为 userStatus 广播（fromUserId、memberActionList），由房间页按房间 id 处理
     */
    private void sendMemberAction(String body, String from) {
        // Only senders whose id contains "roomchat" can carry a member quit.
        if (from == null || !from.contains("roomchat")) {
            return;
        }
        try {
            // Keeps the text from the first "{" to the last "}", dropping any framing. A body
            // without braces makes substring throw, and the catch below swallows it, as it does
            // for invalid JSON.
            JSONObject json = new JSONObject(body.substring(body.indexOf("{"), body.lastIndexOf("}") + 1));
            JSONObject quit = json.optJSONObject("Message");
            // Both the quit_room command and a Message object are required; anything else produces
            // no broadcast.
            if (!"quit_room".equals(json.optString("cmd")) || quit == null) {
                return;
            }
            MemberAction action = new MemberAction();
            // Always reports one member with action "quit" and Status "1".
            action.action = "quit";
            action.Status = "1";
            action.UserID = quit.optString("userid");
            action.nickname = quit.optString("nickname");
            ArrayList<MemberAction> memberActionList = new ArrayList<>();
            memberActionList.add(action);
            Intent intent = new Intent(BroadcastActions.userStatus);
            // The room sender id goes along so each room screen can check whether the quit belongs
            // to its own room.
            intent.putExtra("fromUserId", from);
            intent.putExtra("memberActionList", memberActionList);
            ApplicationBase.instance.sendBroadcast(intent);
        } catch (Exception e) {
            // 不是 JSON 的消息体
        }
    }

    private void onSipMessage(String body, String from) {
        if (body == null) {
            return;
        }
        ChatMessage message = ChatMessageManager.parseMessage(body, from);
        if (message == null) {
            // Unparsed bodies are never stored: they first get the room-quit check, then reach
            // listeners under all six system names.
            sendMemberAction(body, from);
            for (ChatEventListener l : listeners) {
                l.onSystemMessage(body, from);
                l.onUserStatusChanged(body, from);
                l.onStatusChanged(body, from);
                l.onRoomEvent(body, from);
                l.onStatusUpdate(body, from);
                l.onMessageSent(body, from);
            }
            return;
        }
        String userId = UserSession.getInstance().getUserId();
        ChatMessageDao messageDao = ChatMessageDao.getInstance(userId);
        // A message whose id is already stored is dropped before storage and before any listener
        // sees it, so a redelivered message counts once. A message without an id is always
        // inserted.
        if (message.getMsgID() != null && messageDao.existsByMsgId(message.getMsgID())) {
            return;
        }
        messageDao.insertMessage(message);
        RecentMessage recent = RecentChatManager.toRecentMessage(message);
        // The recent entry carries a new count of 1, for this single message.
        recent.setNewNum(1);
        RecentMessageDao.getInstance(userId).saveRecentMessageAlt(recent);
        for (ChatEventListener l : listeners) {
            l.onMessageReceived(message);
            l.onChatMessage(message);
            l.onChatMessageReceived(message);
            l.onMessage(message);
        }
        // Sent after storage, so a chat list that reloads on this broadcast includes the new
        // message.
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
    }
}
