/*
 * Keeps one shared, lazily created list of chat messages that only clear changes here.
 */
package com.obdario.chat.config;

import com.obdario.chat.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室消息：聊天室页面释放时清空本进程里留下的聊天室消息。
 */
public class ChatRoomMessageManager {
    private static ChatRoomMessageManager instance;

    public static synchronized ChatRoomMessageManager getInstance() {
        if (instance == null) {
            instance = new ChatRoomMessageManager();
        }
        return instance;
    }

    private final List<ChatMessage> messages = new ArrayList<>();

    public void clear() {
        // Empties the list while holding the list's own monitor, so other code that locks the same
        // list never sees it half-cleared.
        synchronized (messages) {
            messages.clear();
        }
    }
}
