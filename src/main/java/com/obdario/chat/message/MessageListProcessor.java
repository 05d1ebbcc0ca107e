package com.obdario.chat.message;

import com.obdario.chat.entity.ChatMessage;

import java.util.List;

public class MessageListProcessor {
    private static MessageListProcessor instance;

    /**
     * Created lazily under the class lock. It holds no state of its own.
     */
    public static synchronized MessageListProcessor getInstance() {
        if (instance == null) {
            instance = new MessageListProcessor();
        }
        return instance;
    }

    /**
     * Newly loaded messages joined to the list on screen: the messages they reply to are looked up
     * in the whole list (see ReplyMessageCache).
     */
    public void process(List<ChatMessage> messages, List<ChatMessage> allMessages) {
        // Both lists go straight to ReplyMessageCache, and this class adds no checks.
        ReplyMessageCache.getInstance().cacheReplyTargets(messages, allMessages);
    }
}
