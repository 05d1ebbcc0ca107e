/*
 * Turns server-side data into local chat messages in the current user's message store. Most insert
 * methods go through insertFrom. It builds a ChatMessage with a body, a kind string in msgSendType
 * and the local time, inserts it, and then passes it to ChatModuleManager.saveLastMessage. json
 * decides whether a payload is stored as given or serialized with Gson first. insertMessage takes
 * a ready message instead and fills in only a missing id. sendCardInfo and sendInviteCallMsg hand
 * their work to ChatModuleManager.
 */
package com.obdario.chat.msg;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * 服务端指令（名片、通话邀请、召唤、爆灯、CP 提醒等）在私聊里落地为本地消息。
 */
public class ChatMessageHelper {
    private static ChatMessageHelper instance;
    /**
     * One Gson instance serves both json and insertMessage; Gson instances are thread-safe, so the
     * shared instance can be reused across calls.
     */
    private final Gson gson = new Gson();

    public static synchronized ChatMessageHelper getInstance() {
        if (instance == null) {
            instance = new ChatMessageHelper();
        }
        return instance;
    }

    /** 对方发来的一条本地消息：body 为文字或数据的 JSON，msgSendType 标出种类。 */
    private ChatMessage insertFrom(String fromUserId, String toUserId, String body, String kind) {
        // Passes a null id, so the overload below generates a fresh one.
        return insertFrom(fromUserId, toUserId, body, kind, null);
    }

    /** 同上；msgId 非空时用它作为消息 id，否则生成一个。 */
    private ChatMessage insertFrom(String fromUserId, String toUserId, String body, String kind, String msgId) {
        ChatMessage message = new ChatMessage();
        // Both null and empty msgId fall back to a generated id; a non-empty id, such as the msgid
        // from insertInviteImprove, is kept as given.
        message.setMsgID(TextUtils.isEmpty(msgId) ? ChatModuleManager.getInstance().generateMessageId() : msgId);
        message.setFromUserid(fromUserId);
        message.setToUserid(toUserId);
        message.setBody(body);
        // Every message built here gets commType 7; msgSendType carries the kind (call_invite,
        // boom_light, summon or invite_improve_ plus a type) that tells these messages apart.
        message.setCommType(7);
        message.setMsgSendType(kind);
        // The timestamp comes from the local clock when the message is inserted, not from any
        // server time.
        message.setCreateTime(System.currentTimeMillis());
        // The message is inserted before being passed to saveLastMessage; the store is chosen by
        // the logged-in user id at call time.
        ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).insertMessage(message);
        ChatModuleManager.getInstance().saveLastMessage(message);
        return message;
    }

    private String json(Object data) {
        // A String passes through untouched, so JSON that is already serialized is not quoted
        // again. Anything else goes through Gson: a Map with a=1 becomes {"a":1}, and null becomes
        // the text null.
        return data instanceof String ? (String) data : gson.toJson(data);
    }

    /** 给对方发名片：记下名片信息并在会话里插入资料卡。 */
    public void sendCardInfo(String uid, Object cardInfo) {
        // The card info is saved first, and buildInfoCardMessage then builds the message. That
        // message is inserted into the store but, unlike in insertFrom, is not passed to
        // saveLastMessage.
        ChatModuleManager.getInstance().saveInfoCard(uid, cardInfo);
        ChatMessage card = ChatModuleManager.getInstance().buildInfoCardMessage(uid, System.currentTimeMillis());
        ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).insertMessage(card);
    }

    /** 邀请对方通话：把邀请文字发给对方。 */
    public void sendInviteCallMsg(String userid, String msg, String otoInviteMode) {
        // Nothing is sent when msg is null or empty.
        if (!TextUtils.isEmpty(msg)) {
            ChatModuleManager.getInstance().sendTextMessage(userid, msg, null);
        }
    }

    public void insertCallInvite(Object data, String userid) {
        // The other user is the sender and the current user the receiver, so the invite is stored
        // as sent by userid.
        insertFrom(userid, UserSession.getInstance().getUserId(), json(data), "call_invite");
    }

    public void insertBoomLightMsg(String userid, String toUserid, Object data) {
        // Unlike the other inserts, both ends come from the caller, so the message's direction
        // depends entirely on the arguments.
        insertFrom(userid, toUserid, json(data), "boom_light");
    }

    public void insertSummonMsg(String userid, String scene, String msg, String successMsg, String failMsg, String time,
                                Object messageTips, String toButtonText, String titleText) {
        // msg is stored as a plain-text body, not passed through json.
        insertFrom(userid, UserSession.getInstance().getUserId(), msg, "summon");
    }

    public void insertInviteImprove(String userid, String type, String content, String msgid, Object inviteTask) {
        // The kind is built from type: for a type x it is invite_improve_x. A non-empty msgid
        // becomes the message id.
        insertFrom(userid, UserSession.getInstance().getUserId(), content, "invite_improve_" + type, msgid);
    }

    /** 服务端带回的一条现成消息，存入本地。 */
    public void insertMessage(Object messageInfo) {
        if (messageInfo == null) {
            return;
        }
        // A ChatMessage is used as is. Any other object goes through JSON and back, so a map or
        // bean whose field names match becomes a ChatMessage, and Gson drops fields it does not
        // know.
        ChatMessage message = messageInfo instanceof ChatMessage ? (ChatMessage) messageInfo
                : gson.fromJson(gson.toJson(messageInfo), ChatMessage.class);
        // A message that arrives without an id gets a generated one, so this method never inserts
        // an empty id.
        if (TextUtils.isEmpty(message.getMsgID())) {
            message.setMsgID(ChatModuleManager.getInstance().generateMessageId());
        }
        // Same store and saveLastMessage steps as insertFrom, but commType, createTime and the
        // other fields stay as they came in.
        ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).insertMessage(message);
        ChatModuleManager.getInstance().saveLastMessage(message);
    }
}
