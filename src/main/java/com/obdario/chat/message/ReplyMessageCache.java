/*
 * Keeps a process-wide map from message id to message so that a reply can show the message it
 * quotes. cacheReplyTarget reads the quoted id from the reply info in a message's UserExt. If that
 * id is not yet cached, it looks for the message first in the supplied list, then in the current
 * user's ChatMessageDao. getReplyTarget later reads the map with the same id. The last three
 * methods are other names for cacheReplyTarget, clearCache and removeCachedMessage.
 */
package com.obdario.chat.message;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.live.entity.UserExt;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ReplyMessageCache {
    private static volatile ReplyMessageCache instance;
    /**
     * ConcurrentHashMap allows reads and writes from different threads, but it rejects null keys
     * and values, so every stored message needs a non-null id.
     */
    private ConcurrentHashMap<String, ChatMessage> replyMessageMap = new ConcurrentHashMap<>();

    private ReplyMessageCache() {
    }

    public static ReplyMessageCache getInstance() {
        if (instance == null) {
            synchronized (ReplyMessageCache.class) {
                if (instance == null) {
                    instance = new ReplyMessageCache();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存被回复消息,供显示回复信息
     */
    public void cacheReplyTarget(ChatMessage message, List<ChatMessage> historyMessages) {
        if (message == null || StringUtils2.isBlank(message.getMsgID())) return;
        UserExt userExt = message.getUserExt();
        if (userExt == null || userExt.getReply() == null) return;
        String target = userExt.getReply().getBeReplyMsgId();
        if (StringUtils2.isNotEmpty(target)) {
            // 避免重复添加
            if (replyMessageMap.containsKey(target)) return;
            // 先从当前消息集合查找
            for (ChatMessage tmpMsg : historyMessages) {
                if (target.equals(tmpMsg.getMsgID())) {
                    replyMessageMap.put(target, tmpMsg);
                    return;
                }
            }
            // The database is read only when the list has no match. A miss caches nothing, so the
            // lookup runs again on the next call for the same reply.
            ChatMessage chatMessage = ChatMessageDao.getInstance(UserSession.getInstance().getUserId())
                    .getMessageByMsgId(target);
            if (chatMessage != null) {
                replyMessageMap.put(target, chatMessage);
            }
        }
    }

    /**
     * Caches the message under its own id, whereas cacheReplyTarget caches the message that a
     * reply points to.
     */
    public void cacheMessage(ChatMessage message) {
        replyMessageMap.put(message.getMsgID(), message);
    }

    /**
     * 批量缓存被回复消息
     */
    public void cacheReplyTargets(List<ChatMessage> messages, List<ChatMessage> loadedMessages) {
        if (ObjectChecks.isEmpty(messages)) return;
        for (ChatMessage message : messages) {
            cacheReplyTarget(message, loadedMessages);
        }
    }

    // 获取被回复的消息
    public ChatMessage getReplyTarget(ChatMessage message) {
        // message must be non-null. Returns null when the message has no reply info or when the
        // quoted message was never cached.
        if (message.getUserExt() != null && message.getUserExt().getReply() != null) {
            String target = message.getUserExt().getReply().getBeReplyMsgId();
            if (StringUtils2.isNotEmpty(target)) {
                return replyMessageMap.get(target);
            }
        }
        return null;
    }

    public void removeCachedMessage(String msgId) {
        replyMessageMap.remove(msgId);
    }

    public void clearCache() {
        replyMessageMap.clear();
    }

    // ---- the same operations under the names their callers use ----

    public void cacheMessage(ChatMessage message, List<ChatMessage> historyMessages) {
        // Although this shares the name cacheMessage, it does not cache the given message: it
        // caches the message that the given message quotes.
        cacheReplyTarget(message, historyMessages);
    }

    public void clear() {
        clearCache();
    }

    public void removeMessage(String msgId) {
        removeCachedMessage(msgId);
    }
}
