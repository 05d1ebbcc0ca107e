package com.obdario.chat.manager;

import com.obdario.chat.entity.ChatMessage;

public class ChatDataManager {
    private static ChatDataManager instance;

    public static synchronized ChatDataManager getInstance() {
        if (instance == null) {
            instance = new ChatDataManager();
        }
        return instance;
    }

    public void handleMessage(ChatMessage item) {
        // TODO behaviour
    }
    private boolean active;

    public boolean isActive() {
        return active;
    }
}
